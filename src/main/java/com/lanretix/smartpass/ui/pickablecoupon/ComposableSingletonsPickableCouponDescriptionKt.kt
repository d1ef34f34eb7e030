/*
 * Keeps two composable lambdas as fixed values. The first draws the coupon description with a
 * heading, an image and a long body text. The second draws that first lambda inside
 * surfaceNoClick.
 */
package com.lanretix.smartpass.ui.pickablecoupon

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.ui.component.surfaceNoClick

@Suppress("detekt.PackageName")
internal object ComposableSingletonsPickableCouponDescriptionKt {
  val `lambda$643770842` =
    @Composable
      {
        // The body is built with trimMargin, which removes each line's leading whitespace up to
        // and including the pipe, so the source indentation never reaches the screen. The text
        // covers choosing a course once a month, weekly coupon periods and usage notes.
        PickableCouponDescription(
          modifier = Modifier.padding(horizontal = 16.dp),
          primaryText = "毎月えらべるコースとは？",
          imageUrl = ImageUrl("", ""),
          secondaryText =
            """
              |毎月好きなコースを選んで、ローソンで使えるクーポンをゲット！
              |選んだコースに応じて、毎週おトクなクーポンがもらえます
              |
              |【コース選択について】
              |・毎月1回、好きなタイミングで選択することができます
              |※毎月第1火曜7:00以降選択可能
              |・選択したコースは当月中の変更はできません
              |・コースを変更したい場合は、翌月に選び直してください
              |・選択したコースを翌月に引き継ぐことはできないため、毎月選択してください
              |※コース内容は月によって異なります
              |※コースや週によってもらえるクーポン数が異なります
              |
              |【クーポン取得・利用期間】
              |・毎週火曜7:00から翌週月曜23:59まで
              |・コースを選択する前に配布終了したクーポンは取得できません
              |
              |【注意事項】
              |・クーポンの利用が所定の数に達した場合、予告なく終了する場合があります。
              |・対象店舗は、ローソン、ナチュラルローソンです。（一部商品はナチュラルローソンではお取り扱いの無い場合があります。詳細はクーポンページをご確認ください。）ローソンストア100ではご利用いただけません。
              |・対象商品が売り切れの場合や、取り扱いの無い店舗もございます。予めご容赦ください。
            """
              .trimMargin(),
        )
      }

  val `lambda$-195269741` =
    @Composable
      {
        // Passes the stored description lambda itself as content instead of writing a new lambda,
        // so both values share one instance.
        surfaceNoClick(
          content = ComposableSingletonsPickableCouponDescriptionKt.`lambda$643770842`,
        )
      }

}
