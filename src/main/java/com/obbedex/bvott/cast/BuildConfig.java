package com.obbedex.bvott.cast;

public final class BuildConfig {
}
