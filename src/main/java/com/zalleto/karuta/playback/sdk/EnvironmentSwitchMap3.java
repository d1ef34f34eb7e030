package com.zalleto.karuta.playback.sdk;

// Maps Environment constants to switch case indices
public abstract class EnvironmentSwitchMap3 {
    /**
     * Indexed by Environment ordinal. An unmapped slot stays 0, which matches no case.
     */
    public static final int[] $SwitchMap$com$zalleto$karuta$playback$sdk$Environment;

    static {
        int[] iArr = new int[Environment.values().length];
        // Each NoSuchFieldError is swallowed so the table still builds if one constant no longer
        // exists.
        try {
            iArr[Environment.Production.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[Environment.Staging.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[Environment.Testing.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        $SwitchMap$com$zalleto$karuta$playback$sdk$Environment = iArr;
    }
}
