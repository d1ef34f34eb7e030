/*
 * Chooses between platform calls whose form differs across SDK levels. It covers reading a task's
 * id, parsing HTML text, and turning a TextView into a tappable link built from that HTML parsing.
 */
package com.lanretix.market.util;

import android.app.ActivityManager;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

/**
 * Android SDK毎の差異を吸収する
 */
public class ApiDifferencesUtil {

	public static int getTaskId(  ActivityManager.RunningTaskInfo taskInfo ) {
		if ( taskInfo == null ) return -1;

		// getSwitchValue(Q) returns 29 only on a device at level 29 or higher, so those devices
		// read taskId and older ones read id. A null task gives -1.
		if (Build.VERSION_CODES.Q == APILevelConstants.getSwitchValue(APILevelConstants.Q_SDK_VERSION)) {
			return taskInfo.taskId;
		}
		else {
			return taskInfo.id;
		}
	}

	public static Spanned htmlFromHtml(String source) {
		// From N onward, the flag-taking overload is used in legacy mode; older levels use the
		// one-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
		} else {
			return Html.fromHtml(source);
		}
	}

	public static void makeLinkView(TextView linkTextView, String linkName, String href) {
		// Builds anchor markup from the link text and href and parses it. LinkMovementMethod then
		// makes the anchor respond to taps.
		String linkString = "<a href=" + href + ">" + linkName + "</a>";
		Spanned linkHtml = htmlFromHtml(linkString);
		linkTextView.setText(linkHtml);
		linkTextView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	public static void makeLinkView(TextView linkTextView, String linkName, String href, String prefixString, String suffixString) {
		String linkString = "<a href=" + href + ">" + linkName + "</a>";
		// A null or empty prefix or suffix is skipped. Otherwise it is joined as raw text before
		// parsing, so any markup in it is also interpreted.
		if (!TextUtils.isEmpty(prefixString)) {
			linkString = prefixString + linkString;
		}
		if (!TextUtils.isEmpty(suffixString)) {
			linkString = linkString + suffixString;
		}
		Spanned linkHtml = htmlFromHtml(linkString);
		linkTextView.setText(linkHtml);
		linkTextView.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
