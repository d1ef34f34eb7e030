package com.lanretix.android.smartpass;

/**
 * StreamLibraryのファイル情報格納構造体
 * 
 */
@SuppressWarnings("nls")
public final class KSLFileInfo {

}
