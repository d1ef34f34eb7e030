/*
 * Connects CampaignBannerView's two view fields to children of a source view, then clears them
 * again. The constructor looks up both views by id and assigns them to the target. unbind nulls
 * the fields and forgets the target, so a second unbind throws IllegalStateException.
 */
package com.lanretix.pass.launcher.osusume;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.ui.AspectImageView;

public class CampaignBannerView_ViewBinding implements Unbinder
{
    private CampaignBannerView target;

    @UiThread
    public CampaignBannerView_ViewBinding(final CampaignBannerView target, final View source)
    {
        this.target = target;

        // Both lookups are required, so a missing id makes binding fail instead of leaving the
        // field null.
        target.mLayoutImageView = Utils.findRequiredView(source, R.id.layout_smapass_banner, "field 'mLayoutImageView'");
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_body, "field 'mImageView'",
            AspectImageView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        CampaignBannerView target = this.target;

        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.mLayoutImageView = null;
        target.mImageView = null;
    }
}
