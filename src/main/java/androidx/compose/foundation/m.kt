/*
 * Holds the arguments of one composable call and replays it when invoked with a Composer and an
 * Int, choosing the target by kind. The secondary constructors either fix kind at 3, 5 or 6 or
 * take it as their last argument. Each one places its values into the shared p1 to p6 slots in the
 * order that the matching branch of invoke casts them back, so a mismatch throws
 * ClassCastException only at invoke time. Kinds 0 to 3 forward the saved p5 and p6 together with
 * the incoming Int and return what the target returns. Kind 4 and above rebuild the flags from p5,
 * ignore that Int and return Unit.
 */
package androidx.compose.foundation

import androidx.compose.material3.DatePickerKt
import androidx.compose.material3.ExposedDropdownMenuKt
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.ui.home.daily.HomeDailyItemKt
import com.lanretix.smartpass.ui.home.entertainment.EntertainmentSpecialFrameKt
import com.lanretix.smartpass.ui.home.ponta.CommonPontaCardUiState
import com.lanretix.smartpass.ui.home.ponta.PontaCardComposeKt
import com.lanretix.smartpass.ui.mypage.MyPageMemberCardKt
import com.lanretix.smartpass.ui.mypage.TabMyPageViewModel
import com.lanretix.smartpass.ui.pickablecoupon.PickableCouponConfirmDialogKt

/**
 * Composable を再呼び出しするラムダ。[kind] で呼び出し先を切り替える。
 */
class m private constructor(
    val kind: Int,
    val p1: Any?,
    val p2: Boolean,
    val p3: Any?,
    val p4: Any?,
    val p5: Int,
    val p6: Int
) : Function2<Any?, Any?, Any?> {

    /**
     * Kind 3 stores the defaults object in p1, g in p3 and f in p4, which matches the casts in the
     * kind 3 branch.
     */
    constructor(j: SegmentedButtonDefaults, e: Boolean, g: Function2<*, *, *>, f: Function2<*, *, *>, h: Int, i: Int) :
        this(3, j, e, g, f, h, i)

    /**
     * Kind 6 stores the UI state in p1 and the modifier in p4, so the parameter order here differs
     * from the order PontaCard receives them in.
     */
    constructor(f: Modifier, j: CommonPontaCardUiState, e: Boolean, g: Function0<*>, h: Int, i: Int) :
        this(6, j, e, g, f, h, i)

    /**
     * Kind comes from i3, and o lands in p1, function in p3 and o1 in p4, so the caller must pick
     * an i3 whose branch expects exactly those types.
     */
    constructor(o: Any?, o1: Any?, z: Boolean, function: Function<*>, i1: Int, i2: Int, i3: Int) :
        this(i3, o, z, function, o1, i1, i2)

    /**
     * Same slot layout as the previous constructor, with the Boolean taken second instead of
     * third.
     */
    constructor(o: Any?, z: Boolean, o1: Any?, function: Function<*>, i1: Int, i2: Int, i3: Int) :
        this(i3, o, z, function, o1, i1, i2)

    /**
     * Kind 5 stores the title in p1, and g, which is read back as a nullable String, in p3.
     */
    constructor(j: String, g: String, f: Modifier, e: Boolean, h: Int, i: Int) :
        this(5, j, e, g, f, h, i)

    /**
     * Boolean first, modifier stored in p4 and kind taken from i3.
     */
    constructor(z: Boolean, o: Any?, modifier: Modifier, function: Function<*>, i1: Int, i2: Int, i3: Int) :
        this(i3, o, z, function, modifier, i1, i2)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any {
        // Any kind outside 0 to 7, including a negative one, falls to the else branch and shows
        // the coupon dialog.
        return when (kind) {
            0 -> {
                val composer = p1 as Composer
                // Only kinds 0 to 3 read the incoming Int, so a second argument that is not an Int
                // throws here.
                val intValue = (p2 as Int).toInt()
                BasicTooltipKt.d(this.p2, this.p1 as BasicTooltipState, this.p4 as Modifier, this.p3 as Function2<*, *, *>, this.p5, this.p6, composer, intValue)
            }
            1 -> {
                val composer = p1 as Composer
                val intValue = (p2 as Int).toInt()
                // Kind 1 expects p1 to be a no-argument function and passes the Boolean second,
                // not first as kinds 0 and 2 do.
                DatePickerKt.m(this.p1 as Function0<*>, this.p2, this.p4 as Modifier, this.p3 as Function2<*, *, *>, this.p5, this.p6, composer, intValue)
            }
            2 -> {
                val composer = p1 as Composer
                val intValue = (p2 as Int).toInt()
                ExposedDropdownMenuKt.c(this.p2, this.p1 as Function1<*, *>, this.p4 as Modifier, this.p3 as Function3<*, *, *, *>, this.p5, this.p6, composer, intValue)
            }
            3 -> {
                val composer = p1 as Composer
                val intValue = (p2 as Int).toInt()
                val defaults = this.p1 as SegmentedButtonDefaults
                // The stored defaults instance is passed explicitly as the first argument of the
                // static call.
                SegmentedButtonDefaults.a(defaults, this.p2, this.p3 as Function2<*, *, *>, this.p4 as Function2<*, *, *>, this.p5, this.p6, composer, intValue)
            }
            4 -> {
                val composer = p1 as Composer
                val function = this.p1 as Function0<Unit>
                val lambda = this.p3 as ComposableLambda
                // Bit 0 is set on the saved mask before it goes through updateChangedFlags, so p5
                // = 6 becomes 7 and p5 = 7 stays 7.
                val flags = updateChangedFlags(p5 or 1)
                HomeDailyItemKt.HomeDailyItem(function, this.p4 as Modifier, this.p2, lambda, composer, flags, this.p6)
                Unit
            }
            5 -> {
                val composer = p1 as Composer
                val title = this.p1 as String
                val flags = updateChangedFlags(p5 or 1)
                EntertainmentSpecialFrameKt.EntertainmentSpecialFrameHeader(title, this.p3 as String?, this.p4 as Modifier, this.p2, composer, flags, this.p6)
                Unit
            }
            6 -> {
                val composer = p1 as Composer
                val state = this.p1 as CommonPontaCardUiState
                val flags = updateChangedFlags(p5 or 1)
                val function = this.p3 as Function0<Unit>
                PontaCardComposeKt.PontaCard(this.p4 as Modifier, state, this.p2, function, composer, flags, this.p6)
                Unit
            }
            7 -> {
                val composer = p1 as Composer
                val flags = updateChangedFlags(p5 or 1)
                val function = this.p3 as Function1<*, *>
                // p4 holds the member card and p3 its callback, which is typed as a one-argument
                // function.
                MyPageMemberCardKt.MyPageMemberCard(this.p1 as TabMyPageViewModel, this.p4 as TabMyPageViewModel.MemberCard, this.p2, function, composer, flags, this.p6)
                Unit
            }
            else -> {
                val composer = p1 as Composer
                val flags = updateChangedFlags(p5 or 1)
                val function = this.p3 as Function0<Unit>
                // Here p4 carries a second no-argument callback rather than a Modifier, so both p3
                // and p4 must be Function0.
                PickableCouponConfirmDialogKt.PickableCouponConfirmDialog(this.p1 as ImageUrl, this.p2, this.p4 as Function0<Unit>, function, composer, flags, this.p6)
                Unit
            }
        }
    }
}
