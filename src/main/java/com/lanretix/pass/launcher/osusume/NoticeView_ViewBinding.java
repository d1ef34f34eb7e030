/*
 * Sets NoticeView's body text and top stroke fields, each tied to a layout id under the given
 * source, and clears both on unbind.
 */
package com.lanretix.pass.launcher.osusume;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanretix.android.smartpass.R;

public class NoticeView_ViewBinding implements Unbinder
{
    /**
     * Null after unbind, which is how a second unbind is detected and rejected with
     * IllegalStateException.
     */
    private NoticeView target;

    @UiThread
    public NoticeView_ViewBinding(NoticeView target, View source) {
        this.target = target;

        target.mBodyText = Utils.b(source, R.id.text_body, "field 'mBodyText'", TextView.class);
        target.mTopStroke = Utils.a(source, R.id.top_stroke, "field 'mTopStroke'");
    }

    @Override
    @CallSuper
    public void unbind() {
        NoticeView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBodyText = null;
        target.mTopStroke = null;
    }
}
