package com.lanretix.android.lola;

public final class BuildConfig {
}
