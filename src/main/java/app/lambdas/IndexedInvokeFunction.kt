/*
 * Implements a one-argument function that captures one Int, value. Depending on kind, it either
 * passes value and the cast argument to a helper, or builds a GridItemSpan from value alone. Kinds
 * 6 to 9, and any other kind, return GridItemSpan(value) and ignore p1, so for them the argument
 * may be anything, including null.
 */
package app.lambdas

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemInfo
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridMeasureResultKt
import androidx.room.support.AutoClosingRoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import com.lanretix.pass.launcher.x.app.analytics.repro.ReproInAppUserProperty
import com.lanretix.pass.launcher.x.app.analytics.repro.ReproUserPropertyComponent

/** [value] を捕捉した引数1つのラムダ群。[kind] で処理を選ぶ */
class IndexedInvokeFunction(@JvmField val value: Int, @JvmField val kind: Int) :
    Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? =
        when (kind) {
            // Kinds 0 to 5 cast p1 and throw ClassCastException on a mismatch. The captured value
            // is passed first, ahead of the argument.
            0 -> ReproUserPropertyComponent.applySelectCourseCouponId(value, p1 as ReproInAppUserProperty)
            1 -> ReproUserPropertyComponent.applyStateWeatherLocation(value, p1 as ReproInAppUserProperty)
            2 -> LazyStaggeredGridMeasureResultKt.a(value, p1 as LazyStaggeredGridItemInfo)
            3 -> AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.j(value, p1 as SupportSQLiteDatabase)
            4 -> AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.l(value, p1 as SupportSQLiteDatabase)
            5 -> AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.t(value, p1 as SupportSQLiteDatabase)
            6 -> GridItemSpan(this.value)
            7 -> GridItemSpan(this.value)
            8 -> GridItemSpan(this.value)
            else -> GridItemSpan(this.value)
        }
}
