/*
 * Routes observed view-model values to actions on a TabOsusumeFragment; the kind fixed at
 * construction picks the one branch that every call to invoke takes. Each branch casts the raw
 * value to the type its source emits, so an instance must only observe the source that matches its
 * kind. Kinds 0, 1, 2, 4, 7, 8 and 9 treat the value as a one-shot event: they return on null, act
 * through the fragment, and then reset the source to null so the same event is not handled again.
 * Kinds 3, 5, 6 and the fallback cast without a null check and leave their source untouched.
 */
package com.lanretix.pass.launcher.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import com.lanretix.smartpass.ui.home.ponta.PontaCardDialogFragment
import com.lanretix.smartpass.ui.home.ponta.PontaDirectEntryDialogFragment
import java.net.MalformedURLException
import java.net.URL

/**
 * Observer callback for the events of [TabOsusumeFragment].
 *
 * Dispatch on kind:
 *  0 -> handle the entertainment event, then clear entertainmentEventLiveData
 *  1 -> open the URL, then clear messageLiveData
 *  2 -> open the scheme Uri, then clear schemeUri
 *  3 -> send the bottom sheet tap analytics, open the Ponta connect URL when done
 *  4 -> start the Intent, then clear intentLiveData
 *  5 -> open YouTube URLs externally, everything else in the web view
 *  6 -> update the progress bar; when complete, stop refreshing and hide it
 *  7 -> remove the fragment's tag, then clear mutableUnitSignal
 *  8 -> refresh the title bar badge, dismiss the loading state, then clear mutableLoadSignal
 *  9 -> handle the Ponta state event, then clear pontaStateEventState
 *  else -> open the URL
 */

