/*
 * Hosts a single child fragment whose class name comes from the "class_name" argument, creating it
 * once in onViewCreated and placing it in R.id.fragment. Before committing, it hands injected
 * preferences to a WebViewFragment and maps the "params" argument to a key that depends on the
 * child type. It also copies all of its own arguments when there are more than one. Activity
 * results received here are forwarded to whichever child currently occupies the container.
 */
package com.lanretix.pass.launcher.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.x.jack.JackComponent
import com.lanretix.smartpass.feature.FeatureFlag
import com.lanretix.smartpass.feature.FeatureManager
import com.lanretix.smartpass.preferences.AppPreferences
import com.lanretix.smartpass.ui.favorite.TabFavoriteFragment
import com.lanretix.smartpass.ui.pickablecoupon.TabPickableCouponDetailFragment
import com.lanretix.smartpass.ui.pickablecoupon.TabPickableCouponSelectFragment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class TabRootFragment : Hilt_TabRootFragment() {

    @Inject
    lateinit var appPrefs: AppPreferences

    @Inject
    lateinit var jackComponent: JackComponent

    @Inject
    lateinit var featureManager: FeatureManager

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tab_root, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // After recreation the fragment manager restores the child itself, so building another one
        // here would duplicate it.
        if (savedInstanceState != null) return

        // Without a class name the container is left empty.
        val className = arguments?.getString("class_name") ?: return

        // Guards against replacing a child that already fills the container.
        if (childFragmentManager.findFragmentById(R.id.fragment) != null) return

        val initTab = arguments?.getString("params")
        val initUrlFragment = arguments?.getString("url_fragment")

        // クラス名を元にフラグメント作成
        val factory = childFragmentManager.fragmentFactory
        val fragment = factory.instantiate(requireContext().classLoader, className)

        val args = Bundle()

        // WebViewFragmentの場合はアプリプリファレンスとJackComponentを渡す
        if (fragment is WebViewFragment) {
            fragment.storeAppPreferences(appPrefs, jackComponent)
        }


        // The flag decides which favorite class receives "init_tab"; with the flag on, a
        // TabFavoriteFragmentOld gets no init_tab, and with it off neither does a
        // TabFavoriteFragment.
        if (featureManager.isEnabled(FeatureFlag.ComposeFavorite)) {

            if (fragment is TabFavoriteFragment) {
                if (initTab != null) {
                    args.putString("init_tab", initTab)
                }
            }

        } else {

            if (fragment is TabFavoriteFragmentOld) {
                if (initTab != null) {
                    args.putString("init_tab", initTab)
                }
            }
        }

        if (fragment is TabPickableCouponSelectFragment) {
            if (initTab != null) {
                args.putString("EXTRA_PICKABLE_INFO", initTab)
            }
        }

        if (fragment is TabPickableCouponDetailFragment) {
            if (initTab != null) {
                args.putString("EXTRA_PICKABLE_INFO", initTab)
            }
        }

        // 引数が複数ある場合はすべて引き継ぐ
        if (arguments != null && arguments!!.size() > 1) {
            // With only "class_name" nothing is copied; with "class_name" plus "params", the child
            // receives both along with its init_tab. putAll runs last, so a parent key named
            // init_tab or EXTRA_PICKABLE_INFO would replace the value set above.
            args.putAll(arguments)
        }

        // 子Fragmentの準備
        fragment.arguments = args

        // 新たなフラグメントに切り替え
        childFragmentManager.beginTransaction().replace(R.id.fragment, fragment).commit()
    }

    // 子Fragmentにぶら下がって表示されている場合、アクティビティリザルトを子に転送する
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When no child is present the result stops here after super.
        findChildFragment()?.onActivityResult(requestCode, resultCode, data)
    }

    // 子Fragmentを取得する(表示対象となっているFragmentを返す)
    fun findChildFragment(): Fragment? {
        return childFragmentManager.findFragmentById(R.id.fragment)
    }

    companion object {}
}
