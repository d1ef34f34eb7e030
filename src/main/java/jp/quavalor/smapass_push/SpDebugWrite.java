/*
 * Prints info logs under one tag only when a static flag is true; it starts false.
 */
package jp.quavalor.smapass_push;

import android.util.Log;

public final class SpDebugWrite {
  // info/debugログはtrueの時に出る
  private static boolean debugEnabled= false;

  public static void log(String logStr) {
    if (debugEnabled == true ) {
      Log.i("SmapassPushLibDebug", "SmapassPushLibDebug" + "   " + logStr);
    }
  }
}
