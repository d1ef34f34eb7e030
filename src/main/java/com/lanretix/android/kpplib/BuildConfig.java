package com.lanretix.android.kpplib;

public final class BuildConfig {
}
