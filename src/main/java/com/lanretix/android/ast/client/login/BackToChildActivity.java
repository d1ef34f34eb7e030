package com.lanretix.android.ast.client.login;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started by the login screen once a request is answered: bringing it up returns the requesting
 * application's task to the front, and it closes at once.
 */
public class BackToChildActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
