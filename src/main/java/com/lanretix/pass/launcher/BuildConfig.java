package com.lanretix.pass.launcher;

public final class BuildConfig {
}
