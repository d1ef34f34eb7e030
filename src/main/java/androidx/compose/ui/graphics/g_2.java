package androidx.compose.ui.graphics;

import android.app.ActivityOptions;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobServiceEngine;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.fonts.FontVariationAxis;
import android.os.IBinder;
import android.text.StaticLayout;

import java.io.File;
import java.io.FileDescriptor;

public final class g_2 {
    /**
     * Empty, so calling it has no effect, as with r.
     */
    public static void D() {
    }

    public static Typeface.Builder i(AssetManager assetManager, String str) {
        return new Typeface.Builder(assetManager, str);
    }

    public static Typeface.Builder k(File file) {
        return new Typeface.Builder(file);
    }

    public static Typeface.Builder l(FileDescriptor fileDescriptor) {
        return new Typeface.Builder(fileDescriptor);
    }

    /**
     * Fixed to the weight axis, so n(700f) gives the same axis as o(700f, "wght").
     */
    public static FontVariationAxis n(float f) {
        return new FontVariationAxis("wght", f);
    }

    /**
     * Here the value comes before the tag, the reverse of the constructor's order. A tag that is
     * not four printable ASCII characters makes the constructor throw IllegalArgumentException.
     */
    public static FontVariationAxis o(float f, String str) {
        return new FontVariationAxis(str, f);
    }

    public static void w(android.graphics.Paint paint, String str) {
        paint.setFontVariationSettings(str);
    }

    public static void v(android.graphics.Paint paint) {
        // Passing null clears any variation settings previously set on the paint.
        paint.setFontVariationSettings(null);
    }

    public static void x(StaticLayout.Builder builder, int i) {
        builder.setJustificationMode(i);
    }

    public static void s(ActivityOptions activityOptions, int i) {
        activityOptions.setLaunchDisplayId(i);
    }

    public static void u(JobScheduler jobScheduler, JobInfo jobInfo, JobWorkItem jobWorkItem) {
        jobScheduler.enqueue(jobInfo, jobWorkItem);
    }

    public static void r() {
    }

    public static JobWorkItem f(Intent intent) {
        return new JobWorkItem(intent);
    }

    // JobIntentService's engine class is package-private; it is a platform JobServiceEngine.
    public static IBinder p(JobServiceEngine jobServiceEngine) {
        return jobServiceEngine.getBinder();
    }
}
