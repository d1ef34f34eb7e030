package com.lanretix.android.klop;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 設定情報管理クラス<br>
 * Klopライブラリパッケージ内で一元管理される設定情報を提供します。<br>
 */
class Preference {

  private static final String TAG = "Preference";

  /** プライベートファイル設定ファイル名 */
  private static final String PREF_FILE_NAME = "klop-preference";

  /**
   * 以下は使用永続化情報のキー。<br>
   * 次バージョン以降も維持すべきものキーはすべてここで宣言すること。
   */
  /** 匿名認証アルゴリズムバージョン */
  static final String PREFKEY_KLOPAPP_VERSION_NAME = "klopapp_version_name";
  /** 匿名認証による取得トークン */
  static final String PREFKEY_MDN = "mdn";
  /** 認証トークン更新フラグ */
  static final String PREFKEY_REQUEST_UPDATE_TOKEN = "request_update_token";
  /** 契約先ライブラリ利用許可一覧更新フラグ */
  static final String PREFKEY_REQUEST_CPLIST_UPDATE = "request_cplist_update";
  /** 自動利用開始フラグ */
  static final String PREFKEY_REQUEST_AGREEMENT = "request_agreement";
  /** 移動機能選択時のPh1による現在地取得許可フラグ */
  static final String PREFKEY_IS_PH1_POSITIONING = "is_ph1_positioning";
  /** パーミッション毎の初期表示フラグ */
  static final String PREFKEY_PERMISSION_DO_NOT_DISPLAY =
      "permission_do_not_display";

  static String FILE = Log.DIR + PREF_FILE_NAME;

  /**
   * プライベートファイル設定ファイル
   * 
   * @param ctx
   *          Context
   * @return プライベートファイル設定ファイル
   */
  static SharedPreferences getSharedPreference(Context ctx) {
    // Every read and write here must use this same file name and MODE_PRIVATE so that they all
    // reach the one preference file private to this app.
    return ctx.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
  }

