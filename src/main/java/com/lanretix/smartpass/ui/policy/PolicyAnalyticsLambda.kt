/*
 * Fills Firebase analytics event parameters for the privacy policy screen, with kind choosing
 * which event is described. Each branch sets the screen name from the view model's title, then a
 * category, and for some kinds a label or an action.
 */
package com.lanretix.smartpass.ui.policy

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventParams

class PolicyAnalyticsLambda(val viewModel: PrivacyPolicyViewModel, val kind: Int) : Function1<FirebaseAnalyticsEventParams, Unit> {

    override fun invoke(params: FirebaseAnalyticsEventParams) {
        // Kinds 0 and 1 share one category and differ only in label. Kind 2 sets no label. Any
        // other value, negatives included, takes the else branch.
        when (kind) {
            0 -> {
                params.apply {
                    screenName = viewModel.title
                    eventCategory = "\u5229\u7528\u898f\u7d04\u30a2\u30d7\u30ea\u7d42\u4e86\u30c0\u30a4\u30a2\u30ed\u30b0"
                    eventLabel = "\u623b\u308b"
                }
            }

            1 -> {
                params.apply {
                    screenName = viewModel.title
                    eventCategory = "\u5229\u7528\u898f\u7d04\u30a2\u30d7\u30ea\u7d42\u4e86\u30c0\u30a4\u30a2\u30ed\u30b0"
                    eventLabel = "\u7d42\u4e86"
                }
            }

            2 -> {
                params.apply {
                    screenName = viewModel.title
                    eventCategory = "\u5229\u7528\u898f\u7d04\u30a2\u30d7\u30ea\u7d42\u4e86\u30c0\u30a4\u30a2\u30ed\u30b0"
                }
            }

            else -> {
                params.apply {
                    screenName = viewModel.title
                    // A null policyContentInfo or a null or empty list counts as empty, so the
                    // alternate category is set and eventAction is left untouched.
                    if (viewModel.policyContentInfo?.policyContentList.orEmpty().isEmpty()) {
                        eventCategory = "\u5229\u7528\u898f\u7d04\u540c\u610f\u753b\u9762\uff08Flamingo\u30a8\u30e9\u30fc\u6642\u7528\uff09"
                    } else {
                        eventAction = viewModel.agreementIds
                    }
                    eventLabel = "\u540c\u610f\u3059\u308b"
                }
            }
        }
    }
}
