package com.lanretix.smartpass.ui.search

import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.core.model.Search

/**
 * Supplies values on demand for TabSearchViewModel, and kind selects which one. Both branches read
 * viewModel.application.
 */
class SearchDataProvider(
    val viewModel: TabSearchViewModel,
    val kind: Int
) : Function0<Any?> {
  override fun invoke(): Any {
    when (kind){
      0 ->{
        // kind 0 looks up the analytics component for the application context.
        return AnalyticsComponent.getInstance(viewModel.application)
      }
      else -> {
        // Any kind other than 0 builds a fixed Search value. Only the bubble text comes from
        // string resources; images are empty ImageUrl values, and the cards, colours and links are
        // literals. Card ids run from 001 to 006 across all three categories rather than
        // restarting in each. A new object is built on every call.
        return Search(
          ponta = Search.PontaIcon(
            image = ImageUrl("", ""),
            bubble = Search.Bubble(
              text = viewModel.application.getString(R.string.search_bubble_default_text),
              background = Search.ColorData("#D914171A", "#E6FFFFFF"),
              text_color = Search.ColorData("#EBF1FF", "#1A2391FF")
            )
          ),
          categories = listOf(
            Search.CardCategory(
              tag = "otoku",
              color = Search.ColorData("#E07000","#F28920"),
              cards = listOf(
                Search.Card(
                  id = "001",
                  title = "クーポン",
                  image = ImageUrl("", ""),
                  text = "おトクなクーポンを知りたい",
                  url = "https://portal.example/tag/coupon_all?medid=sagasu&srcid=none&serial=ponpass&branch=202512"
                ),
                Search.Card(
                  id = "002",
                  title = "Pontaポイント",
                  image = ImageUrl("", ""),
                  text = "Pontaポイントをおトクにためてつかいたい",
                  url = "https://points.portal.example/normal.html?medid=sagasu&srcid=none&serial=ponpass&branch=202512"
                ),
                Search.Card(
                  id = "003",
                  title = "ショッピング",
                  image = ImageUrl("", ""),
                  text = "日々の買い物をおトクにしたい",
                  url = "https://market.example/feature/shopping-ppa?aff_id=YOUR_AFFILIATE_ID"
                ),
                Search.Card(
                  id = "004",
                  title = "映画",
                  image = ImageUrl("", ""),
                  text = "映画をおトクに鑑賞したい",
                  url = "https://movies.example/?medid=sagasu&srcid=none&serial=ponpass&branch=202512"
                ),
              )
            ),
            Search.CardCategory(
              tag = "entame",
              color = Search.ColorData("#8F18F1", "#B070FF"),
              cards = listOf(
                Search.Card(
                  id = "005",
                  title = "音楽・雑誌・映像",
                  image = ImageUrl("", ""),
                  text = "音楽・雑誌・映像を楽しみたい",
                  url = "https://portal.example/entame?sitemove=sp_entop?medid=sagasu&srcid=none&serial=ponpass&branch=202512"
                )
              )
            ),
            Search.CardCategory(
              tag = "anshin",
              color = Search.ColorData("#0AA35E", "#0AA35E"),
              cards = listOf(
                Search.Card(
                  id = "006",
                  title = "あんしん",
                  image = ImageUrl("", ""),
                  text = "スマホをあんしん・安全に使いたい",
                  url = "https://care.portal.example/anshin/index.html?medid=sagasu&srcid=none&serial=ponpass&branch=202512"
                )
              )
            )
          )
        )
      }
    }
  }
}
