package com.lanretix.smartpass.core.model

/**
 * デイリーカード.
 */
data class DailyCard(
    /**
     * 表示有効/無効.
     */
    val enable: String?,
    /**
     * 提供写真.
     */
    val dailyContentsInfo: DailyContentsInfo?,
    /**
     * 既定のインデックス.
     */
    val defaultIndex: List<String>?,
    /**
     * インデックス.
     */
    val index: ArrayList<Index>?,
    /**
     * 編集説明.
     */
    val editDescriptions: ArrayList<EditDescription>?,
    /**
     * 位置情報設定.
     */
    val locationSetting: LocationSetting?,
    /**
     * 静的カード.
     */
    val staticCards: ArrayList<StaticCard>?,
    /**
     * 天気情報連携_天気予報機能カード.
     */
    val weatherForecast: WeatherForecast?,
    /**
     * 天気情報連携_雨雲レーダー連携カード機能.
     */
    val weatherRainCloudRadar: WeatherRainCloudRadar?,
    /**
     * トータルナビ連携機能カード.
     */
    val totalNavi: TotalNavi?,
    /**
     * 天気情報連携_熱中症リスク連携カード機能.
     */
    val weatherHeatstroke: WeatherHeatstroke?,
    /**
     * ナビ連携機能カード.
     */
    val naviInfo: NaviInfo?,
    /**
     * 天気情報連携_紫外線連携カード機能.
     */
    val weatherUltravioletRays: WeatherUltravioletRays?,
    /**
     * ガチャ情報.
     */
    val gachaInfo: GachaInfo?,
    /**
     * データお預かり連携カード機能.
     */
    val dataOazukariInfo: DataOazukariInfo?,
    /**
     * 天気情報連携_着こなし機能カード.
     */
    val weatherClothes: WeatherClothes?,
) {

    /**
     * 提供写真.
     */
    data class DailyContentsInfo(
        /**
         * 写真画像(ライトモード時).
         */
        val imgLight: String?,
        /**
         * 写真画像(ダークモード時).
         */
        val imgDark: String?,

    )

    /**
     * データお預かりカード.
     */
    data class DataOazukariInfo(
        /**
         * データお預かりカード表示有効/無効.
         */
        val enable: String?,
        /**
         * データお預かりカードID.
         */
        val id: String?,
        /**
         * データお預かりカードタイトル.
         */
        val title: String?,
        /**
         * データお預かりカード詳細.
         */
        val description: String?,
        /**
         * データお預かりカードアイコン画像URL(ライトモード).
         */
        val lightIcon: String?,
        /**
         * データお預かりカードアイコン画像URL(ダークモード).
         */
        val darkIcon: String?,
        /**
         * メンテナンス.
         */
        val maintenance: DataOazukari?,
        /**
         * ステータス1.
         */
        val status1: DataOazukari?,
        /**
         * ステータス2.
         */
        val status2: DataOazukari?,
        /**
         * ステータス3.
         */
        val status3: DataOazukari?,
        /**
         * ステータス4.
         */
        val status4: DataOazukari?,
        /**
         * ステータス5.
         */
        val status5: DataOazukari?,
        /**
         * ステータス6.
         */
        val status6: DataOazukari?,

    ) {
        /**
         * ステータス.
         */
        data class DataOazukari(
            /**
             * データお預かりカードURL.
             */
            val url: String?,
            /**
             * データお預かりカードアイコン画像URL(ライトモード).
             */
            val lightIcon: String?,
            /**
             * データお預かりカードアイコン画像URL(ダークモード).
             */
            val darkIcon: String?,
        )
    }

    /**
     * ガチャカード.
     */
    data class GachaInfo(
        /**
         * ガチャカード表示有効/無効.
         */
        val enable: String?,
        /**
         * ガチャカードID.
         */
        val id: String?,
        /**
         * ガチャカードタイトル.
         */
        val title: String?,
        /**
         * ガチャカード詳細.
         */
        val description: String?,
        /**
         * ガチャカードアイコン画像URL(ライトモード).
         */
        val lightIcon: String?,
        /**
         * ガチャカードアイコン画像URL(ダークモード).
         */
        val darkIcon: String?,
        /**
         * ガチャカードURL.
         */
        val url: String?,

    )

    /**
     * インデックス.
     */
    data class Index(
        /**
         * カードタイトル.
         */
        val title: String?,
        /**
         * カード詳細.
         */
        val description: String?,
        /**
         * カードIDs.
         */
        val ids: List<String>?,

    )

    /**
     * 位置情報設定.
     */
    data class LocationSetting(
        /**
         * 位置情報設定有効/無効.
         */
        val enable: String?,

    )

    /**
     * 静的カード.
     */
    data class StaticCard(
        /**
         * 静的カードID.
         */
        val id: String?,
        /**
         * 静的カードタイトル.
         */
        val title: String?,
        /**
         * 静的カード詳細.
         */
        val description: String?,
        /**
         * 静的カードアイコン画像URL(ライトモード).
         */
        val lightIcon: String?,
        /**
         * 静的カードアイコン画像URL(ダークモード).
         */
        val darkIcon: String?,
        /**
         * 静的カードURL.
         */
        val url: String?,

    )

    /**
     * 天気情報連携_天気予報機能カード.
     */
    data class WeatherForecast(
        /**
         * 表示有効/無効.
         */
        val enable: String?,
        /**
         * 天気情報連携_天気予報機能カードID.
         */
        val id: String?,
        /**
         * 天気情報連携_天気予報機能カードタイトル.
         */
        val title: String?,
        /**
         * 天気情報連携_天気予報機能カード詳細.
         */
        val description: String?,
        /**
         * 天気情報連携_天気予報機能カードアイコン画像URL(ライトモード).
         */
        val lightIcon: String?,
        /**
         * 天気情報連携_天気予報機能カードアイコン画像URL(ダークモード).
         */
        val darkIcon: String?,
        /**
         * API起動可否.
         */
        val apiAccess: String?,
        /**
         * API起動URL.
         */
        val apiUrl: String?,
        /**
         * 天気情報連携_天気予報機能カードURL.
         */
        val url: String?,
        /**
         * サブテンプレート_天気アイコン画像URL(ライトモード).
         */
        val iconImgUrlLight: String?,
        /**
         * サブテンプレート_天気アイコン画像URL(ダークモード).
         */
        val iconImgUrlDark: String?,

    )

    /**
     * 天気情報連携_雨雲レーダー連携カード機能.
     */
    data class WeatherRainCloudRadar(
        /**
         * 表示有効/無効.
         */
        val enable: String?,
        /**
         * 天気情報連携_雨雲レーダー連携カードID.
         */
        val id: String?,
        /**
         * 天気情報連携_雨雲レーダー連携カードタイトル.
         */
        val title: String?,
        /**
         * 天気情報連携_雨雲レーダー連携カード詳細.
         */
        val description: String?,
        /**
         * 天気情報連携_雨雲レーダー連携カードアイコン画像URL(ライトモード).
         */
        val lightIcon: String?,
        /**
         * 天気情報連携_雨雲レーダー連携カードアイコン画像URL(ダークモード).
         */
        val darkIcon: String?,
        /**
         * API起動可否.
         */
        val apiAccess: String?,
        /**
         * API起動URL.
         */
        val apiUrl: String?,
        /**
         * 天気情報連携_雨雲レーダー連携カードURL.
         */
        val url: String?,
        /**
         * サブテンプレート_雨雲画像URL(ライトモード).
         */
        val iconImgUrlLight: String?,
        /**
         * サブテンプレート_雨雲画像URL(ダークモード).
         */
        val iconImgUrlDark: String?,

    )

    /**
     * トータルナビ連携機能カード.
     */
    data class TotalNavi(
        /**
         * トータルナビ_連携機能カード表示有効/無効.
         */
        val enable: String?,
        /**
         * トータルナビ_連携機能カードID.
         */
        val id: String?,
        /**
         * トータルナビ_連携機能カードタイトル.
         */
        val title: String?,
        /**
         * トータルナビ_連携機能カード詳細.
         */
        val description: String?,
        /**
         * トータルナビ_連携機能カードアイコン画像URL(ライトモード).
         */
        val lightIcon: String?,
        /**
         * トータルナビ_連携機能カードアイコン画像URL(ダークモード).
         */
        val darkIcon: String?,
        /**
         * API起動可否.
         */
        val apiAccess: String?,
        /**
         * API起動URL.
         */
        val apiUrl: String?,
        /**
         * トータルナビ_連携機能カードURL.
         */
        val url: String?,
        /**
         * サブテンプレート_アイコン画像URL(ライトモード).
         */
        val iconImgUrlLight: String?,
        /**
         * サブテンプレート_アイコン画像URL(ダークモード).
         */
        val iconImgUrlDark: String?,

    )

    /**
     * 天気情報連携_熱中症リスク連携カード機能.
     */
    data class WeatherHeatstroke(
        /**
         * 表示有効/無効.
         */
        val enable: String?,
        /**
         * 天気情報連携_熱中症リスク連携カードID.
         */
        val id: String?,
        /**
         * 天気情報連携_熱中症リスク連携カードタイトル.
         */
        val title: String?,
        /**
         * 天気情報連携_熱中症リスク連携カード詳細.
         */
        val description: String?,
        /**
         * 天気情報連携_熱中症リスク連携カードアイコン画像URL(ライトモード).
         */
        val lightIcon: String?,
        /**
         * 天気情報連携_熱中症リスク連携カードアイコン画像URL(ダークモード).
         */
        val darkIcon: String?,
        /**
         * 表示期間.
         */
        val displayPeriod: DisplayPeriod?,
        /**
         * API起動可否.
         */
        val apiAccess: String?,
        /**
         * API起動URL.
         */
        val apiUrl: String?,
        /**
         * 天気情報連携_熱中症リスク連携カードURL.
         */
        val url: String?,
        /**
         * サブテンプレート_熱中症リスク連携カード画像URL(ライトモード).
         */
        val iconImgUrlLight: String?,
        /**
         * サブテンプレート_熱中症リスク連携カード画像URL(ダークモード).
         */
        val iconImgUrlDark: String?,

    )

    /**
     * 表示期間.
     */
    data class DisplayPeriod(
        /**
         * 表示開始期間.
         */
        val start: String?,
        /**
         * 表示終了期間.
         */
        val end: String?,

    )

    /**
     * 天気情報連携_紫外線連携カード機能.
     */
    data class WeatherUltravioletRays(
        /**
         * 表示有効/無効.
         */
        val enable: String?,
        /**
         * 天気情報連携_紫外線連携カードID.
         */
        val id: String?,
        /**
         * 天気情報連携_紫外線連携カードタイトル.
         */
        val title: String?,
        /**
         * 天気情報連携_紫外線連携カード詳細.
         */
        val description: String?,
        /**
         * 天気情報連携_紫外線連携カードアイコン画像URL(ライトモード).
         */
        val lightIcon: String?,
        /**
         * 天気情報連携_紫外線連携カードアイコン画像URL(ダークモード).
         */
        val darkIcon: String?,
        /**
         * 表示期間.
         */
        val displayPeriod: DisplayPeriod?,
        /**
         * API起動可否.
         */
        val apiAccess: String?,
        /**
         * API起動URL.
         */
        val apiUrl: String?,
        /**
         * 天気情報連携_紫外線連携カードURL.
         */
        val url: String?,
        /**
         * サブテンプレート_紫外線連携カード画像URL(ライトモード).
         */
        val iconImgUrlLight: String?,
        /**
         * サブテンプレート_紫外線連携カード画像URL(ダークモード).
         */
        val iconImgUrlDark: String?,

    )

    /**
     * ナビ連携機能カード.
     */
    data class NaviInfo(
        /**
         * ナビ連携機能カード表示有効/無効.
         */
        val enable: String?,
        /**
         * ナビ連携機能カードID.
         */
        val id: String?,
        /**
         * ナビ連携機能カードタイトル.
         */
        val title: String?,
        /**
         * ナビ連携機能カード詳細.
         */
        val description: String?,
        /**
         * ナビ連携機能カードアイコン画像URL(ライトモード).
         */
        val lightIcon: String?,
        /**
         * ナビ連携機能カードアイコン画像URL(ダークモード).
         */
        val darkIcon: String?,
        /**
         * API起動可否.
         */
        val apiAccess: String?,
        /**
         * API起動URL.
         */
        val apiUrl: String?,
        /**
         * ナビ連携機能カードURL.
         */
        val url: String?,
        /**
         * サブテンプレート_アイコン画像URL(ライトモード).
         */
        val iconImgUrlLight: String?,
        /**
         * サブテンプレート_アイコン画像URL(ダークモード).
         */
        val iconImgUrlDark: String?,

    )

    /**
     * 天気情報連携_着こなし機能カード.
     */
    data class WeatherClothes(
        /**
         * 表示有効/無効.
         */
        val enable: String?,
        /**
         * 天気情報連携_着こなし機能カードID.
         */
        val id: String?,
        /**
         * 天気情報連携_着こなし機能カードタイトル.
         */
        val title: String?,
        /**
         * 天気情報連携_着こなし機能カード詳細.
         */
        val description: String?,
        /**
         * 天気情報連携_着こなし機能カードアイコン画像URL(ライトモード).
         */
        val lightIcon: String?,
        /**
         * 天気情報連携_着こなし機能カードアイコン画像URL(ダークモード).
         */
        val darkIcon: String?,
        /**
         * 天気情報連携_着こなし機能カードURL.
         */
        val url: String?,

    )

    /**
     * 編集説明.
     */
    data class EditDescription(
        /**
         * テキスト.
         */
        val text: String?,

    )
}
