/*
 * Forwards platform font, text layout, activity launch and job scheduling calls through static
 * methods. Each method builds one platform object, or makes one call on the object passed in, and
 * returns the platform's result or nothing, keeping no state.
 */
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
    public static void D() {
    }

    /**
     * The three typefaceBuilder overloads each take one font source: an asset path, a File or a
     * FileDescriptor. They return the builder unbuilt, so the caller still sets options and calls
     * build.
     */
    public static Typeface.Builder typefaceBuilder(AssetManager assetManager, String path) {
        return new Typeface.Builder(assetManager, path);
    }

    public static Typeface.Builder typefaceBuilder(File file) {
        return new Typeface.Builder(file);
    }

    public static Typeface.Builder typefaceBuilder(FileDescriptor fileDescriptor) {
        return new Typeface.Builder(fileDescriptor);
    }

    /**
     * Fixed to the weight axis, so weightAxis(700f) gives the same axis as fontVariationAxis(700f, "wght").
     */
    public static FontVariationAxis weightAxis(float weight) {
        return new FontVariationAxis("wght", weight);
    }

    /**
     * Takes the value before the tag, the reverse of the platform constructor's order. Because the
     * two types differ, swapped arguments fail to compile rather than being silently mixed up.
     */
    public static FontVariationAxis fontVariationAxis(float value, String tag) {
        return new FontVariationAxis(tag, value);
    }

    public static void setFontVariationSettings(android.graphics.Paint paint, String settings) {
        paint.setFontVariationSettings(settings);
    }

    public static void clearFontVariationSettings(android.graphics.Paint paint) {
        paint.setFontVariationSettings(null);
    }

    public static void setJustificationMode(StaticLayout.Builder builder, int justificationMode) {
        // The mode is passed on unchecked, so its meaning comes only from the platform's
        // justification constants.
        builder.setJustificationMode(justificationMode);
    }

    public static void setLaunchDisplayId(ActivityOptions activityOptions, int displayId) {
        activityOptions.setLaunchDisplayId(displayId);
    }

    public static void enqueue(JobScheduler jobScheduler, JobInfo jobInfo, JobWorkItem jobWorkItem) {
        jobScheduler.enqueue(jobInfo, jobWorkItem);
    }

    public static void r() {
    }

    /**
     * Wraps the intent in the kind of work item that the enqueue wrapper above takes alongside a
     * JobInfo.
     */
    public static JobWorkItem jobWorkItem(Intent intent) {
        return new JobWorkItem(intent);
    }

    // JobIntentService's engine class is package-private; it is a platform JobServiceEngine.
    public static IBinder getBinder(JobServiceEngine jobServiceEngine) {
        return jobServiceEngine.getBinder();
    }
}
