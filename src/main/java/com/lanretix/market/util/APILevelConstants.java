/*
 * Version numbers for platform levels, used to choose code paths.
 */
package com.lanretix.market.util;

import android.os.Build;

public class APILevelConstants {
    public static final int OTHER_SDK_VERSION = -1;
    public static final int LOLLIPOP_SDK_VERSION = 21;
    public static final int M_SDK_VERSION = 23;
    public static final int NOUGAT_SDK_VERSION = 24;
    public static final int O_SDK_VERSION = 26;
    public static final int P_SDK_VERSION = 28;
    public static final int Q_SDK_VERSION = 29;
    public static final int R_SDK_VERSION = 30;
    public static final int S_SDK_VERSION = 31;

	/**
	 * Returns the highest listed level that is at most api, checked from the top down. From 24
	 * upward, the device must also run at least that level. Example: on a level-29 device with api
	 * 30, the R check fails on the device level and 29 is returned. With api 26 on a level-33
	 * device, 26 is returned. An api below 21 gives -1.
	 */
	public static int getSwitchValue(int api) {
		if (Build.VERSION.SDK_INT >= S_SDK_VERSION && S_SDK_VERSION <= api) {
	        return S_SDK_VERSION;
	    }
		if (Build.VERSION.SDK_INT >= R_SDK_VERSION && R_SDK_VERSION <= api) {
	        return R_SDK_VERSION;
	    }
		if (Build.VERSION.SDK_INT >= Q_SDK_VERSION && Q_SDK_VERSION <= api) {
	        return Q_SDK_VERSION;
	    }
	    if (Build.VERSION.SDK_INT >= P_SDK_VERSION && P_SDK_VERSION <= api) {
	        return P_SDK_VERSION;
	    }
	    if (Build.VERSION.SDK_INT >= O_SDK_VERSION && O_SDK_VERSION <= api) {
	        return O_SDK_VERSION;
	    }
	    if (Build.VERSION.SDK_INT >= NOUGAT_SDK_VERSION && NOUGAT_SDK_VERSION <= api) {
	        return NOUGAT_SDK_VERSION;
	    }
	    if (M_SDK_VERSION <= api) {
	        return M_SDK_VERSION;
	    }
	    if (LOLLIPOP_SDK_VERSION <= api) {
	        return LOLLIPOP_SDK_VERSION;
	    }

	    return OTHER_SDK_VERSION;
	}
}
