/*
 * Shows a titled list of setting choices. onCreateView inflates the layout and builds the view
 * binding by hand. onViewCreated fills the fake action bar from the arguments and wires a vertical
 * RecyclerView to a SettingContentAdapter fed with the parcelled items. The binding exists only
 * between onCreateView and onDestroyView, which is why onViewCreated dereferences it with !!. The
 * back icon pops the parent fragment manager's back stack.
 */
package com.normetor.player.playback.internal.mobile.dialog.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBindings
import androidx.recyclerview.widget.RecyclerView
import com.normetor.player.playback.databinding.FragmentSettingChoiceBinding
import com.normetor.player.playback.databinding.ViewFakeActionbarBinding
import com.lanretix.android.smartpass.R

internal class SettingChoiceFragment : Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; cleared so the fragment keeps no views
     * after its view is destroyed.
     */
    private var binding: FragmentSettingChoiceBinding? = null
    private val onSettingContentClicked = object : SettingContentAdapter.OnSettingContentClicked {}
    private lateinit var settingContentAdapter: SettingContentAdapter

    /**
     * Both callbacks default to shared no-op actions until a caller assigns them.
     */
    internal var onSettingItemClicked: (SettingDataItem) -> Unit =
        SettingItemClickedAction.instance
    internal var onBackKeyClicked: () -> Unit =
        BackKeyClickedAction.instance

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_setting_choice, container, false)
        // Records which required view was not found, so the exception names it: the action bar is
        // checked first, then the recycler.
        var missingId = R.id.fake_action_bar_view
        val fakeActionBarView = ViewBindings.findChildViewById<View>(root, R.id.fake_action_bar_view)
        if (fakeActionBarView != null) {
            val fakeActionbar = ViewFakeActionbarBinding.bind(fakeActionBarView)
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(root, R.id.rv_setting_choices)
            if (recyclerView != null) {
                val newBinding = FragmentSettingChoiceBinding(
                    root as LinearLayoutCompat,
                    fakeActionbar,
                    recyclerView
                )
                binding = newBinding
                return newBinding.root
            }
            missingId = R.id.rv_setting_choices
        }
        // Reached only when a required child view is absent.
        throw NullPointerException(
            "Missing required view with ID: " + root.resources.getResourceName(missingId)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing title argument shows as an empty string.
        binding!!.fakeActionbar.titleText.text = arguments?.getString(KEY_TITLE, "") ?: ""
        binding!!.fakeActionbar.backIcon.apply {
            visibility = View.VISIBLE
            setImageDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_back)
            )
            setOnClickListener {
                parentFragmentManager.popBackStack()
            }
        }
        settingContentAdapter = SettingContentAdapter(
            settingDataItemDiffCallback = SettingDataItemDiffCallback(),
            onSettingContentClicked = onSettingContentClicked
        )
        binding!!.recyclerView.apply {
            layoutManager = LinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            adapter = settingContentAdapter
        }
        // Items arrive as a parcelable list under KEY_SETTING_ITEM; without that argument the list
        // stays empty.
        arguments?.getParcelableArrayList<SettingDataItem>(KEY_SETTING_ITEM)?.let {
            settingContentAdapter.submitList(it)
        }
    }

    private companion object {
        const val KEY_SETTING_ITEM = "key_setting_item"
        const val KEY_TITLE = "key_title"
    }
}
