package com.obbedex.bvott.cast.corecast.unify;

public final class R {
}
