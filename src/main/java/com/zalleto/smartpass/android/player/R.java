package com.zalleto.smartpass.android.player;

public final class R {

    public static final class bool {
    }

    public static final class id {
    }

    public static final class layout {
    }
}
