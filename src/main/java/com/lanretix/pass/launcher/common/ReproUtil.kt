/*
 * Applies Repro user-profile values or tracks Repro events when an action string matches rules
 * stored in AppPreferences. applyMatchingRules checks the rule groups in a fixed order: text, int,
 * double, current date, fixed date, then event tracking. The first matching pattern triggers
 * exactly one Repro call and ends the method. Patterns are compiled case-insensitively and matched
 * with find, so a rule can hit anywhere in the action. Any Exception is caught and discarded, so
 * callers never see a failure.
 */
package com.lanretix.pass.launcher.common

import com.lanretix.smartpass.core.model.ReproData
import com.lanretix.smartpass.preferences.AppPreferences

import io.repro.android.Repro

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

object ReproUtil {

    fun applyMatchingRules(appPrefs: AppPreferences, action: String?) {
        try {
            // Without stored rule data the method returns before touching Repro.
            val reproData: ReproData = appPrefs.getReproData() ?: return
            val trackPromotions = reproData.track
            val matchingRules = reproData.userProfile
            val stringMatchingRules = matchingRules.typeText
            val dateMatchingRules = matchingRules.typeFixedDate
            val currentDateMatchingRules = matchingRules.typeCurrentDate
            val doubleMatchingRules = matchingRules.typeDouble
            val intMatchingRules = matchingRules.typeInt
            try {
                // Example: a text rule with pattern "buy" and the action "Quick_BUY_done" match
                // through find. That rule's key is set to its value and the method returns, so no
                // int, double, date or tracking rule is checked.
                if (stringMatchingRules.isNotEmpty()) {
                    for (stringMatchingRule in stringMatchingRules) {
                        val pattern = stringMatchingRule.pattern
                        val key = stringMatchingRule.key
                        val value = stringMatchingRule.value
                        val regexp = compilePattern(pattern)
                        // A null action makes matcher throw. The inner catch swallows that, so no
                        // rule in any later group is tried.
                        if (regexp.matcher(action).find()) {
                            setStringProfile(key, value)
                            return
                        }
                    }
                }
                if (intMatchingRules.isNotEmpty()) {
                    for (intMatchingRule in intMatchingRules) {
                        val pattern = intMatchingRule.pattern
                        val key = intMatchingRule.key
                        val value = intMatchingRule.value
                        val regexp = compilePattern(pattern)
                        if (regexp.matcher(action).find()) {
                            setIntProfile(key, value)
                            return
                        }
                    }
                }
                if (doubleMatchingRules.isNotEmpty()) {
                    for (doubleMatchingRule in doubleMatchingRules) {
                        val pattern = doubleMatchingRule.pattern
                        val key = doubleMatchingRule.key
                        val value = doubleMatchingRule.value
                        val regexp = compilePattern(pattern)
                        if (regexp.matcher(action).find()) {
                            Repro.setDoubleUserProfile(key, value)
                            return
                        }
                    }
                }
                if (currentDateMatchingRules.isNotEmpty()) {
                    for (currentDateMatchingRule in currentDateMatchingRules) {
                        val pattern = currentDateMatchingRule.pattern
                        val key = currentDateMatchingRule.key
                        val regexp = compilePattern(pattern)
                        if (regexp.matcher(action).find()) {
                            // Stores the moment of the match rather than any value taken from the
                            // rule.
                            val nowDate = Date()
                            Repro.setDateUserProfile(key, nowDate)
                            return
                        }
                    }
                }
                if (dateMatchingRules.isNotEmpty()) {
                    for (dateMatchingRule in dateMatchingRules) {
                        val pattern = dateMatchingRule.pattern
                        val key = dateMatchingRule.key
                        val value = dateMatchingRule.value
                        val regexp = compilePattern(pattern)
                        if (regexp.matcher(action).find()) {
                            // The value must be a four-digit year, month and day joined by
                            // hyphens. An unparseable value throws and the inner catch swallows
                            // it, so a matching rule with a bad date sets nothing and the tracking
                            // rules are never reached.
                            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.JAPAN)
                            dateFormat.parse(value)?.let {
                                Repro.setDateUserProfile(key, it)
                            }
                            return
                        }
                    }
                }

                // Reached only when no profile rule above matched. It tracks the first matching
                // event and stops.
                if (trackPromotions.noProperties.isNotEmpty()) {
                    for (trackPromotion in trackPromotions.noProperties) {
                        val pattern = trackPromotion.pattern
                        val promotion = trackPromotion.event
                        val regexp = compilePattern(pattern)
                        if (regexp.matcher(action).find()) {
                            Repro.track(promotion)
                            return
                        }
                    }
                }
            } catch (e: java.lang.Exception) {
                e.message
            }
        } catch (e: java.lang.Exception) {
            e.message
        }
    }

    /**
     * 数値のプロファイルを設定
     */
    fun setIntProfile(key: String, value: Int) {
        // applyMatchingRules calls this for int rules, while double rules call Repro directly
        // without a wrapper.
        Repro.setIntUserProfile(key, value)
    }

    /**
     * 文字列のプロファイルを設定
     */
    fun setStringProfile(key: String, value: String?) {
        // Text rules reach this from applyMatchingRules, and a null value is passed to Repro
        // unchanged.
        Repro.setStringUserProfile(key, value)
    }

    /**
     * Regexpの生成
     */
    fun compilePattern(pattern: String?): Pattern {
        // CASE_INSENSITIVE alone folds only US-ASCII letters. A new Pattern is compiled for every
        // rule on every call.
        return Pattern.compile(pattern, Pattern.CASE_INSENSITIVE)
    }
}
