/*
 * Builds a geofence from a settings Bundle, checking latitude, longitude, radius and an "in"/"out"
 * mode, with an optional expiration in seconds and an optional accuracy limit, and can pack it
 * back into a Bundle. isInRange joins the accuracy check with a distance test against the radius.
 * getGeofenceInTime walks a location list and stores in mGeofenceInTime the time of the last
 * in-range sample in the leading run. checkExpiration reads that stored time, so getGeofenceInTime
 * must run first. It measures elapsed milliseconds against expiration seconds times 1000, using
 * the wall clock for "in" and the newest sample time for "out".
 */
package com.lanretix.android.klop;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

class OpoGeofence {
   private static final String TAG = OpoGeofence.class.getSimpleName();

   private static final String KEY_LATITUDE   = "latitude";
   private static final String KEY_LONGITUDE  = "longitude";
   private static final String KEY_RADIUS     = "radius";
   private static final String KEY_INOUT      = "inout";
   private static final String KEY_EXPIRATION = "expiration";
   private static final String KEY_ACCURACY   = "accuracy";

   //これ以上は受け取らない。
   private static final long MAX_EXPIRATION = 5400; //秒
   /**
    * A radius below this is rejected, so 0.5 fails and 1.0 passes.
    */
   private static final float MIN_RADIUS = 1.0f;

   double mLatitude;
   double mLongitude;
   float mRadius;
   String mInOut;
   long mExpiration;
   float mAccuracy;
   /**
    * Set only by getGeofenceInTime; while it is still 0, checkOutExpiration treats the fence as
    * not yet entered.
    */
   long mGeofenceInTime;

   /**
    * All fields keep Java defaults: zeros, and null for mInOut.
    */
   OpoGeofence() {
      //DO NOTHING
   }

   /**
    * Throws IllegalArgumentException at the first failed check. Latitude, longitude, radius and
    * inout are required, while expiration and accuracy stay 0 when absent.
    */
   OpoGeofence(Context context, KLoPLib.OpoGeofenceData opoGeofenceData) {
      Log.v(TAG, "OpoGeofence()");

      // 前提条件 1 :引数
      if (context == null) throw new IllegalArgumentException("context == null");

      // 前提条件 2 :前提条件（設定値取得成功）
      // 引数チェック
      if (opoGeofenceData == null) throw new IllegalArgumentException("data == null");
      if (opoGeofenceData.settingData == null) throw new IllegalArgumentException("settingData == null");

      // 設定値取得
      Bundle data = opoGeofenceData.settingData;

      // Latitude
      if (!data.containsKey(KEY_LATITUDE)) throw new IllegalArgumentException("キーが含まれていない: " + KEY_LATITUDE);
      mLatitude = data.getDouble(KEY_LATITUDE);
      // Both bounds are inclusive, so 90.0 passes and 90.1 fails.
      if (mLatitude < -90.0 || 90 < mLatitude) {
         throw new IllegalArgumentException("mLatitude < -90.0 || 90 < mLatitude: mLatitude=" + mLatitude);
      }

      // Longitude
      if (!data.containsKey(KEY_LONGITUDE)) throw new IllegalArgumentException("キーが含まれていない: " + KEY_LONGITUDE);
      mLongitude = data.getDouble(KEY_LONGITUDE);
      if (mLongitude < -180.0 || 180 < mLongitude) {
         throw new IllegalArgumentException("mLongitude < -180.0 || 180 < mLongitude: mLongitude=" + mLongitude);
      }

      // Radius
      if (!data.containsKey(KEY_RADIUS)) throw new IllegalArgumentException("キーが含まれていない: " + KEY_RADIUS);
      mRadius = data.getFloat(KEY_RADIUS);
      if (mRadius < MIN_RADIUS) throw new IllegalArgumentException("mRadius < " + MIN_RADIUS + ": mRadius=" + mRadius);

      // InOut
      if (!data.containsKey(KEY_INOUT)) throw new IllegalArgumentException("キーが含まれていない: " + KEY_INOUT);
      mInOut = data.getString(KEY_INOUT);
      // The match is exact and case-sensitive, so "IN" is rejected.
      if (!"in".equals(mInOut) && !"out".equals(mInOut))
         throw new IllegalArgumentException("mInOut: " + mInOut);

      // Expiration
      if (data.containsKey(KEY_EXPIRATION)) {
         mExpiration = data.getLong(KEY_EXPIRATION);
         // Only the upper limit is checked: 5400 seconds (90 minutes) passes and 5401 fails.
         if (mExpiration > MAX_EXPIRATION) {
            throw new IllegalArgumentException("mExpiration < " + MAX_EXPIRATION + ": mExpiration=" + mExpiration);
         }
      }
      // Accuracy
      if (data.containsKey(KEY_ACCURACY)) {
         // The default of 0 turns the accuracy check off.
         mAccuracy = data.getFloat(KEY_ACCURACY);
      }
   }

