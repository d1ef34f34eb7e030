package com.lanretix.android.smartpass;

/**
 * StreamLibraryの情報を格納する構造体
 * 
 */
@SuppressWarnings("nls")
public final class KSLLibInfo {

}
