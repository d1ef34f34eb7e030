package com.lanretix.android.smartpass;

/**
 * ksl のエラー情報を表す Exception
 *
 */
@SuppressWarnings("serial")
public class KSLException extends RuntimeException {

}
