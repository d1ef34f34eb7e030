package com.lanretix.android.kpplib;

/**
 * SDK定数クラス
 */
public final class KppLibConstants {
}
