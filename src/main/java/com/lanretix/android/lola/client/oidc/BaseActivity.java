package com.lanretix.android.lola.client.oidc;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity 基底クラス<br>
 * <br>
 * 現在は実装なし
 */
public class BaseActivity extends AppCompatActivity
{
}
