/*
 * Bundles several small callbacks into one class whose integer kind, fixed at construction,
 * selects what each interface method does. As a Function it takes a MainActivity and either opens
 * the news list tab or changes the music player's visibility. As an insets listener it pads the
 * view from the system bar and cutout insets. As the side bar's gray-area listener it returns
 * false. Any kind a method does not match falls into that method's else branch.
 */
package com.lanretix.pass.launcher.activity

import android.view.View
import androidx.arch.core.util.Function
import androidx.compose.runtime.Composable
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.lanretix.pass.launcher.sidebar.SideBarView
import com.lanretix.smartpass.ui.SmartpassColor
import com.lanretix.smartpass.ui.SmartpassTheme

class ActivityCallback(@JvmField val kind: Int) :
    Function<Any?, Any?>,
    OnApplyWindowInsetsListener,
    SideBarView.OnOverGrayListener {

    companion object {
        @JvmStatic
        @Composable
        fun contentColors(theme: SmartpassTheme): SmartpassColor.ContentColors {
            return theme.colors.content
        }
    }

    /**
     * The input is cast directly to MainActivity, so any other argument throws ClassCastException.
     * Kind 2 returns whether a tab is current. Every other kind returns null after changing the
     * music player, and kinds other than 2, 10, 11 and 12 make it visible.
     */
    override fun apply(input: Any?): Any? {
        val mainActivity = input as MainActivity
        when (kind) {
            2 -> {
                val isTabOpen = mainActivity.hasCurrentTab()
                // With no current tab nothing opens and false is returned; otherwise login is
                // required first or the news list opens directly.
                if (isTabOpen) {
                    if (mainActivity.isLoginRequired()) {
                        mainActivity.launchLogin("MENU_ID_NEWS_LIST", null, null, false)
                    } else {
                        mainActivity.openTab("MENU_ID_NEWS_LIST", false)
                    }
                }
                return isTabOpen
            }

            10 -> {
                mainActivity.updateMusicPlayerVisibility(false)
                return null
            }

            11 -> {
                mainActivity.setMusicPlayerHidden(true)
                return null
            }

            12 -> {
                mainActivity.setMusicPlayerHidden(false)
                return null
            }

            else -> {
                mainActivity.updateMusicPlayerVisibility(true)
                return null
            }
        }
    }

    /**
     * Reads the union of system bar and display cutout insets. Kinds 1, 4 and 6 pad only the
     * bottom, so a 48 px navigation bar gives padding (0, 0, 0, 48). Kind 8 pads all four sides,
     * and other kinds clear the padding. Returning CONSUMED stops these insets from reaching child
     * views.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        when (kind) {
            1 -> {
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()
                        or WindowInsetsCompat.Type.displayCutout())
                v.setPadding(0, 0, 0, systemBars.bottom)
                return WindowInsetsCompat.CONSUMED
            }

            4 -> {
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()
                        or WindowInsetsCompat.Type.displayCutout())
                v.setPadding(0, 0, 0, systemBars.bottom)
                return WindowInsetsCompat.CONSUMED
            }

            6 -> {
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()
                        or WindowInsetsCompat.Type.displayCutout())
                v.setPadding(0, 0, 0, systemBars.bottom)
                return WindowInsetsCompat.CONSUMED
            }

            8 -> {
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()
                        or WindowInsetsCompat.Type.displayCutout())
                v.setPadding(
                    systemBars.left,
                    systemBars.top,
                    systemBars.right,
                    systemBars.bottom
                )
                return WindowInsetsCompat.CONSUMED
            }

            else -> {
                v.setPadding(0, 0, 0, 0)
                return WindowInsetsCompat.CONSUMED
            }
        }
    }

    /**
     * Every kind, including 3 and 5, returns false.
     */
    override fun onClick(): Boolean {
        when (kind) {
            3 -> {
                return false
            }

            5 -> {
                return false
            }
        }
        return false
    }
}
