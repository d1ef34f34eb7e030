package com.obbedex.bvott.playback.coreplayer.unify;

public final class R {
}