   //指定範囲検知
   boolean isInRange(KLoPLib.LocationData locationData) {
      if (locationData == null) {
         Log.d(TAG, "isInRange() locationData is null");
         LogOpo.write(TAG, "isInRange() locationData is null");
         return false;
      }

      // Accuracy is checked first, so an imprecise fix counts as outside even when its position is
      // close.
      if (!checkAccuracy(locationData)) {
         Log.d(TAG, "isInRange() The accuracy is greater than the value specified.");
         LogOpo.write(TAG, "isInRange() The accuracy is greater than the value specified.");
         return false;
      }

      //指定範囲内かの判定。指定範囲（radius）内の場合true
      float distance = (float) Util.getDistance(mLatitude, mLongitude, locationData.latitude, locationData.longitude);
      // The boundary is inclusive: a distance equal to the radius counts as inside.
      boolean result =  (distance <= mRadius);
      StringBuffer sb = new StringBuffer();
      sb.append("LocationData Lon[" +  locationData.longitude + "] Lat[" + locationData.latitude + "] Accuracy[" + locationData.accuracy + "]\n");
      sb.append("OpoMessage   Lon[" + mLongitude + "] Lat[" + mLatitude + "] Accuracy[" + mAccuracy + "]\n");
      sb.append("Distance: " + distance + "   Accuracy: " + locationData.accuracy + "   Radius: " + mRadius + "\n");
      sb.append("isInRange() Result: " + result);
      Log.d(TAG, sb.toString());
      LogOpo.write(TAG, sb.toString());
      return result;
   }

   //指定範囲内か
   boolean isInSpecified() {
      // The constructor allows only "in" or "out", so anything but "in" means the "out" mode.
      if (mInOut.equals("in")) {
         return true;
      } else {
         return false;
      }
   }

   //計測精度チェック
   boolean checkAccuracy(KLoPLib.LocationData locationData) {
      if (locationData == null) {
         Log.d(TAG, "checkAccuracy() locationData is null");
         return false;
      }

      boolean result;
      //受信したOpoMessage中のAccuracyが0.0の場合は関係なくtrueを返す
      if (mAccuracy == 0.0f) {
         result = true;
      } else if (mAccuracy < locationData.accuracy) {
         result = false;
      } else {
         result = true;
      }

      Log.d(TAG, "checkAccuracy() LocationData Acc[" + locationData.accuracy + "] OpoMessage Acc[" + mAccuracy + "]");
      return result;
   }

   /**
    *
    * @param geofenceData List<KLoPLib.LocationData>
    * @return geofenceInTime long
    */
   long getGeofenceInTime(List<KLoPLib.LocationData> geofenceData) {
      long geofenceInTime ;
      //DetectTimeに指定範囲内時刻をセットする
      if(geofenceData == null || geofenceData.size() == 0) {
         geofenceInTime = 0L;
      } else {
         //dataセットの頭から見ていき、初めて範囲外のlocationDataが見つかるまでtimeを更新する。
         //最後に範囲内だった時のtimeがgeofenceInTime。
         for (KLoPLib.LocationData locationData : geofenceData) {
            // Stops at the first sample out of range. For in, in, out, in the stored time is the
            // second sample's. If the first sample is already out, the earlier stored value is
            // returned.
            if (!isInRange(locationData)) {
               break;
            }
            mGeofenceInTime = locationData.time;
         }
         geofenceInTime = mGeofenceInTime;
      }
      return geofenceInTime;
   }

   //指定時間の経過を確認する
   boolean checkExpiration(List<KLoPLib.LocationData> geofenceData) {
      // The "in" mode ignores the list and compares against the current clock.
      if (isInSpecified()) {
         //指定範囲内が「in」のチェック
         return checkInExpiration();
      } else if (geofenceData == null || geofenceData.size() <= 0) {
         return false;
      } else{
         //指定範囲内が「out」のチェック
         return checkOutExpiration(geofenceData);
      }
   }

   //指定範囲内の場合  true:指定時間の滞在が確認できた場合 false:指定時間が未経過である
   private boolean checkInExpiration() {
      //期限指定が無い場合
      if (mExpiration == 0) return true;
      //期限指定の場合
      long inTime = System.currentTimeMillis();
      // With mExpiration 60, 60000 ms must have passed since the stored in-time.
      long targetTime =  mExpiration * 1000L;
      return ((inTime - mGeofenceInTime) >= targetTime) ? true : false;
   }

   //指定範囲外の場合 true:入域から指定時間が経過した場合 false:指定時間が未経過である
   private boolean checkOutExpiration(List<KLoPLib.LocationData> lib) {
      //データの一番新しい物が1番目にくる。一番新しい物の時刻を使う
      long nowTime = lib.get(0).time;
      long inTime = mGeofenceInTime;
      //InOutがOutの時に指定時間を計算させるために必要なので0Lは使われるはずはない。念のために0Lはfalseを返しておく
      if (inTime == 0L) {
         Log.d(TAG, "This message has not yet entered.");
         return false;
      }
      // With an entry at 1000, the newest sample at 61000 and an expiration of 60, this returns
      // true. An expiration of 0 returns true as soon as an entry time exists.
      return ((nowTime - inTime) >= (mExpiration * 1000L)) ? true : false;
   }

   /**
    * Reverses the constructor: all six values are written, including a zero expiration or
    * accuracy, and null input gives null. mGeofenceInTime is not carried over.
    */
   static KLoPLib.OpoGeofenceData convertGeofenceData(OpoGeofence geofence) {
      if (geofence == null) {
         return null;
      }
      Bundle settingdata = new Bundle();
      settingdata.putDouble(OpoGeofence.KEY_LATITUDE, geofence.mLatitude);
      settingdata.putDouble(OpoGeofence.KEY_LONGITUDE, geofence.mLongitude);
      settingdata.putFloat(OpoGeofence.KEY_RADIUS, geofence.mRadius);
      settingdata.putString(OpoGeofence.KEY_INOUT, geofence.mInOut);
      settingdata.putLong(OpoGeofence.KEY_EXPIRATION, geofence.mExpiration);
      settingdata.putFloat(OpoGeofence.KEY_ACCURACY, geofence.mAccuracy);

      KLoPLib.OpoGeofenceData geofenceData = new KLoPLib.OpoGeofenceData();
      geofenceData.settingData = settingdata;
      return geofenceData;
   }

}
