/*
 * Shows a popup card dialog for the playback screen. onCreateView inflates the card layout and
 * binds each required child into a PopupCardBinding, failing with the missing view's resource
 * name. onViewCreated then fills the title, message, alignment and action labels from
 * dialogObject.popupData, hides the secondary action and every image view, and gives the card a
 * rounded background that is rebuilt on layout changes. Only the primary action does work: it
 * starts the view model's skip-epilogue call and asks the activity's playback service to dismiss
 * this dialog by its request code.
 */
package com.zalleto.karuta.playback.sdk

import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings
import com.google.android.material.imageview.ShapeableImageView
import com.lanretix.android.smartpass.R
import com.zalleto.karuta.common.uiutils.extensions.viewLifecycle
import kotlinx.coroutines.launch

/**
 * The base class supplies dialogObject, whose controller, requestCode and popupData drive
 * everything below.
 */
class PopupCardDialogFragment : BaseDialogFragment<PopupState>() {

    /**
     * Assigned in onCreateView; onViewCreated and the click handlers read it, so they rely on the
     * view having been created first.
     */
    private var binding: PopupCardBinding by viewLifecycle()

    /**
     * Handles the primary action tap; when dialogObject has no controller the tap is ignored and
     * the dialog stays open.
     */
    fun primaryAction() {
        val controller = dialogObject.controller
        if (controller != null) {
            val dialogId = dialogObject.requestCode
            val activity = controller.activity
            val viewModel = activity.viewModel
            // Launched in the view model's scope, so onSkipEpilogue runs asynchronously and is not
            // waited on; the dismissal below is requested straight away.
            viewModel.viewModelScope.launch { viewModel.onSkipEpilogue() }
            // Dismissal is requested from the activity's playback service by request code rather
            // than by calling dismiss on this fragment.
            activity.playbackService.value.dismissDialog(dialogId)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // isCancelable here is the fragment's property, not the dialog's; onViewCreated later
            // overwrites it from the popup data.
            isCancelable = false
            setCanceledOnTouchOutside(false)
            // A transparent window background leaves only the card's own rounded drawable visible
            // around its corners.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false, so the returned view is attached by the fragment machinery, not
        // here.
        val view = inflater.inflate(R.layout.dialog_popup_card, container, false)
        // Bind every required child view; the id of the first missing one is reported
        var missingId = R.id.label_action_primary
        val labelActionPrimary = ViewBindings.findChildViewById<TextView>(view, R.id.label_action_primary)
        if (labelActionPrimary != null) {
            missingId = R.id.label_action_secondary
            // The secondary label is only checked for presence; it is not passed to the binding,
            // which takes the other eleven children plus the root.
            if (ViewBindings.findChildViewById<TextView>(view, R.id.label_action_secondary) != null) {
                missingId = R.id.label_action_tertiary
                val labelActionTertiary = ViewBindings.findChildViewById<TextView>(view, R.id.label_action_tertiary)
                if (labelActionTertiary != null) {
                    missingId = R.id.label_message
                    val labelMessage = ViewBindings.findChildViewById<TextView>(view, R.id.label_message)
                    if (labelMessage != null) {
                        missingId = R.id.label_title
                        val labelTitle = ViewBindings.findChildViewById<TextView>(view, R.id.label_title)
                        if (labelTitle != null) {
                            missingId = R.id.layout_action_primary
                            val layoutActionPrimary =
                                ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.layout_action_primary)
                            if (layoutActionPrimary != null) {
                                missingId = R.id.layout_action_secondary
                                val layoutActionSecondary =
                                    ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.layout_action_secondary)
                                if (layoutActionSecondary != null) {
                                    missingId = R.id.layout_action_tertiary
                                    val layoutActionTertiary =
                                        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.layout_action_tertiary)
                                    if (layoutActionTertiary != null) {
                                        missingId = R.id.layout_card
                                        val layoutCard =
                                            ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.layout_card)
                                        if (layoutCard != null) {
                                            missingId = R.id.layout_image
                                            val layoutImage =
                                                ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.layout_image)
                                            if (layoutImage != null) {
                                                missingId = R.id.view_icon_outside
                                                val viewIconOutside =
                                                    ViewBindings.findChildViewById<ImageView>(view, R.id.view_icon_outside)
                                                if (viewIconOutside != null) {
                                                    missingId = R.id.view_image
                                                    val viewImage =
                                                        ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.view_image)
                                                    if (viewImage != null) {
                                                        // The layout root is assumed to be a
                                                        // ConstraintLayout; any other root type throws
                                                        // ClassCastException here.
                                                        val root = view as ConstraintLayout
                                                        binding = PopupCardBinding(
                                                            root, labelActionPrimary, labelActionTertiary,
                                                            labelMessage, labelTitle, layoutActionPrimary,
                                                            layoutActionSecondary, layoutActionTertiary, layoutCard,
                                                            layoutImage, viewIconOutside, viewImage
                                                        )
                                                        return root
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; missingId then holds the id tried last, and
        // getResourceName turns it into its full package:type/entry name.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // For each text field below, an explicit string wins over a resource id. Title and primary
        // label fall back to an empty string, while the message and tertiary action are hidden
        // when both are null; those chains work because a let that assigns returns Unit, which is
        // non-null and stops the elvis.
        super.onViewCreated(view, savedInstanceState)

        // Setup data
        with(dialogObject.popupData) {
            // Setup cancellation
            isCancelable = cancelable

            // Setup title
            binding.labelTitle.text = titleText
                ?: titleResId?.let { resources.getString(it) }
                        ?: ""

            // Setup message
            (messageText?.let { binding.labelMessage.text = it }
                ?: messageResId?.let { binding.labelMessage.text = resources.getString(it) })
                ?: run { binding.labelMessage.isVisible = false }
            // TEXT_START and TEXT_END follow the paragraph's text direction, so Start and End swap
            // sides in right-to-left text while Center does not.
            binding.labelMessage.textAlignment = when (messageTextAlignment) {
                TextAlignment.Start -> View.TEXT_ALIGNMENT_TEXT_START
                TextAlignment.Center -> View.TEXT_ALIGNMENT_CENTER
                TextAlignment.End -> View.TEXT_ALIGNMENT_TEXT_END
            }

            // Setup primary action
            binding.labelActionPrimary.text = primaryActionText
                    ?: primaryActionTextResId?.let { resources.getString(it) }
                            ?: ""

            // Setup secondary action
            binding.layoutActionSecondary.isVisible = false

            // Setup tertiary action
            (tertiaryActionText?.let { binding.labelActionTertiary.text = it }
                ?: tertiaryActionTextResId?.let { binding.labelActionTertiary.text = resources.getString(it) })
                ?: run { binding.layoutActionTertiary.isVisible = false }

            // Setup images
            binding.viewImage.isVisible = false
            // The image area and outside icon are always hidden, whatever the popup data holds,
            // yet the binding still requires them to exist.
            binding.layoutImage.isVisible = false
            binding.viewIconOutside.isVisible = false
        }

        // Setup card radius
        binding.layoutCard.addOnLayoutChangeListener { view, l, t, r, b, oL, oT, oR, oB ->
            val radius = resources.getDimensionPixelSize(R.dimen.space_4x)
            // Runs on every layout change of the card, replacing its background with a new
            // drawable whose fill colour, space_4x corner radius and size follow the card's
            // current width and height.
            binding.layoutCard.background = GradientDrawable().apply {
                setColor(ContextCompat.getColor(requireContext(), R.color.popup_card_surface))
                setSize(view.width, view.height)
                cornerRadius = radius.toFloat()
            }
        }

        // Setup touch handler
        binding.layoutActionPrimary.setOnClickListener { primaryAction() }
        // Empty listeners still make these views clickable, so taps on them are consumed instead
        // of passing through; only the primary layout reacts.
        binding.layoutActionSecondary.setOnClickListener {}
        binding.layoutActionTertiary.setOnClickListener {}
        // Taps on the root area around the card are swallowed without any effect.
        binding.root.setOnClickListener {}

        // Consume clicks on the card and the outside icon
        binding.layoutCard.setOnClickListener {}
        binding.viewIconOutside.isClickable = true
        binding.viewIconOutside.setOnClickListener {}
    }
}
