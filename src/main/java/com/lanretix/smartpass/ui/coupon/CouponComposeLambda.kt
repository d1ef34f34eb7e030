/*
 * Wraps four composable calls as objects that store their arguments at construction and forward
 * them unchanged when invoked, so each can be passed around as composable content. The first draws
 * the coupon count overlay from the view model, and the others hand loadCouponDetailImage and i to
 * a Lottie animation, an async image or an icon action button.
 */
package com.lanretix.smartpass.ui.coupon

import androidx.compose.runtime.Composable
import coil.compose.AsyncImagePainter
import com.airbnb.lottie.LottieComposition
import com.lanretix.smartpass.ui.home.promotion.PromotionImage
import com.lanretix.smartpass.ui.home.promotion.PromotionLottie
import com.lanretix.smartpass.ui.video.IconActionButton

class CouponComposeLambda(
    val viewModel: TabCouponDetailViewModel,
    val usageFee: Int,
    val usefulLife: Int,
) {

    @Composable
    @Suppress("KotlinConstantConditions")
    operator fun invoke() {
        CouponCountOverlay(viewModel, usageFee, usefulLife)
    }
}

class CouponComposeLambda2(
    val loadCouponDetailImage: Int,
    val i: Int,
    val composition: LottieComposition,
) {

    @Composable
    @Suppress("KotlinConstantConditions")
    operator fun invoke() {
        PromotionLottie(loadCouponDetailImage, i, composition)
    }
}

class CouponComposeLambda3(
    val loadCouponDetailImage: Int,
    val i: Int,
    val painter: AsyncImagePainter,
) {

    @Composable
    @Suppress("KotlinConstantConditions")
    operator fun invoke() {
        PromotionImage(loadCouponDetailImage, i, painter)
    }
}

class CouponComposeLambda4(
    val loadCouponDetailImage: Int,
    val i: Int,
    val onClick: () -> Unit,
) {

    @Composable
    @Suppress("KotlinConstantConditions")
    operator fun invoke() {
        // The order differs from the fields: onClick goes second and i last.
        IconActionButton(loadCouponDetailImage, onClick, i)
    }
}
