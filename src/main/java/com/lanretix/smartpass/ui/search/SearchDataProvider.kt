/*
 * Supplies one of two values on demand, chosen by the kind fixed at construction. One is the
 * analytics component for the view model's application. The other is a built-in default model for
 * the search screen. The default model holds an icon bubble and three card categories, and each
 * card has an id, title, text, link and empty icon URLs. The kind is checked on every call, and
 * every call that takes the default branch builds a new Search instance.
 */
package com.lanretix.smartpass.ui.search

import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.core.model.Search

internal class SearchDataProvider(
    val viewModel: TabSearchViewModel,
    val kind: Int
) : Function0<Any?> {
  /**
   * The return type is declared as Any, so this never yields null even though Function0<Any?>
   * would allow it, and callers must cast the result to the type they expect.
   */
  override fun invoke(): Any {
    when (kind){
      0 ->{
        // Only kind 0 reaches this branch, and it returns whatever the component lookup gives for
        // the view model's application.
        return AnalyticsComponent.getInstance(viewModel.application)
      }
      else -> {
        // Any kind other than 0, such as 1 or -1, ends here. The bubble text comes from a string
        // resource, so it follows the app's resource configuration, while card titles, texts and
        // links are fixed in code. Categories keep their listed order: the first holds cards 001
        // to 004, the second holds only 005 and the third holds only 006, six cards in all.
        return Search(
          pontaIcon = Search.PontaIcon(
            imageUrl = ImageUrl("", ""),
            bubble = Search.Bubble(
              text = viewModel.application.getString(R.string.search_bubble_default_text),
              backgroundColor = Search.ColorData("#D914171A", "#E6FFFFFF"),
              fontColor = Search.ColorData("#EBF1FF", "#1A2391FF")
            )
          ),
          cardCategories = listOf(
            Search.CardCategory(
              category = "otoku",
              stripeColor = Search.ColorData("#E07000","#F28920"),
              cards = listOf(
                Search.Card(
                  id = "001",
                  title = "クーポン",
                  iconImageUrl = ImageUrl("", ""),
                  text = "おトクなクーポンを知りたい",
                  linkUrl = "https://portal.example/tag/coupon_all?medid=sagasu&srcid=none&serial=ponpass&branch=202512"
                ),
                Search.Card(
                  id = "002",
                  title = "Pontaポイント",
                  iconImageUrl = ImageUrl("", ""),
                  text = "Pontaポイントをおトクにためてつかいたい",
                  linkUrl = "https://points.portal.example/normal.html?medid=sagasu&srcid=none&serial=ponpass&branch=202512"
                ),
                Search.Card(
                  id = "003",
                  title = "ショッピング",
                  iconImageUrl = ImageUrl("", ""),
                  text = "日々の買い物をおトクにしたい",
                  linkUrl = "https://market.example/feature/shopping-ppa?aff_id=YOUR_AFFILIATE_ID"
                ),
                Search.Card(
                  id = "004",
                  title = "映画",
                  iconImageUrl = ImageUrl("", ""),
                  text = "映画をおトクに鑑賞したい",
                  linkUrl = "https://movies.example/?medid=sagasu&srcid=none&serial=ponpass&branch=202512"
                ),
              )
            ),
            Search.CardCategory(
              category = "entame",
              stripeColor = Search.ColorData("#8F18F1", "#B070FF"),
              cards = listOf(
                Search.Card(
                  id = "005",
                  title = "音楽・雑誌・映像",
                  iconImageUrl = ImageUrl("", ""),
                  text = "音楽・雑誌・映像を楽しみたい",
                  linkUrl = "https://portal.example/entame?sitemove=sp_entop?medid=sagasu&srcid=none&serial=ponpass&branch=202512"
                )
              )
            ),
            Search.CardCategory(
              category = "anshin",
              stripeColor = Search.ColorData("#0AA35E", "#0AA35E"),
              cards = listOf(
                Search.Card(
                  id = "006",
                  title = "あんしん",
                  iconImageUrl = ImageUrl("", ""),
                  text = "スマホをあんしん・安全に使いたい",
                  linkUrl = "https://care.portal.example/anshin/index.html?medid=sagasu&srcid=none&serial=ponpass&branch=202512"
                )
              )
            )
          )
        )
      }
    }
  }
}
