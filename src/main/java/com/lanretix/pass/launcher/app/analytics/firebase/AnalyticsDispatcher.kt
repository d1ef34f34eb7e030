/*
 * Runs one of thirty behaviours chosen by selector, with argument as the fixed input and the
 * invoke parameter as the per-call target. Selectors 0 to 25 forward to numbered
 * FirebaseAnalyticsUserPropertyComponent functions. Selectors 26 and 27 run SQL against the click
 * table on a given SQLiteConnection. Selector 28 fills help-event parameters, and every other
 * value fills home-button parameters. The object is itself a function of type (Any?) -> Any?, so
 * the caller must pass a param of the type that the chosen branch casts to.
 */
package com.lanretix.pass.launcher.app.analytics.firebase

import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import com.lanretix.android.lola.client.oidc.ParameterChecks
import com.lanretix.smartpass.db.click.ClickDao_Impl

/**
 * [selector] の値に応じて、[argument] を使った処理を切り替えて実行する関数オブジェクト。
 */
class AnalyticsDispatcher(
    val argument: String,
    val selector: Int,
) : (Any?) -> Any? {
    /**
     * The result is the selected branch's value: whatever the numbered function returns for 0 to
     * 25, the changed-row count for 27, and Unit for 26, 28 and the fallback. Each cast happens
     * inside its branch, so a param of the wrong type throws only when that branch runs, and a
     * null param fails each of these non-null casts.
     */
    override fun invoke(param: Any?): Any? {
        // Selector is fixed at construction, so one instance always takes the same branch; there
        // is no bounds check, so negative values and anything above 28 fall into the final else.
        return when (selector) {
            // Selectors 0 to 25 pass the same argument and a FirebaseAnalyticsUserProperty param
            // and differ only in the function number, which equals the selector; for example,
            // selector 7 calls applyUserPropertyCase7.
            0 -> FirebaseAnalyticsUserPropertyComponent.applyUserPropertyCase0(
                argument,
                param as FirebaseAnalyticsUserProperty
            )

            1 -> FirebaseAnalyticsUserPropertyComponent.applyUserPropertyCase1(
                argument,
                param as FirebaseAnalyticsUserProperty
            )

            2 -> FirebaseAnalyticsUserPropertyComponent.applyUserPropertyCase2(
                argument,
                param as FirebaseAnalyticsUserProperty
            )

            3 -> FirebaseAnalyticsUserPropertyComponent.applyUserPropertyCase3(
                argument,
                param as FirebaseAnalyticsUserProperty
            )

            4 -> FirebaseAnalyticsUserPropertyComponent.applyUserPropertyCase4(
                argument,
                param as FirebaseAnalyticsUserProperty
            )

            5 -> FirebaseAnalyticsUserPropertyComponent.applyUserPropertyCase5(
                argument,
                param as FirebaseAnalyticsUserProperty
            )

            6 -> FirebaseAnalyticsUserPropertyComponent.applyUserPropertyCase6(
                argument,
                param as FirebaseAnalyticsUserProperty
            )

            7 -> FirebaseAnalyticsUserPropertyComponent.applyUserPropertyCase7(
                argument,
                param as FirebaseAnalyticsUserProperty
            )

            8 -> FirebaseAnalyticsUserPropertyComponent.applyUserPropertyCase8(
                argument,
                param as FirebaseAnalyticsUserProperty
            )

            9 -> FirebaseAnalyticsUserPropertyComponent.applyUserPropertyCase9(
                argument,
                param as FirebaseAnalyticsUserProperty
            )

            10 -> FirebaseAnalyticsUserPropertyComponent.applyUserPropertyCase10(
                argument,
                param as FirebaseAnalyticsUserProperty
            )

            11 -> FirebaseAnalyticsUserPropertyComponent.applyUserPropertyCase11(
                argument,
                param as FirebaseAnalyticsUserProperty
            )

            12 -> FirebaseAnalyticsUserPropertyComponent.applyUserPropertyCase12(
                argument,
                param as FirebaseAnalyticsUserProperty
            )

            13 -> FirebaseAnalyticsUserPropertyComponent.applyUserPropertyCase13(
                argument,
                param as FirebaseAnalyticsUserProperty
            )

            14 -> FirebaseAnalyticsUserPropertyComponent.applyUserPropertyCase14(
                argument,
                param as FirebaseAnalyticsUserProperty
            )

            15 -> FirebaseAnalyticsUserPropertyComponent.applyUserPropertyCase15(
                argument,
                param as FirebaseAnalyticsUserProperty
            )

            16 -> FirebaseAnalyticsUserPropertyComponent.applyUserPropertyCase16(
                argument,
                param as FirebaseAnalyticsUserProperty
            )

            17 -> FirebaseAnalyticsUserPropertyComponent.applyUserPropertyCase17(
                argument,
                param as FirebaseAnalyticsUserProperty
            )

            18 -> FirebaseAnalyticsUserPropertyComponent.applyUserPropertyCase18(
                argument,
                param as FirebaseAnalyticsUserProperty
            )

            19 -> FirebaseAnalyticsUserPropertyComponent.applyUserPropertyCase19(
                argument,
                param as FirebaseAnalyticsUserProperty
            )

            20 -> FirebaseAnalyticsUserPropertyComponent.applyUserPropertyCase20(
                argument,
                param as FirebaseAnalyticsUserProperty
            )

            21 -> FirebaseAnalyticsUserPropertyComponent.applyUserPropertyCase21(
                argument,
                param as FirebaseAnalyticsUserProperty
            )

            22 -> FirebaseAnalyticsUserPropertyComponent.applyUserPropertyCase22(
                argument,
                param as FirebaseAnalyticsUserProperty
            )

            23 -> FirebaseAnalyticsUserPropertyComponent.applyUserPropertyCase23(
                argument,
                param as FirebaseAnalyticsUserProperty
            )

            24 -> FirebaseAnalyticsUserPropertyComponent.applyUserPropertyCase24(
                argument,
                param as FirebaseAnalyticsUserProperty
            )

            25 -> FirebaseAnalyticsUserPropertyComponent.applyUserPropertyCase25(
                argument,
                param as FirebaseAnalyticsUserProperty
            )

            26 -> {
                // クリック数の行がなければ 1 で作成する
                val connection = param as SQLiteConnection
                // OR IGNORE makes a row that the table's constraints reject be skipped without an
                // error, so an existing row's click_count is left as it was.
                val statement = connection.prepare("\n        INSERT OR IGNORE INTO click (frame_id, click_count)\n        VALUES (?, 1)\n    ")
                try {
                    // Index 1 binds argument to the only placeholder, so argument serves as the
                    // frame_id here and in selector 27.
                    statement.bindText(1, argument)
                    statement.step()
                } finally {
                    // Closing in finally releases the prepared statement even when binding or step
                    // throws, and the exception still reaches the caller.
                    statement.close()
                }
                // Selector 26 reports nothing about whether a row was actually inserted.
                Unit
            }

            27 -> {
                // クリック数を 1 増やし、変更された行数を返す
                val connection = param as SQLiteConnection
                // This never creates a row; for a frame_id with no row, nothing changes and the
                // count read below is 0.
                val statement = connection.prepare("\n        UPDATE click\n        SET click_count = click_count + 1\n        WHERE frame_id = ?\n    ")
                try {
                    statement.bindText(1, argument)
                    statement.step()
                    // As the last expression in try, this value becomes the branch's result, and
                    // it is read before close runs.
                    getTotalChangedRows(connection)
                } finally {
                    statement.close()
                }
            }

            28 -> {
                param as FirebaseAnalyticsEventParams
                // If this check throws, none of the assignments below run and param is left
                // unchanged.
                ParameterChecks.checkSendArguments(argument, "\$title", "\$this\$send", "ヘルプ", param)
                // Category and label are fixed texts, while action and list item name both carry
                // argument.
                param.eventCategory = "ヘルプ"
                param.eventAction = argument
                param.eventLabel = "not set"
                param.listItemName = argument
                Unit
            }

            else -> {
                // This is the fallback for every unmatched selector: argument fills both
                // buttonName and buttonLabel, and contentOrder is cleared to null, overwriting any
                // earlier value in param.
                param as FirebaseAnalyticsEventParams
                ParameterChecks.checkSendArguments(argument, "\$title", "\$this\$send", "ホーム", param)
                param.buttonName = argument
                param.buttonLabel = argument
                param.contentOrder = null
                Unit
            }
        }
    }
}
