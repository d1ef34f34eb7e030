/*
 * A bottom bar built on Material's BaseTransientBottomBar, using a content view and animation
 * callback given by the caller. Its internal constructor limits creation to the same module.
 */
package com.lanretix.pass.launcher.ui

import android.content.Context
import android.view.ViewGroup
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.ContentViewCallback

/**
 * カスタムスナックバー
 */
class CustomSnackBar internal constructor(
    context: Context, parent: ViewGroup,
    content: ViewGroup, contentViewCallback: ContentViewCallback
) : BaseTransientBottomBar<CustomSnackBar>(context, parent, content, contentViewCallback) {

    companion object
}