  /**
   * プライベートファイル設定ファイルエディタ
   * 
   * @param ctx
   *          Context
   * @return プライベートファイル設定ファイル
   */
  private static SharedPreferences.Editor getEditor(Context ctx) {
    // A new editor is made on each call, so each put or remove below is committed alone and never
    // batched with another change.
    return ctx.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).edit();
  }

  /**
   * プライベートファイル設定ファイル全消去<br>
   * 通常は使用しません<br>
   * 初期化等で使用されることを想定しています<br>
   * 
   * @param ctx
   *          Context
   * @return {@code true} 成功、{@code false} 失敗
   */
  static boolean removeAllPreference(Context ctx) {
    // This clears every key in the file at once, including all the keys declared above, and commit
    // blocks until the write finishes.
    Log.v(TAG, "removeAllPreference()");
    SharedPreferences.Editor editor = getEditor(ctx);
    editor.clear();
    return editor.commit();
  }

  /**
   * プライベートファイル設定ファイル消去<br>
   * 
   * @param ctx
   *          Context
   * @param key
   *          KEY
   * @return {@code true} 成功、{@code false} 失敗
   */
  static boolean remove(Context ctx, String key) {
    Log.v(TAG, "remove() key=" + key);
    SharedPreferences.Editor editor = getEditor(ctx);
    editor.remove(key);
    // commit writes synchronously and returns false if the write fails; a missing key still gives
    // true.
    return editor.commit();
  }

  /**
   * 設定情報の出力<br>
   * ログ出力のみで、出力処理は行いません<br>
   * 
   * @param ctx
   *          Context
   */
  static void exportPerfs(Context ctx) {
    Log.v(TAG, "exportPerfs()");
  }

  /**
   * 設定情報の読み込み<br>
   * ログ出力のみで、読み込み処理は行いません<br>
   * 
   * @param ctx
   *          {@link Context} オブジェクト。
   */
  static void importPrefs(Context ctx) {
    Log.v(TAG, "importPrefs()");
  }

  /**
   * 指定された KEYのinteger型の永続化情報を取得する
   * 
   * @param ctx
   *          Context
   * @param key
   *          KEY
   * @return 成功:integerの値、 失敗:{@code -1}
   */
  static int getInt(Context ctx, String key) {
    // The default -1 is returned when the key is absent, so a stored -1 looks the same as no
    // value; use contains to tell them apart.
    return getSharedPreference(ctx).getInt(key, -1);
  }

  /**
   * 指定されたKEYのinteger型の永続化情報を設定する
   * 
   * @param ctx
   *          Context
   * @param key
   *          KEY
   * @param value
   *          設定するvalue
   * @return {@code true} 成功、{@code false} 失敗
   */
  static boolean putInt(Context ctx, String key, int value) {
    SharedPreferences.Editor editor = getEditor(ctx);
    editor.putInt(key, value);
    return editor.commit();
  }

  /**
   * 指定された KEYのlong型の永続化情報を取得する
   * 
   * @param ctx
   *          Context
   * @param key
   *          KEY
   * @return 成功:longの値、 失敗:{@code -1}
   */
  static long getLong(Context ctx, String key) {
    // As with getInt, a stored -1 cannot be told apart from an absent key.
    return getSharedPreference(ctx).getLong(key, -1);
  }

  /**
   * 指定されたKEYのlong型の永続化情報を設定する
   * 
   * @param ctx
   *          Context
   * @param key
   *          KEY
   * @param value
   *          設定するvalue
   * @return {@code true} 成功、{@code false} 失敗
   */
  static boolean putLong(Context ctx, String key, long value) {
    SharedPreferences.Editor editor = getEditor(ctx);
    editor.putLong(key, value);
    return editor.commit();
  }

  /**
   * 指定された KEYのboolean型の永続化情報を取得する
   * 
   * @param ctx
   *          Context
   * @param key
   *          KEY
   * @return フラグ
   */
  static boolean getBoolean(Context ctx, String key) {
    // An absent key reads as false, so a flag only counts as set after putBoolean stores true.
    return getSharedPreference(ctx).getBoolean(key, false);
  }

  /**
   * 指定された 指定されたKEYのboolean型の永続化情報を設定する
   * 
   * @param ctx
   *          Context
   * @param key
   *          KEY
   * @param value
   *          設定するvalue
   * @return {@code true} 成功、{@code false} 失敗
   */
  static boolean putBoolean(Context ctx, String key, boolean value) {
    SharedPreferences.Editor editor = getEditor(ctx);
    editor.putBoolean(key, value);
    return editor.commit();
  }

  /**
   * 指定された KEYのfloat型の永続化情報を取得する
   * 
   * @param ctx
   *          Context
   * @param key
   *          KEY
   * @return 成功:floatの値、失敗:{@code -1}
   */
  static float getFloat(Context ctx, String key) {
    // An absent key gives -1.0f, which is indistinguishable from a stored -1.
    return getSharedPreference(ctx).getFloat(key, -1);
  }

  /**
   * 指定された 指定されたKEYのfloat型の永続化情報を設定する
   * 
   * @param ctx
   *          Context
   * @param key
   *          KEY
   * @param value
   *          設定するvalue
   * @return {@code true} 成功、{@code false} 失敗
   */
  static boolean putFloat(Context ctx, String key, float value) {
    SharedPreferences.Editor editor = getEditor(ctx);
    editor.putFloat(key, value);
    return editor.commit();
  }

  /**
   * 指定された 指定されたKEYのString型の永続化情報を取得する
   * 
   * @param ctx
   *          Context
   * @param key
   *          KEY
   * @return 成功:Stringの値、失敗:""(空文字)
   */
  static String getString(Context ctx, String key) {
    // An absent key gives an empty string, not null, so callers cannot tell missing from empty.
    return getSharedPreference(ctx).getString(key, "");
  }

  /**
   * 指定されたKEYのString型の永続化情報を設定する
   * 
   * @param ctx
   *          Context
   * @param key
   *          KEY
   * @param value
   *          Value
   * @return {@code true} 成功、{@code false} 失敗
   */
  static boolean putString(Context ctx, String key, String value) {
    SharedPreferences.Editor editor = getEditor(ctx);
    editor.putString(key, value);
    return editor.commit();
  }

  /**
   * 指定されたKEYのStringSet型の永続化情報を取得する
   * 
   * @param ctx
   *          Context
   * @param key
   *          KEY
   * @return 成功:Setの値、失敗:{@code null}
   */
  static Set<String> getStringSet(Context ctx, String key) {
    Set<String> stringSet = new HashSet<String>();
    String listData = getSharedPreference(ctx).getString(key, null);
    // Null here means the key is absent; an empty stored string instead gives a set holding one
    // empty string.
    if (listData == null) return null;
    // Items are split on tab characters, so an item containing a tab comes back as several items,
    // and duplicates merge into one.
    stringSet.addAll(Arrays.asList(listData.split("\t")));
    return stringSet;
  }

  /**
   * 指定されたKEYのStringSet型の永続化情報を設定する
   * 
   * @param ctx
   *          Context
   * @param key
   *          KEY
   * @param listData
   *          Value
   * @return {@code true} 成功、{@code false} 失敗
   */
  static boolean putStringSet(Context ctx,
                              String key,
                              Set<String> listData) {
    SharedPreferences.Editor editor = getEditor(ctx);
    // The set is stored as one string under the key, so getStringSet reads it back with getString
    // rather than getStringSet.
    editor.putString(key, Util.listToString(listData));
    return editor.commit();
  }

  /**
   * 指定されたKEYのList型の永続化情報を取得する
   * 
   * @param ctx
   *          Context
   * @param key
   *          KEY
   * @return 成功:Liststringの値、失敗:{@code null}
   */
  static List<String> getStringList(Context ctx, String key) {
    String listData = getSharedPreference(ctx).getString(key, null);
    // Null means the key is absent, which callers can tell apart from an empty list.
    if (listData == null) return null;
    return Util.stringToList(listData);
  }

  /**
   * 指定されたKEYのList型の永続化情報を設定する
   * 
   * @param ctx
   *          Context
   * @param key
   *          KEY
   * @param listData
   *          Value
   * @return {@code true} 成功、{@code false} 失敗
   */
  static boolean putStringList(Context ctx,
                               String key,
                               List<String> listData) {
    SharedPreferences.Editor editor = getEditor(ctx);
    editor.putString(key, Util.listToString(listData));
    return editor.commit();
  }

  /**
   * 指定されたKEYのObject型の永続化情報を取得する
   * 
   * @param ctx
   *          Context
   * @param key
   *          KEY
   * @return 成功:Objectの値、 失敗:{@code null}
   */
  static Object getObject(Context ctx, String key) {
    SharedPreferences pref = getSharedPreference(ctx);
    String hex = pref.getString(key, null);
    if (hex == null) return null;
    Object o = null;
    try {
      // The value is stored as a hex string of the object's serialized bytes.
      byte[] dump = Util.hexStrToBytes(hex);
      o = Util.bytesToObject(dump);
    } catch (Exception e) {
      // Any decoding or deserializing failure is only logged, so the caller gets null, the same as
      // for a missing key.
      Log.d(TAG, e);
    }
    return o;
  }

  /**
   * 指定されたKEYのObject型の永続化情報を設定する
   * 
   * @param ctx
   *          Context
   * @param key
   *          KEY
   * @param obj
   *          Value
   * @return {@code true} 成功、{@code false} 失敗
   */
  static boolean putObject(Context ctx, String key, Object obj) {
    String hexString;
    try {
      byte[] dump = Util.objectToBytes(obj);
      hexString = Util.hexDump(dump);
    } catch (IOException e) {
      Log.d(TAG, e);
      // On a serialization failure nothing is written and any earlier value under the key stays.
      return false;
    }
    SharedPreferences.Editor editor = getEditor(ctx);
    editor.putString(key, hexString);
    return editor.commit();
  }

  /**
   * 存在確認
   * 
   * @param ctx
   *          Context
   * @param key
   *          KEY
   * @return true:存在する false:存在しない
   */
  static boolean contains(Context ctx, String key) {
    boolean exist;
    exist = getSharedPreference(ctx).contains(key);
    // This logs the key on every call, so keys passed here show up in the debug log.
    Log.d(TAG, "contains() " + key + "=" + exist);
    return exist;
  }

}
