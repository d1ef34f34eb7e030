/*
 * Fragment activity base whose callOuterActivity starts intents through the superclass
 * startActivity, skipping any subclass override.
 */
package com.lanretix.market.core;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

public class KMTabSubjectActivity extends FragmentActivity {
	String activityTitle = "-";

	public void callOuterActivity(Intent intent){
		super.startActivity(intent);
	}

}
