package com.lanretix.smartpass.feature.production;

public final class R {
}
