/*
 * Holds fixed sample values for the daily-card edit screen as read-only lists, built once when the
 * object is first accessed: card ids, the matching card items, footnote strings, and a pairing of
 * special ids with fixed card types. The lists share no state and nothing keeps them in step. The
 * only link is that contentsIds repeats the ids of items, "1" to "9", in the same order, so
 * editing one list means editing the other by hand.
 */
package com.lanretix.smartpass.ui.daily

import com.lanretix.smartpass.core.model.DailyContentsId

/**
 * Internal, so these values are visible only inside this module.
 */
internal object EditDailyContentsPreviewData {

    /**
     * Mirrors the contentsId of each entry in items, one to one and in order. Adding, removing or
     * reordering a card in only one of the two lists leaves them mismatched.
     */
    val contentsIds: List<DailyContentsId> = listOf(
        DailyContentsId("1"),
        DailyContentsId("2"),
        DailyContentsId("3"),
        DailyContentsId("4"),
        DailyContentsId("5"),
        DailyContentsId("6"),
        DailyContentsId("7"),
        DailyContentsId("8"),
        DailyContentsId("9")
    )

    /**
     * The flags are spread so that each state appears at least once. Card 1 is the only one that
     * is new and the only one with isRelease true. Card 4 is the only one outside its display
     * period. Every other card has isNew and isRelease false and isDisplayPeriod true. Every
     * lightIcon and darkIcon is null.
     */
    val items: List<EditDailyContentsItem> =
        listOf(
            EditDailyContentsItem(
                contentsId = DailyContentsId("1"),
                isNew = true,
                title = "今日の天気",
                description = "今日の天気は？週末の天気は？気になったらすぐにチェック！災" +
                    "害情報とライブカメラで見逃さない！",
                lightIcon = null,
                darkIcon = null,
                isRelease = true,
                isDisplayPeriod = true
            ),
            EditDailyContentsItem(
                contentsId = DailyContentsId("2"),
                isNew = false,
                title = "付近の雨雲",
                description = "雨が降りそうなら、雨雲レーダーで確認！傘が必要かどうかも一瞬で" +
                    "分かる！プッシュ通知で更に便利！",
                lightIcon = null,
                darkIcon = null,
                isRelease = false,
                isDisplayPeriod = true
            ),
            EditDailyContentsItem(
                contentsId = DailyContentsId("3"),
                isNew = false,
                title = "ルート検索",
                description = "車や自転車で移動するときは、渋滞や工事情報を見てスムーズに目的" +
                    "地に行こう！駐車場も指定できて安心！",
                lightIcon = null,
                darkIcon = null,
                isRelease = false,
                isDisplayPeriod = true
            ),
            EditDailyContentsItem(
                contentsId = DailyContentsId("4"),
                isNew = false,
                title = "熱中症情報",
                description = "暑い日は熱中症に注意！熱中症予報で危険度や予防方法をささっと確認！こまめな水分補給と休憩を忘れずに！",
                lightIcon = null,
                darkIcon = null,
                isRelease = false,
                isDisplayPeriod = false
            ),
            EditDailyContentsItem(
                contentsId = DailyContentsId("5"),
                isNew = false,
                title = "乗換案内",
                description = "電車やバスに乗るときは、快適なルートや料金を調べよう！新幹線や飛行機などの交通手段も選べて便利！",
                lightIcon = null,
                darkIcon = null,
                isRelease = false,
                isDisplayPeriod = true
            ),
            EditDailyContentsItem(
                contentsId = DailyContentsId("6"),
                isNew = false,
                title = "紫外線情報",
                description = "日焼け止めは塗りましたか？紫外線予報で肌のケアをしよう！UVAとUVBの強さも表示されるから安心！",
                lightIcon = null,
                darkIcon = null,
                isRelease = false,
                isDisplayPeriod = true
            ),
            EditDailyContentsItem(
                contentsId = DailyContentsId("7"),
                isNew = false,
                title = "毎日ガチャ",
                description = "ガチャを回してPontaポイントをもらおう！Pontaパス会員なら＋1回多く回せます。",
                lightIcon = null,
                darkIcon = null,
                isRelease = false,
                isDisplayPeriod = true
            ),
            EditDailyContentsItem(
                contentsId = DailyContentsId("8"),
                isNew = false,
                title = "データお預かり",
                description = "データお預かりでご利用中のデータ容量が表示されます。（データお預け後、約1時間程で反映されます）",
                lightIcon = null,
                darkIcon = null,
                isRelease = false,
                isDisplayPeriod = true
            ),
            EditDailyContentsItem(
                contentsId = DailyContentsId("9"),
                isNew = false,
                title = "店舗検索",
                description = "最寄りのローソン店舗を探してみましょう！",
                lightIcon = null,
                darkIcon = null,
                isRelease = false,
                isDisplayPeriod = true
            )
        )

    /**
     * Plain strings with no reference to any item. Only the first note matches a title in items:
     * card 4, which is also the one item with isDisplayPeriod false.
     */
    val notes: List<String> = listOf(
        "※熱中症情報は4～10月の期間限定となります。",
        "※紅葉情報は9～11月の期間限定となります。",
        "※スキー場の天気は12～5月の期間限定となります。",
        "※花粉飛散予報は2〜5月の期間限定となります。"
    )

    /**
     * A list of pairs rather than a map, so order is kept, a repeated id would not be rejected,
     * and finding a type takes a linear scan. Both ids are non-numeric, so they never collide with
     * the card ids "1" to "9" above.
     */
    val cardTypesByContentsId: List<Pair<DailyContentsId, FixedCardType>> = listOf(
        DailyContentsId("location_setting") to FixedCardType.LocationSetting,
        DailyContentsId("edit") to FixedCardType.Edit
    )
}
