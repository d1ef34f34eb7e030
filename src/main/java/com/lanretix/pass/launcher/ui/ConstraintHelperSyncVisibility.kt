/*
 * Acts as a ConstraintLayout helper that shows or hides views after each measure pass, depending
 * on whether a target view got a nonzero measured height. The target is named by a resource entry
 * name, read from the helper's first styleable attribute. That name is resolved to an id when the
 * helper is inflated and again when it is attached. The views it switches are the helper's own
 * referenced ids or, when it has none, every sibling whose constraints lead to the target.
 */
package com.lanretix.pass.launcher.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintHelper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import com.lanretix.pass.launcher.R

/**
 * 参照先Viewの高さに応じて、関連するViewの表示・非表示を合わせる仕組み
 */
class ConstraintHelperSyncVisibility
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintHelper(context, attrs, DEFAULT_FLAGS) {

    // Resource entry name of the target, read in init.
    private var referencedIdName: String? = null

    private var referencedId: Int? = null

    // Tries each source in order: the design-time id in edit mode, then a child of the parent
    // whose resource entry name equals the name, then a field of that name on R.id, then
    // getIdentifier. getIdentifier returns 0 when nothing matches, and updatePostMeasure ignores
    // 0. A null name leaves the earlier id unchanged.
    fun resolveReferencedId() {
        val name = referencedIdName ?: return

        val cl = parent as? ConstraintLayout

        val designId = if (isInEditMode) {
            val designInformation = cl?.getDesignInformation(0, name)
            designInformation as? Int
        } else {
            null
        }

        // リソースエントリ名からビューIDを直接探す
        val id = designId ?: cl?.children?.firstOrNull {
            // getResourceEntryName throws for children with NO_ID or ids not found in resources,
            // so those children simply do not match.
            try {
                context.resources.getResourceEntryName(it.id) == name
            } catch (_: Exception) {
                false
            }
        }?.id

        referencedId = id ?: (
                try {
                    val field = R.id::class.java.getField(name)
                    field.getInt(null)
                } catch (e: Exception) {
                    context.resources.getIdentifier(name, "id", context.packageName)
                }
        )
    }

    // Called from the ConstraintHelper constructor, while parent is still null, so only the R.id
    // and getIdentifier lookups can succeed here. onAttachedToWindow resolves the name again once
    // the helper has a parent.
    override fun init(attrs: AttributeSet?) {
        super.init(attrs)
        attrs ?: return
        val typedArray = context.theme
            .obtainStyledAttributes(
                attrs,
                R.styleable.ConstraintHelperSyncVisibility,
                0, 0
            )
        try {
            referencedIdName = typedArray.getString(0)
            resolveReferencedId()
        } finally {
            // Recycled in finally, so the typed array is released even if resolution throws.
            typedArray.recycle()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        resolveReferencedId()
    }

    // Runs after the container has measured its children, so measuredHeight reflects this pass. A
    // missing id, or one of 0 or below, switches nothing.
    override fun updatePostMeasure(container: ConstraintLayout?) {
        super.updatePostMeasure(container)
        val targetId = referencedId ?: return
        if (targetId > 0) {
            val targetView: View? = container?.getViewById(targetId)

            targetView ?: return

            val targetHeight = targetView.measuredHeight
            // With referenced ids, those views follow the target. Otherwise every other child of the
            // container that passes checkReferencedViewRecursive follows it.
            val views = if (mCount > 0) {
                getViews(container).asSequence()
            } else {
                container?.children?.filter {
                    /**
                     * 再帰的にたどって、参照先（ [targetView] ）まで辿る。
                     */
                    it !== targetView && it.checkReferencedViewRecursive(targetView)
                }
            }
            views?.forEach {
                // Any positive height, even 1 pixel, shows the followed views, and a height of 0
                // makes them GONE.
                it.visibility = if (targetHeight > 0) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}

/**
 * Whether this view is constrained to [target], directly or through the views it is constrained
 * to (followed inside the same ConstraintLayout).
 */
private fun View.checkReferencedViewRecursive(target: View, visited: MutableSet<Int> = mutableSetOf()): Boolean {
    if (this === target) return true
    // The set of visited ids stops the walk on constraint cycles. Views with NO_ID share one id,
    // so only the first of them is followed.
    if (!visited.add(id)) return false
    val params = layoutParams as? ConstraintLayout.LayoutParams ?: return false
    val container = parent as? ConstraintLayout ?: return false
    val anchors = intArrayOf(
        params.topToTop, params.topToBottom, params.bottomToTop, params.bottomToBottom,
        params.startToStart, params.startToEnd, params.endToStart, params.endToEnd,
        params.leftToLeft, params.leftToRight, params.rightToLeft, params.rightToRight,
        params.baselineToBaseline,
    )
    // Anchors to the parent are skipped because the container leads nowhere. For example, if C is
    // below B and B is below the target, C is linked to the target through B.
    return anchors.any { anchorId ->
        anchorId != View.NO_ID && anchorId != ConstraintLayout.LayoutParams.PARENT_ID &&
            (anchorId == target.id ||
                container.getViewById(anchorId)?.checkReferencedViewRecursive(target, visited) == true)
    }
}
