/*
 * Builds the recommendation questionnaire as five fixed steps: a profile step with gender and
 * age-group single choices, then magazine, comic, music and video steps, each with one
 * multiple-choice category. The loaded user survey supplies only the image URLs of the four
 * interest steps; every other title, label, genre id and logging value is a literal here.
 * fetchEnquete reads the survey once, assembles the steps and returns them as one Enquete.
 */
package com.lanretix.smartpass.ui.enquete

import com.lanretix.smartpass.core.model.Version
import com.lanretix.smartpass.di.AppModule
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Implements EnqueteRepository using the injected survey loader and the dispatcher registered
 * under AppModule.DISPATCHER_DEFAULT_NAME; it keeps no state of its own between calls.
 */
class DefaultEnqueteRepository @Inject constructor(
    val surveyLoader: EntertainmentUserSurveyLoader,
    @Named(AppModule.DISPATCHER_DEFAULT_NAME) val dispatcher: CoroutineDispatcher
) : EnqueteRepository {

    /**
     * Runs the whole build inside withContext on the injected dispatcher, so the loader call and
     * the object construction both happen there. Each call reloads the survey and creates new Step
     * and CategoryItem objects, so a changed stored survey shows up on the next fetch.
     */
    override suspend fun fetchEnquete(): Enquete = withContext(dispatcher) {
        // May be null. Each interest step reads its image through a safe call, so a null survey
        // leaves all four of those imageUrl values null while the steps themselves are still
        // built.
        val userSurvey = surveyLoader.loadUserSurvey()

        // The profile step has no image in any case. Both of its categories are SingleSelections
        // with minRowItemCount 3, so the gender choices fill one row of three and the six age
        // groups fill two. It is the only step whose logVersionNumber and logCategoryId are null.
        // It also reuses GenreId("0") as the skip value for both categories, while its real
        // choices are numbered from "1".
        val step = Enquete.Step(
            imageUrl = null,
            title = "プロフィールを教えてください",
            description = "たくさんの特典の中から\nあなたに合った特典をお届けします",
            skip = "設定しないで次に進む",
            logScreenName = "アンケート_プロフィール",
            logSkipButtonName = "設定しないで次に進む",
            categoryItems = listOf(
                Enquete.CategoryItem(
                    id = Enquete.CategoryId("enquete_category_id_gender"),
                    name = "性別",
                    selections = Enquete.Selections.SingleSelections(
                        genreItems = listOf(
                            Enquete.GenreItem(id = Enquete.GenreId("1"), name = "男性"),
                            Enquete.GenreItem(id = Enquete.GenreId("2"), name = "女性"),
                            Enquete.GenreItem(id = Enquete.GenreId("3"), name = "その他")
                        )
                    ),
                    minRowItemCount = 3,
                    logVersionNumber = null,
                    logCategoryId = null,
                    logGenreIdWhenSkip = Enquete.GenreId("0"),
                    firebaseAnalyticsKey = "recommend_gender"
                ),
                Enquete.CategoryItem(
                    id = Enquete.CategoryId("enquete_category_id_generation"),
                    name = "年代",
                    selections = Enquete.Selections.SingleSelections(
                        genreItems = listOf(
                            Enquete.GenreItem(id = Enquete.GenreId("1"), name = "10代"),
                            Enquete.GenreItem(id = Enquete.GenreId("2"), name = "20代"),
                            Enquete.GenreItem(id = Enquete.GenreId("3"), name = "30代"),
                            Enquete.GenreItem(id = Enquete.GenreId("4"), name = "40代"),
                            Enquete.GenreItem(id = Enquete.GenreId("5"), name = "50代"),
                            Enquete.GenreItem(id = Enquete.GenreId("6"), name = "60歳以上")
                        )
                    ),
                    minRowItemCount = 3,
                    logVersionNumber = null,
                    logCategoryId = null,
                    logGenreIdWhenSkip = Enquete.GenreId("0"),
                    firebaseAnalyticsKey = "recommend_generation"
                )
            )
        )

        // The magazine step is the first interest step. Its single category has no name, allows
        // multiple selections and uses minRowItemCount 1. Its logging fields are "v01" and "c01",
        // and its skip genre "g1z" shares the "g1" prefix of its choices "g1a" to "g1h".
        val step1 = Enquete.Step(
            imageUrl = userSurvey?.magazineImageUrl,
            title = "興味のある雑誌のカテゴリを選択してください",
            description = "たくさんの雑誌の中から\nあなたに合った雑誌をお届けします",
            skip = "雑誌に興味がない",
            logScreenName = "アンケート_雑誌",
            logSkipButtonName = "雑誌に興味がない",
            categoryItems = listOf(
                Enquete.CategoryItem(
                    id = Enquete.CategoryId("enquete_category_id_magazine"),
                    name = null,
                    selections = Enquete.Selections.MultipleSelections(
                        genreItems = listOf(
                            Enquete.GenreItem(id = Enquete.GenreId("g1a"), name = "男性コミック誌"),
                            Enquete.GenreItem(id = Enquete.GenreId("g1b"), name = "女性コミック誌"),
                            Enquete.GenreItem(id = Enquete.GenreId("g1c"), name = "エンタメ誌"),
                            Enquete.GenreItem(id = Enquete.GenreId("g1d"), name = "ライフスタイル誌"),
                            Enquete.GenreItem(id = Enquete.GenreId("g1e"), name = "男性ファッション誌"),
                            Enquete.GenreItem(id = Enquete.GenreId("g1f"), name = "女性ファッション誌"),
                            Enquete.GenreItem(id = Enquete.GenreId("g1g"), name = "週刊誌"),
                            Enquete.GenreItem(id = Enquete.GenreId("g1h"), name = "その他")
                        )
                    ),
                    minRowItemCount = 1,
                    logVersionNumber = "v01",
                    logCategoryId = "c01",
                    logGenreIdWhenSkip = Enquete.GenreId("g1z"),
                    firebaseAnalyticsKey = "recommend_magazine"
                )
            )
        )

        // The comic step follows the same pattern as the magazine step with six choices "g2a" to
        // "g2f", logCategoryId "c02" and skip genre "g2z". When adding a genre, keep the id unique
        // within the category and distinct from the skip id.
        val step2 = Enquete.Step(
            imageUrl = userSurvey?.comicImageUrl,
            title = "興味のあるコミックのカテゴリを選択してください",
            description = "たくさんのコミックの中から\nあなたに合ったコミックをお届けします",
            skip = "コミックに興味がない",
            logScreenName = "アンケート_コミック",
            logSkipButtonName = "コミックに興味がない",
            categoryItems = listOf(
                Enquete.CategoryItem(
                    id = Enquete.CategoryId("enquete_category_id_comic"),
                    name = null,
                    selections = Enquete.Selections.MultipleSelections(
                        genreItems = listOf(
                            Enquete.GenreItem(id = Enquete.GenreId("g2a"), name = "トレンド"),
                            Enquete.GenreItem(id = Enquete.GenreId("g2b"), name = "少年向け"),
                            Enquete.GenreItem(id = Enquete.GenreId("g2c"), name = "少女向け"),
                            Enquete.GenreItem(id = Enquete.GenreId("g2d"), name = "男性向け"),
                            Enquete.GenreItem(id = Enquete.GenreId("g2e"), name = "女性向け"),
                            Enquete.GenreItem(id = Enquete.GenreId("g2f"), name = "その他")
                        )
                    ),
                    minRowItemCount = 1,
                    logVersionNumber = "v01",
                    logCategoryId = "c02",
                    logGenreIdWhenSkip = Enquete.GenreId("g2z"),
                    firebaseAnalyticsKey = "recommend_comic"
                )
            )
        )

        // The music step offers eight multiple-choice genres "g3a" to "g3h", with logCategoryId
        // "c03" and skip genre "g3z". Its image URL comes from the survey's musicImageUrl field.
        val step3 = Enquete.Step(
            imageUrl = userSurvey?.musicImageUrl,
            title = "興味のある音楽のカテゴリを選択してください",
            description = "たくさんのプレイリストの中から\nあなたに合ったプレイリストをお届けします",
            skip = "音楽に興味がない",
            logScreenName = "アンケート_音楽",
            logSkipButtonName = "音楽に興味がない",
            categoryItems = listOf(
                Enquete.CategoryItem(
                    id = Enquete.CategoryId("enquete_category_id_music"),
                    name = null,
                    selections = Enquete.Selections.MultipleSelections(
                        genreItems = listOf(
                            Enquete.GenreItem(id = Enquete.GenreId("g3a"), name = "邦楽"),
                            Enquete.GenreItem(id = Enquete.GenreId("g3b"), name = "洋楽"),
                            Enquete.GenreItem(id = Enquete.GenreId("g3c"), name = "K-POP"),
                            Enquete.GenreItem(id = Enquete.GenreId("g3d"), name = "ジャズ・クラシック"),
                            Enquete.GenreItem(id = Enquete.GenreId("g3e"), name = "アニメ"),
                            Enquete.GenreItem(id = Enquete.GenreId("g3f"), name = "昭和・平成・懐メロ"),
                            Enquete.GenreItem(id = Enquete.GenreId("g3g"), name = "YouTube・TikTok"),
                            Enquete.GenreItem(id = Enquete.GenreId("g3h"), name = "その他"),
                        )
                    ),
                    minRowItemCount = 1,
                    logVersionNumber = "v01",
                    logCategoryId = "c03",
                    logGenreIdWhenSkip = Enquete.GenreId("g3z"),
                    firebaseAnalyticsKey = "recommend_music"
                )
            )
        )

        // The video step has the longest list, thirteen genres "g4a" to "g4m". Its category id is
        // "enquete_category_id_video", and its analytics key "recommend_video" matches that id
        // rather than the survey field movieImageUrl that supplies its image.
        val step4 = Enquete.Step(
            imageUrl = userSurvey?.movieImageUrl,
            title = "興味のある映像のカテゴリを選択してください",
            description = "たくさんの映像作品の中から\nあなたに合った映像作品をお届けします",
            skip = "映像に興味がない",
            logScreenName = "アンケート_映像",
            logSkipButtonName = "映像に興味がない",
            categoryItems = listOf(
                Enquete.CategoryItem(
                    id = Enquete.CategoryId("enquete_category_id_video"),
                    name = null,
                    selections = Enquete.Selections.MultipleSelections(
                        genreItems = listOf(
                            Enquete.GenreItem(id = Enquete.GenreId("g4a"), name = "見逃しアニメ"),
                            Enquete.GenreItem(id = Enquete.GenreId("g4b"), name = "ファンタジーアニメ"),
                            Enquete.GenreItem(id = Enquete.GenreId("g4c"), name = "サスペンスアニメ"),
                            Enquete.GenreItem(id = Enquete.GenreId("g4d"), name = "日常アニメ"),
                            Enquete.GenreItem(id = Enquete.GenreId("g4e"), name = "女性向けアニメ"),
                            Enquete.GenreItem(id = Enquete.GenreId("g4f"), name = "国内ドラマ"),
                            Enquete.GenreItem(id = Enquete.GenreId("g4g"), name = "海外ドラマ"),
                            Enquete.GenreItem(id = Enquete.GenreId("g4h"), name = "韓流"),
                            Enquete.GenreItem(id = Enquete.GenreId("g4i"), name = "バラエティー・音楽"),
                            Enquete.GenreItem(id = Enquete.GenreId("g4j"), name = "ホラー"),
                            Enquete.GenreItem(id = Enquete.GenreId("g4k"), name = "邦画"),
                            Enquete.GenreItem(id = Enquete.GenreId("g4l"), name = "洋画"),
                            Enquete.GenreItem(id = Enquete.GenreId("g4m"), name = "その他")
                        )
                    ),
                    minRowItemCount = 1,
                    logVersionNumber = "v01",
                    logCategoryId = "c04",
                    logGenreIdWhenSkip = Enquete.GenreId("g4z"),
                    firebaseAnalyticsKey = "recommend_video"
                )
            )
        )

        // The list fixes the step order: profile first, then magazine, comic, music and video.
        // Inserting or reordering steps changes which position each step occupies in
        // Enquete.steps.
        Enquete(steps = listOf(step, step1, step2, step3, step4))
    }
}
