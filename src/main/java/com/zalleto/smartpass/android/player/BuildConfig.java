package com.zalleto.smartpass.android.player;

public final class BuildConfig {
}
