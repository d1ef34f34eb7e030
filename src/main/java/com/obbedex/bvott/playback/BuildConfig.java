package com.obbedex.bvott.playback;

public final class BuildConfig {
}
