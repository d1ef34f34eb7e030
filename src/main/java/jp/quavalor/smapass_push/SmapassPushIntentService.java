/*
 * Receives enqueued work, logs its action string and dispatches on that string to
 * SmapassPushAstManager calls or to a saved boolean preference. Retry, daily-alarm and image
 * branches require a Popinfo device ID. Matching retries also check the stored matching status: an
 * add retry runs only while the status is not true, and a delete retry only while it is true. An
 * image request is tried once; only a failed first attempt schedules a retry.
 */
package jp.quavalor.smapass_push;

import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.JobIntentService;

import jp.quavalor.popinfo.sdk.Popinfo;

/**
 * Runs work enqueued with one of the jp.quavalor.smapass_push action strings. An intent without an
 * action is dropped without logging.
 */
public class SmapassPushIntentService extends JobIntentService {
  @Override
  protected void onHandleWork(Intent intent) {

    // Rejects work with no action before logging, so the log line below always has an action to
    // print.
    if (intent == null || intent.getAction() == null) {
      return;
    }
    String mAction = intent.getAction();
    SpDebugWrite.log("SmapassPushIntentService recv action:" + mAction);
    handleAction(mAction, intent);
  }

  /**
   * Actions not listed below are ignored silently. The retry, daily-alarm and image branches do
   * their work only while Popinfo.getDeviceId(this) returns non-null.
   */
  private void handleAction(final String action, final Intent intent) {
    if (action == null || intent == null) return;
    else if (action.equals("jp.quavalor.smapass_push.ACTION_RETRY_TO_DL_LIST")) {
      if (Popinfo.getDeviceId(this) != null) {
        SmapassPushAstManager.retryDailyAlarm(this);
      } else {
        SpDebugWrite.log(" No popinfo ID. Do not retry "  + action);
      }
    } else if (action.equals("jp.quavalor.smapass_push.ACTION_RETRY_ADD_MATCHING")) {
      // Skips the add retry when matching is already true, so a match that succeeded is not added
      // again.
      if ((Popinfo.getDeviceId(this) != null) && (SmapassPushAstManager.getMatchingStatus(this) != true)) {
        SmapassPushAstManager.retryAddMatching(this);
      } else {
        SpDebugWrite.log( " No popinfo ID Do not retry or invalid MatchingStatus " + action + "status:" + SmapassPushAstManager.getMatchingStatus(this));
      }
    } else if (action.equals("jp.quavalor.smapass_push.ACTION_RETRY_DELETE_MATCHING")) {
      // This branch has no device ID check; only the matching status decides whether the delete
      // retry runs.
      if (SmapassPushAstManager.getMatchingStatus(this) == true) {
        SmapassPushAstManager.deleteMatching(this);
      } else {
        SpDebugWrite.log(" Matchng status NG. Do not retry "  + action);
      }
    } else if (action.equals("jp.quavalor.smapass_push.ACTION_A_DAY_ALARM")) {
      if (Popinfo.getDeviceId(this) != null) {
        // Starts the daily alarm before running today's pass, so both happen on each
        // ACTION_A_DAY_ALARM.
        SmapassPushAstManager.startDailyAlarm(this);
        SmapassPushAstManager.runDailyAlarm(this);
      } else {
        SpDebugWrite.log(" No popinfo ID. Do not retry "  + action);
      }
    } else if (action.equals("jp.quavalor.smapass_push.ACTION_ADD_MATCHING")) {
      SpDebugWrite.log("try ACTION_ADD_MATCHING");
      Bundle bundle = intent.getExtras();
      String bravovelToken = bundle.getString("BRAVOVEL_TOKEN");
      SmapassPushAstManager.addMatching(this , bravovelToken);
    } else if (action.equals("jp.quavalor.smapass_push.ACTION_DELETE_MATCHING")) {
      SpDebugWrite.log("try ACTION_DELETE_MATCHING");
      SmapassPushAstManager.deleteMatching(this);
    } else if (action.equals("jp.quavalor.smapass_push.ACTION_IMAGE_REQUEST")
            || action.equals("jp.quavalor.smapass_push.ACTION_RETRY_IMAGE_REQUEST")) {
      if (Popinfo.getDeviceId(this) != null) {
        Bundle bundle = intent.getExtras();
        String imageUrl = bundle.getString("PUSH_IMAGE_URL");
        String cp = bundle.getString("PUSH_IMAGE_CP");
        boolean result = SmapassPushAstManager.saveImageRequest(this, imageUrl, cp);
        // Only the first ACTION_IMAGE_REQUEST schedules a retry on failure; a failed
        // ACTION_RETRY_IMAGE_REQUEST only logs, so retries do not chain from here.
        if (action.equals("jp.quavalor.smapass_push.ACTION_IMAGE_REQUEST") && result != true) {
          SpDebugWrite.log("set retry IMAGE_REQUEST");
          SmapassPushAstManager.scheduleImageRetry(this, imageUrl, cp);
        } else {
          if (result == true) {
            SpDebugWrite.log("IMAGE_REQUEST dl success");
          }
          else {
            SpDebugWrite.log("IMAGE_REQUEST retry NG");
          }
        }
      } else {
        SpDebugWrite.log(" IMAGE_REQUEST received");
        SpDebugWrite.log(" But no popinfo ID. Do not run Image Download");
      }
    } else if (action.equals("jp.quavalor.smapass_push.ACTION_SET_PUSH_ENABLED")) {
      SpDebugWrite.log("ACTION_SET_PUSH_ENABLED");
      Bundle bundle = intent.getExtras();
      // Bundle.getBoolean returns false when PUSH_ENABLED is absent, so a missing extra stores
      // push as disabled.
      boolean result = bundle.getBoolean("PUSH_ENABLED");
      PushLibUtils.saveBoolean(this, "popinfo_push_enabled", result);
    }

  }

}
