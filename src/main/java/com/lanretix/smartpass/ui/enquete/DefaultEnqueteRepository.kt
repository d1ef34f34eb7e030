package com.lanretix.smartpass.ui.enquete

import com.lanretix.smartpass.core.model.Version
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Builds the enquete from fixed text and ids. Only the image URLs of the four genre steps depend
 * on the stored user survey.
 */
class DefaultEnqueteRepository @Inject constructor(
    val surveyLoader: EntertainmentUserSurveyLoader,
    @Named val dispatcher: CoroutineDispatcher
) : EnqueteRepository {

    /**
     * Both this block and loadUserSurvey switch to an injected dispatcher. The survey is loaded
     * once per call and shared by every step built below.
     */
    override suspend fun fetchEnquete(): Enquete = withContext(dispatcher) {
        // May be null. Steps 1 to 4 then get a null imageUrl but are still built, so the enquete
        // always has five steps.
        val userSurvey = surveyLoader.loadUserSurvey()

        // Profile step: its image is always null and it is the only step with single-choice
        // categories. Genre ids restart at "1" in each category, so an id identifies an answer
        // only together with its category id. versionId and categoryId are null here, and both
        // categories share groupId "0".
        val step = Enquete.Step(
            imageUrl = null,
            title = "プロフィールを教えてください",
            subtitle = "たくさんの特典の中から\nあなたに合った特典をお届けします",
            exclusionText = "設定しないで次に進む",
            trackingHistoryLabel = "アンケート_プロフィール",
            trackingExclusionButtonLabel = "設定しないで次に進む",
            categories = listOf(
                Enquete.CategoryItem(
                    id = "enquete_category_id_gender",
                    title = "性別",
                    selections = Enquete.Selections.SingleSelections(
                        genres = listOf(
                            Enquete.GenreItem(id = "1", title = "男性"),
                            Enquete.GenreItem(id = "2", title = "女性"),
                            Enquete.GenreItem(id = "3", title = "その他")
                        )
                    ),
                    column = 3,
                    versionId = null,
                    categoryId = null,
                    groupId = "0",
                    trackingTabLabel = "recommend_gender"
                ),
                Enquete.CategoryItem(
                    id = "enquete_category_id_generation",
                    title = "年代",
                    selections = Enquete.Selections.SingleSelections(
                        genres = listOf(
                            Enquete.GenreItem(id = "1", title = "10代"),
                            Enquete.GenreItem(id = "2", title = "20代"),
                            Enquete.GenreItem(id = "3", title = "30代"),
                            Enquete.GenreItem(id = "4", title = "40代"),
                            Enquete.GenreItem(id = "5", title = "50代"),
                            Enquete.GenreItem(id = "6", title = "60歳以上")
                        )
                    ),
                    column = 3,
                    versionId = null,
                    categoryId = null,
                    groupId = "0",
                    trackingTabLabel = "recommend_generation"
                )
            )
        )

        // Genre steps follow one scheme: categoryId c0N, groupId gNz and genre ids gN plus a
        // letter, with N running from 1 for magazines to 4 for video. For example, a ninth
        // magazine genre would take g1i. trackingExclusionButtonLabel repeats exclusionText in
        // every step, so the two change together.
        val step1 = Enquete.Step(
            imageUrl = userSurvey?.magazineImageUrl,
            title = "興味のある雑誌のカテゴリを選択してください",
            subtitle = "たくさんの雑誌の中から\nあなたに合った雑誌をお届けします",
            exclusionText = "雑誌に興味がない",
            trackingHistoryLabel = "アンケート_雑誌",
            trackingExclusionButtonLabel = "雑誌に興味がない",
            categories = listOf(
                Enquete.CategoryItem(
                    id = "enquete_category_id_magazine",
                    title = null,
                    selections = Enquete.Selections.MultipleSelections(
                        genres = listOf(
                            Enquete.GenreItem(id = "g1a", title = "男性コミック誌"),
                            Enquete.GenreItem(id = "g1b", title = "女性コミック誌"),
                            Enquete.GenreItem(id = "g1c", title = "エンタメ誌"),
                            Enquete.GenreItem(id = "g1d", title = "ライフスタイル誌"),
                            Enquete.GenreItem(id = "g1e", title = "男性ファッション誌"),
                            Enquete.GenreItem(id = "g1f", title = "女性ファッション誌"),
                            Enquete.GenreItem(id = "g1g", title = "週刊誌"),
                            Enquete.GenreItem(id = "g1h", title = "その他")
                        )
                    ),
                    column = 1,
                    versionId = "v01",
                    categoryId = "c01",
                    groupId = "g1z",
                    trackingTabLabel = "recommend_magazine"
                )
            )
        )

        // Comic step: six choices, g2a to g2f, under categoryId c02.
        val step2 = Enquete.Step(
            imageUrl = userSurvey?.comicImageUrl,
            title = "興味のあるコミックのカテゴリを選択してください",
            subtitle = "たくさんのコミックの中から\nあなたに合ったコミックをお届けします",
            exclusionText = "コミックに興味がない",
            trackingHistoryLabel = "アンケート_コミック",
            trackingExclusionButtonLabel = "コミックに興味がない",
            categories = listOf(
                Enquete.CategoryItem(
                    id = "enquete_category_id_comic",
                    title = null,
                    selections = Enquete.Selections.MultipleSelections(
                        genres = listOf(
                            Enquete.GenreItem(id = "g2a", title = "トレンド"),
                            Enquete.GenreItem(id = "g2b", title = "少年向け"),
                            Enquete.GenreItem(id = "g2c", title = "少女向け"),
                            Enquete.GenreItem(id = "g2d", title = "男性向け"),
                            Enquete.GenreItem(id = "g2e", title = "女性向け"),
                            Enquete.GenreItem(id = "g2f", title = "その他")
                        )
                    ),
                    column = 1,
                    versionId = "v01",
                    categoryId = "c02",
                    groupId = "g2z",
                    trackingTabLabel = "recommend_comic"
                )
            )
        )

        // Music step: eight choices, g3a to g3h, under categoryId c03.
        val step3 = Enquete.Step(
            imageUrl = userSurvey?.musicImageUrl,
            title = "興味のある音楽のカテゴリを選択してください",
            subtitle = "たくさんのプレイリストの中から\nあなたに合ったプレイリストをお届けします",
            exclusionText = "音楽に興味がない",
            trackingHistoryLabel = "アンケート_音楽",
            trackingExclusionButtonLabel = "音楽に興味がない",
            categories = listOf(
                Enquete.CategoryItem(
                    id = "enquete_category_id_music",
                    title = null,
                    selections = Enquete.Selections.MultipleSelections(
                        genres = listOf(
                            Enquete.GenreItem(id = "g3a", title = "邦楽"),
                            Enquete.GenreItem(id = "g3b", title = "洋楽"),
                            Enquete.GenreItem(id = "g3c", title = "K-POP"),
                            Enquete.GenreItem(id = "g3d", title = "ジャズ・クラシック"),
                            Enquete.GenreItem(id = "g3e", title = "アニメ"),
                            Enquete.GenreItem(id = "g3f", title = "昭和・平成・懐メロ"),
                            Enquete.GenreItem(id = "g3g", title = "YouTube・TikTok"),
                            Enquete.GenreItem(id = "g3h", title = "その他"),
                        )
                    ),
                    column = 1,
                    versionId = "v01",
                    categoryId = "c03",
                    groupId = "g3z",
                    trackingTabLabel = "recommend_music"
                )
            )
        )

        // Video step: thirteen choices, g4a to g4m, under categoryId c04. All four genre steps
        // share versionId v01.
        val step4 = Enquete.Step(
            imageUrl = userSurvey?.movieImageUrl,
            title = "興味のある映像のカテゴリを選択してください",
            subtitle = "たくさんの映像作品の中から\nあなたに合った映像作品をお届けします",
            exclusionText = "映像に興味がない",
            trackingHistoryLabel = "アンケート_映像",
            trackingExclusionButtonLabel = "映像に興味がない",
            categories = listOf(
                Enquete.CategoryItem(
                    id = "enquete_category_id_video",
                    title = null,
                    selections = Enquete.Selections.MultipleSelections(
                        genres = listOf(
                            Enquete.GenreItem(id = "g4a", title = "見逃しアニメ"),
                            Enquete.GenreItem(id = "g4b", title = "ファンタジーアニメ"),
                            Enquete.GenreItem(id = "g4c", title = "サスペンスアニメ"),
                            Enquete.GenreItem(id = "g4d", title = "日常アニメ"),
                            Enquete.GenreItem(id = "g4e", title = "女性向けアニメ"),
                            Enquete.GenreItem(id = "g4f", title = "国内ドラマ"),
                            Enquete.GenreItem(id = "g4g", title = "海外ドラマ"),
                            Enquete.GenreItem(id = "g4h", title = "韓流"),
                            Enquete.GenreItem(id = "g4i", title = "バラエティー・音楽"),
                            Enquete.GenreItem(id = "g4j", title = "ホラー"),
                            Enquete.GenreItem(id = "g4k", title = "邦画"),
                            Enquete.GenreItem(id = "g4l", title = "洋画"),
                            Enquete.GenreItem(id = "g4m", title = "その他")
                        )
                    ),
                    column = 1,
                    versionId = "v01",
                    categoryId = "c04",
                    groupId = "g4z",
                    trackingTabLabel = "recommend_video"
                )
            )
        )

        // Steps are passed in this order: profile, magazine, comic, music, video.
        Enquete(steps = listOf(step, step1, step2, step3, step4))
    }
}
