/*
 * Binds CommonTitleView's title field to a TextView found by id in a source view, and unbind
 * clears it. After one unbind the target is null, so a second call throws IllegalStateException.
 */
package com.lanretix.pass.launcher.osusume;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.obnotia.galaxy.ast.R;

public class CommonTitleView_ViewBinding implements Unbinder
{
    private CommonTitleView target;

    @UiThread
    public CommonTitleView_ViewBinding(final CommonTitleView target, final View source)
    {
        this.target = target;

        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        CommonTitleView target = this.target;

        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Clearing the target first is what makes a later unbind call fail at once.
        this.target = null;

        target.mTitleView = null;
    }
}