class TabOsusumeEventCallback(
    val fragment: TabOsusumeFragment,
    val kind: Int,
) : (Any?) -> Unit {
    /**
     * A cast of a wrong type throws ClassCastException. A null passed to a branch with a non-null
     * cast also throws.
     */
    override fun invoke(t: Any?) {
        when (kind) {
            0 -> {
                // A null value makes the safe cast yield null, and the elvis then returns. This is
                // the path the reset below produces when it feeds null back to this observer.
                val event = t as TabOsusumeViewModel.EntertainmentEvent? ?: return
                when (event) {
                    is TabOsusumeViewModel.EntertainmentEvent.ShowWebView ->
                        fragment.openUrl(event.url, gaPageName = "\u30db\u30fc\u30e0")

                    is TabOsusumeViewModel.EntertainmentEvent.ChangeView ->
                        fragment.pushFragment(event.fragment)
                }
                // Posting null means a re-attached observer gets null rather than the old event,
                // so the same web view or fragment push does not happen twice.
                fragment.viewModel.entertainmentEventLiveData.postValue(null)
            }
            1 -> {
                val url = t as String? ?: return
                fragment.openUrl(url, gaPageName = "\u30db\u30fc\u30e0")
                fragment.viewModel.messageLiveData.postValue(null)
            }
            2 -> {
                val uri = t as Uri? ?: return
                fragment.openUri(uri)
                fragment.viewModel.schemeUri.postValue(null)
            }
            3 -> {
                // A true value is the done button and false is cancel. A null value throws here,
                // because the cast is to non-null Boolean.
                val isDone = t as Boolean
                val analytics = fragment.viewModel.pontaPointNotLinkedBottomSheetAnalytics
                // 5: done tapped, 6: cancel tapped
                analytics.firebaseAnalytics.send(FirebaseAnalyticsCustomEvent.Tap) {
                    screenName = "\u30db\u30fc\u30e0"
                    eventCategory = "Ponta\u9023\u643a\u30dc\u30c8\u30e0\u30b7\u30fc\u30c8"
                    eventLabel = if (isDone) "\u9023\u643a\u3059\u308b" else "\u30ad\u30e3\u30f3\u30bb\u30eb"
                }
                // Cancel only logs the tap, while done also opens the connect page. This kind
                // never resets a source.
                if (isDone) {
                    fragment.openUrl(
                        "https://points.example/connect?medid=smps&srcid=android_app&serial=0809&HideSkipLink=true",
                        gaPageName = "\u30db\u30fc\u30e0"
                    )
                }
            }
            4 -> {
                val intent = t as Intent? ?: return
                // runCatching swallows any exception from startActivity, for example when no app
                // handles the intent, so the live data below is still cleared.
                runCatching { fragment.startActivity(intent) }
                fragment.viewModel.intentLiveData.postValue(null)
            }
            5 -> {
                val url = t as String
                try {
                    val host = URL(url).authority
                    if (TextUtils.equals(host, "www.youtube.com")) {
                        fragment.openExternalUrl(url, true)
                    } else {
                        fragment.openUrl(url)
                    }
                } catch (e: MalformedURLException) {
                    fragment.openUrl(url)
                }
            }
            6 -> {
                val progressInfo = t as TabOsusumeViewModel.ProgressInfo
                fragment.progressBar?.apply {
                    max = progressInfo.max
                    progress = progressInfo.progress
                    // The secondary track is filled to max while loading. With max 100 and
                    // progress 40, the bar shows 40 over a full secondary track.
                    secondaryProgress = progressInfo.max
                }
                // On completion the pull-to-refresh indicator stops, and the secondary track is
                // zeroed before the bar is hidden.
                if (progressInfo.complete) {
                    fragment.tabOsusumeHelper.isRefreshing.value = false
                    fragment.progressBar?.apply {
                        secondaryProgress = 0
                        visibility = View.GONE
                    }
                } else {
                    fragment.progressBar?.visibility = View.VISIBLE
                }
            }
            7 -> {
                // The signal carries no data, so only its non-null arrival matters.
                t as Unit? ?: return
                fragment.tags.remove("TabOsusumeFragment")
                fragment.viewModel.mutableUnitSignal.postValue(null)
            }
            8 -> {
                t as Unit? ?: return
                // With no title bar, the badge update is skipped, but loading is still dismissed
                // and the signal cleared.
                fragment.titleBar?.updateBellBadge()
                fragment.dismissLoadingState()
                fragment.viewModel.mutableLoadSignal.postValue(null)
            }
            9 -> {
                val event = t as TabOsusumeViewModel.PontaStateEvent? ?: return
                when (event) {
                    is TabOsusumeViewModel.PontaStateEvent.Login -> {
                        fragment.runWithActivity {
                            // The login is launched with three null arguments and false.
                            it.launchLogin(null, null, null, false)
                        }
                    }

                    is TabOsusumeViewModel.PontaStateEvent.Refresh -> {
                        fragment.reload()
                    }

                    is TabOsusumeViewModel.PontaStateEvent.ShowPontaCardDialog -> {
                        // The screen name goes in the arguments bundle under "EXTRA_SCREEN_NAME",
                        // and the dialog is hosted by the fragment's child manager.
                        PontaCardDialogFragment().apply {
                            arguments = Bundle().apply {
                                putString(
                                    "EXTRA_SCREEN_NAME",
                                    "\u30db\u30fc\u30e0"
                                )
                            }
                        }.show(
                            fragment.childFragmentManager,
                            "PontaCardDialogFragment"
                        )
                    }

                    is TabOsusumeViewModel.PontaStateEvent.ShowDirectEntryDialog -> {
                        PontaDirectEntryDialogFragment
                            .newInstance(
                                campaignId = event.campaignId,
                                viewItem = event.viewItem,
                                screenName = "\u30db\u30fc\u30e0"
                            )
                            .show(
                                fragment.childFragmentManager,
                                "PontaDirectEntryDialogFragment"
                            )
                    }

                    is TabOsusumeViewModel.PontaStateEvent.ShowPontaNotConnectedBottomSheet -> {
                        // The bottom sheet is the main activity's view; its buttons come back
                        // here as kind 3.
                        fragment.runWithActivity(TabOsusumeActivityConsumer(fragment, 0))
                    }

                    is TabOsusumeViewModel.PontaStateEvent.ShowWebView -> {
                        fragment.openUrl(event.url, gaPageName = "\u30db\u30fc\u30e0")
                    }

                    is TabOsusumeViewModel.PontaStateEvent.OpenAuPay -> {
                        // requireContext throws IllegalStateException if the fragment is not
                        // attached at this point.
                        val context = fragment.requireContext()
                        fragment.startActivity(
                            AuPayActivity.newHomeIntent(context)
                        )
                    }
                }
                // Unlike the other branches, this reset is assigned through value rather than
                // posted.
                fragment.viewModel.pontaStateEventState.value = null
            }
            else -> {
                // Any kind outside 0 to 9 lands here. The value must be a non-null String, and no
                // source is reset afterwards.
                val url = t as String
                fragment.openUrl(url, gaPageName = "\u30db\u30fc\u30e0")
            }
        }
    }
}
