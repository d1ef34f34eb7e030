/*
 * Base class for the app's activities that ties each lifecycle step to the application object and
 * to analytics. onCreate and onDestroy register and unregister the activity with the application,
 * and onStart and onStop report to the tracker. onPause and onResume notify the application and
 * the Adjust SDK. It also turns off the default transition when starting activities, offers an
 * optional animated finish on back, and can show a tappable return message held by the
 * application.
 */
package com.lanretix.pass.launcher.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.adjust.sdk.Adjust;
import com.google.analytics.tracking.android.EasyTracker;
import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.application.SmapassApplication;
import com.lanretix.pass.launcher.common.AnalyticsUtility;
import com.lanretix.pass.launcher.common.LogUtil;

public abstract class BaseActivity extends Activity {
    private boolean finishing = false;
    private boolean interceptBackPress = false;
    private long lastActionTime = 0;
    protected boolean reloadOnResume = false;

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        super.startActivity(intent, options);
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EasyTracker.getInstance(getApplicationContext()).activityStart(this);
        new AnalyticsUtility.CxA().from(this).track((Context) this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance(getApplicationContext()).activityStop(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subclass can return false from isTrackingEnabled to stay out of the application's
        // activity list.
        if (isTrackingEnabled()) {
            ((SmapassApplication) getApplication()).addActivity(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((SmapassApplication) getApplication()).removeActivity(this);
    }

    protected boolean isAppReady() {
        return SmapassApplication.isInitialized();
    }

    protected void setInterceptBackPress(boolean enabled) {
        this.interceptBackPress = enabled;
    }

    @Override
    public void onBackPressed() {
        // When enabled, back finishes with the slide animation instead of the default back
        // handling.
        if (this.interceptBackPress) {
            finishWithAnimation();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The finishing flag makes repeated calls, such as a quick double back press, finish and
     * animate only once. onPause and onResume clear the flag so a later call works again.
     */
    protected void finishWithAnimation() {
        if (this.finishing) {
            return;
        }
        this.finishing = true;
        finish();
        overridePendingTransition(R.animator.slide_in_from_left, R.animator.slide_out_to_right);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.finishing = false;
        SmapassApplication app = (SmapassApplication) getApplication();
        app.onPauseActivity(this);
        Adjust.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.finishing = false;
        SmapassApplication app = (SmapassApplication) getApplication();
        // reloadOnResume and isPageTrackable let subclasses control what the application does on
        // resume.
        app.onResumeActivity(this, this.reloadOnResume, isPageTrackable());
        Adjust.onResume();
    }

    /**
     * Shows the application's pending return message in the given view, or hides the view
     * (visibility 8 is GONE) when there is none. A tap starts the stored return intent, then hides
     * the view and clears the message. If the start fails, the error is logged and the message is
     * still cleared.
     */
    protected void updateReturnMessage(final TextView returnMessageView) {
        final SmapassApplication app = (SmapassApplication) getApplication();
        if (app.hasReturnMessage()) {
            returnMessageView.setText(app.getReturnMessage());
            returnMessageView.setVisibility(0);
            returnMessageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        BaseActivity.this.startActivity(app.getReturnIntent());
                    } catch (Exception e) {
                        LogUtil.error("BaseActivity", "updateReturnMessage: " + e.getMessage());
                    }
                    returnMessageView.setVisibility(8);
                    app.clearReturnMessage();
                }
            });
            return;
        }
        returnMessageView.setVisibility(8);
    }

    protected boolean isTrackingEnabled() {
        return true;
    }

    protected boolean isPageTrackable() {
        return true;
    }
}
