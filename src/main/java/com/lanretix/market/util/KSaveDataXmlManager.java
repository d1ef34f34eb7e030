/*
 * Keeps named key/value string stores as flat XML files in the app files directory, with one
 * in-memory map per file path held by a shared singleton. Every read or write first calls readXml,
 * which loads a file into the cache only the first time its path is seen. After that, get, getAll
 * and put work on the cached map alone. Changes reach disk only when commit calls writeXml, which
 * rewrites the whole file from the map. PrefViewWer and PrefEditor wrap these calls in a
 * SharedPreferences-like API, storing every type as its String form and parsing it back on read.
 */
package com.lanretix.market.util;

import android.content.Context;
import android.util.Xml;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * マーケットAPIのSharedPreferences代替クラス<br>
 * 半永久的なデータはこのクラスからアクセスすること.
 *
 */
public class KSaveDataXmlManager {

    /**
     * Xml名デフォルト
     */
    private static final String FILE_NAME_DEFAULT = "FILE_NAME_DEFAULT";

    /**
     * ログ用タグ.
     */
    private static final String TAG = "KSaveDataXmlManager";

    /**
     * 設定値を保存するXML群。
     * @param String[ファイルパス+ファイル名]<key, value>のペアのMap。
     */
    private ConcurrentHashMap<String, ConcurrentHashMap<String, String>> cache = new ConcurrentHashMap<String, ConcurrentHashMap<String, String>>();

    /**
     * インスタンス。
     */
    private static  KSaveDataXmlManager instance = new  KSaveDataXmlManager();

    /**
     * 本クラスのインスタンスを取得する。
     * @return 本クラスのインスタンス。
     */
    public static KSaveDataXmlManager getInstance(){
        // instance is set when the class loads and is not cleared anywhere here, so the locked
        // block does not run and every caller shares one object and one cache.
        if(instance == null){
            synchronized(KSaveDataXmlManager.class){
                if(instance == null){
                    instance = new KSaveDataXmlManager();
                }
            }
        }
        return instance;
    }

    /**
     * このクラス専用のPrefViewerを取得する。
     * 設定用XMLファイル指定版。
     * @param context コンテキスト
     * @param name Xml名
     * @return PrefViewer
     */
    public static PrefViewWer getPrefViewer(Context context, String name, int mode){
        // Each call builds a new lightweight viewer that holds only the context and name; the data
        // lives in the singleton's cache, so viewers for the same name see the same values.
        return new PrefViewWer(context,name);
    }

    /**
     * このクラス専用のPrefViewerを取得する。
     * 設定用XMLファイル指定のない版。
     * @param context コンテキスト
     * @return PrefViewer
     */
    public static PrefViewWer getDefault(Context context){
        // Uses the fixed store name FILE_NAME_DEFAULT, so the data goes to FILE_NAME_DEFAULT.xml
        // in the files directory.
        return new PrefViewWer(context,FILE_NAME_DEFAULT);
    }


    /**
     * キャッシュを即時反映させる場合に使用する。
     *
     * @return trueの場合、成功。falseの場合、失敗。
     */
    public boolean commit(Context context, String name){
        //読み込んでおく
        readXml(context, name);
        //存在しないとき
        String filePath = getPath(context, name);
        // The load above puts a map in the cache for this path even when the file is missing, so
        // the result mostly comes from writeXml; a file that never existed is created by that
        // write.
        if(!cache.containsKey(filePath)){
            return false;
        }
        //書き込む
        return writeXml(context, name);
    }

    /**
     * 終了Tagを読み取った際に実行する。
     * ここでは、何もしない
     * @param parser パーサ
     * @param name Tag名
     */
    private void closeReadParameter(XmlPullParser parser, String name) {
        //なにもしない。
        return;
    }


    /**
     * ファイルパスを取得する。
     * @param context コンテキスト
     * @param name Xml名
     * @return パス
     */
    private String getPath(Context context, String name){
        // The path is both the cache key and the location on disk: the files directory from
        // OpenLibUtil, then the name and .xml. For example, name "settings" gives "<files
        // dir>/settings.xml".
        return OpenLibUtil.getFilesDir(context) + "/" + name + ".xml";
    }

    /**
     * 削除。<br>
     * キャッシュとファイルを削除します。。
     * @param context コンテキスト
     * @param name Xml名
     * @return trueの場合、成功。falseの場合、失敗。
     */
    public boolean deleteXml(Context context, String name){
        // Shares the monitor with readXml and writeXml, so a concurrent load cannot re-cache the
        // old file between dropping the map and deleting the file.
        synchronized (this) {
            //キャッシュから削除する。
            String path = getPath(context, name);
            if(cache.get(path) != null){
                // Dropping the map makes the next access reload from disk; once the file is gone,
                // that load yields an empty map.
                cache.remove(path);
            }

            //ファイルごと削除
            if(!new File(path).delete()){
                // File.delete fails when, for example, the store was never committed, but the
                // cache entry has already been removed either way.
                return false;
            }

            return true;
        }
    }

    /**
     * 指定したキーが保持する値を文字列で取得する。
     * @param context コンテキスト
     * @param name Xml名
     * @param key キー
     * @return 値
     */
    public String get(Context context, String name, String key){
        //検索しやすいようにする。
        if(name == null || key == null){
            return null;
        }
        // The file is loaded only on the first access for this path. Later calls read the cache,
        // so edits made to the file by other means are not seen until deleteXml clears the entry.
        readXml(context, name);     //ファイルからキャッシュを作成する。
        String path = getPath(context, name);
        ConcurrentHashMap<String, String> xml = cache.get(path);
        if(xml == null){
            //ありえないけど・・・
            return null;
        }
        // Null when the key was never stored or was removed; the PrefViewWer getters turn that
        // into their default value.
        return xml.get(key);
    }

    /**
     * Xmlの値をすべて取得する。
     * @param context コンテキスト
     * @param name Xml名
     * @return パラメータ
     */
    public ConcurrentHashMap<String, String> getAll(Context context, String name){
        //検索しやすいようにする。
        if(name == null){
            return null;
        }
        readXml(context, name);     //ファイルからキャッシュを作成する。
        String path = getPath(context, name);
        // Returns the cached map object itself, so a caller that modifies it changes what later
        // get and commit calls see.
        return cache.get(path);
    }

    /**
     * 開始Tagを読み取った際に実行する。<br>
     * ParamerterをCacheする。
     *
     * @param parser パーサ
     * @param name タグ名
     * @param path パス
     */
    private void openReadParameter(
            XmlPullParser parser, String name, String path) {
        // nextText returns the element's text and moves the parser to its END_TAG; for example,
        // <count>3</count> caches count="3", and a repeated tag overwrites the earlier value. An
        // element with child elements makes nextText throw, and the catch blocks skip that
        // element.
        try{
            //Tagに対応するKeyValueをCacheする。value=null禁止。
            cache.get(path).put(name,parser.nextText());
            return;
        } catch(XmlPullParserException e) {
            return;
        } catch (IOException e){
            return;
        }
    }

    /**
     * 読み取り。
     * @param context コンテキスト
     * @param name Xml名
     */
    private void readXml(Context context, String name){
        XmlPullParser parser;

        // One lock covers both the check and the load, so two threads cannot both parse the same
        // file.
        synchronized (this) {
            InputStream is = null;

            String path = getPath(context, name);
            // Already loaded: the cached map wins over the file until the entry is removed.
            if(cache.get(path) != null){
                return;
            }
            // The empty map goes in before the file is opened. A missing or unreadable file
            // therefore still leaves an empty store cached and is not retried, and
            // openReadParameter relies on this map existing.
            cache.put(path, new ConcurrentHashMap<String,String>());
            // Any IOException or XmlPullParserException ends the load quietly, keeping the entries
            // cached up to that point.
            try {
                // FileInputStream
                is = new FileInputStream(path);

                // Reader
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));

                // XmlParser
                parser = Xml.newPullParser();
                // Text is decoded as UTF-8, which matches what writeXml produces with the Android
                // default charset.
                parser.setInput(reader);

                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    eventType = parser.getEventType();
                    String tag = parser.getName();
                    switch(eventType){
                        case XmlPullParser.START_TAG:
                            this.openReadParameter(parser, tag, path);
                            break;
                        case XmlPullParser.END_TAG:
                            this.closeReadParameter(parser, tag);
                            break;
                        default:
                            break;
                    }
                    // Each pass handles the current event and then advances. After a START_TAG,
                    // nextText has already moved to the element's END_TAG, so this step goes past
                    // it.
                    parser.next();
                }

            } catch (IOException e) {
            } catch (XmlPullParserException e) {
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 書き込み。
     * @param context コンテキスト
     * @param name Xml名
     * @return trueの場合、成功。falseの場合、失敗。
     */
    private boolean writeXml(Context context, String name){
        synchronized (this) {
            synchronized (this) {
                OutputStream os = null;
                String path = getPath(context, name);

                ConcurrentHashMap<String, String> xml = cache.get(path);
                // Nothing is written unless a map is cached for this path; commit loads it first,
                // so this holds on that route.
                if(cache.get(path)==null){
                    return false;
                }
                try {
                    // FileOutputStream truncates the file, so the whole store is rewritten from
                    // the map; keys removed with a null put disappear from disk this way.
                    os = new FileOutputStream(path);
                    // Writer
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os));

                    // Serializer
                    XmlSerializer s = Xml.newSerializer();
                    s.setOutput(writer);

                    // Writes the XML declaration with standalone set and no encoding attribute;
                    // indentation is switched on after it.
                    s.startDocument(null, Boolean.valueOf(true));
                    s.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);

                    //値を設定
                    for (Map.Entry<String, String> entry : xml.entrySet()) {
                        s.startTag(null, entry.getKey());
                        s.text(entry.getValue());
                        s.endTag(null, entry.getKey());
                    }
                    s.endDocument();

                    // flush pushes the buffered text through the BufferedWriter to the stream
                    // before the finally block closes the stream; the writer itself is never
                    // closed.
                    s.flush();


                } catch (FileNotFoundException e) {
                    return false;
                } catch (IOException e) {
                    return false;
                } finally {
                    try {
                        if (os != null) {
                            os.close();
                        }
                    } catch (IOException e) {
                    }
                }
                // Reached only when serialization and flush finished without an IOException.
                return true;
            }
        }
    }

    /**
     * マーケットSDKのSharedPreferencesCompat代替クラス。<br>
     * 本クラス専用設計のため、汎用性は薄い。
     *
     */
    public static class PrefEditor {

        /**
         * コンテキスト
         */
        Context mContext;

        /**
         * Xml名
         */
        String mFileName;

        /**
         * コンストラクタ。
         * @param context コンテキスト
         * @param name Xml名
         */
        public PrefEditor(Context context, String name){
            // Holds only the target name. Each put goes straight into the shared cache, so readers
            // see edits before commit, and commit only decides whether they reach disk.
            mContext = context;
            mFileName = name;
        }

        /**
         * Commitを実施。
         * @return trueの場合、成功。falseの場合、失敗。
         */
        public boolean commit(){
            // Writes the whole cached store for this name, including changes made through other
            // editors of the same name.
            return KSaveDataXmlManager.getInstance().commit(mContext, mFileName);
        }

        /**
         * Booleanを保存する。
         * @param key キー
         * @param value 値
         * @return インスタンス
         */
        public PrefEditor putBoolean(String key, boolean value) {
            // Stored as "true" or "false", which getBoolean parses back.
            KSaveDataXmlManager.getInstance().put(mContext, mFileName, key, String.valueOf(value));
            return this;
        }

        /**
         * Integerを保存する。
         * @param key キー
         * @param value 値
         * @return インスタンス
         */
        public PrefEditor putInt(String key, int value) {
            // For example, 42 is stored as "42" and parsed back by getInt or getLong; a long
            // beyond int range read through getInt falls back to the default.
            KSaveDataXmlManager.getInstance().put(mContext, mFileName, key, String.valueOf(value));
            return this;
        }

        /**
         * Longを保存する。
         * @param key キー
         * @param value 値
         * @return インスタンス
         */
        public PrefEditor putLong(String key, long value) {
            KSaveDataXmlManager.getInstance().put(mContext, mFileName, key, String.valueOf(value));
            return this;
        }

        /**
         * Stringを保存する。
         * @param key キー
         * @param value 値
         * @return インスタンス
         */
        public PrefEditor putString(String key, String value) {
            // A null value is passed on to put, which then removes the key, the same as remove.
            KSaveDataXmlManager.getInstance().put(mContext, mFileName, key, value);
            return this;
        }

        /**
         * Removeを実施する。
         * @param key キー
         * @return インスタンス
         */
        public PrefEditor remove(String key){
            // put treats a null value as removing the key from the cached map; the file changes
            // only on commit.
            KSaveDataXmlManager.getInstance().put(mContext, mFileName, key, null);
            return this;
        }
    }

    /**
     * マーケットSDKのSharedPreferences代替クラス。<br>
     * 本クラス専用設計のため、汎用性は薄い。
     */
    public static class PrefViewWer{

        /**
         * メンバ変数
         */
        Context mContext;       //コンテキスト
        String mFileName;       //Xml名

        /**
         * コンストラクタ。
         * @param context コンテキスト
         * @param name Xml名
         */
        public PrefViewWer(Context context, String name){
            // Apart from the target name this viewer keeps no state; every getter goes through the
            // singleton, so it always reads the current cache.
            mContext = context;
            mFileName = name;
        }

        /**
         * 編集用クラスを取得する。
         * @return 編集用クラス
         */
        public PrefEditor edit(){
            // The editor shares this viewer's context and name, so its commit writes the same file
            // this viewer reads.
            return new PrefEditor(mContext, mFileName);
        }

        /**
         * Map形式でのデータを取得する。
         * 本クラスの場合は<String, String>のはず。
         * @return Map形式でのデータ
         */
        public Map<String,?> getAll(){
            // Returns the singleton's cached map for this name, or null when the name is null.
            return KSaveDataXmlManager.getInstance().getAll(mContext, mFileName);
        }

        /**
         * boolean値を取得する。
         * @param key キー
         * @param defaultValue デフォルト値
         * @return 値
         */
        public boolean getBoolean(String key, boolean defaultValue){
            String value = KSaveDataXmlManager.getInstance().get(mContext, mFileName, key);
            if(value == null){
                return defaultValue;
            }
            try {
                // parseBoolean does not throw: any text other than "true", ignoring case, gives
                // false rather than the default.
                return Boolean.parseBoolean(value);
            } catch (Exception e){
                return defaultValue;
            }
        }

        /**
         * int値を取得する。
         * @param key キー
         * @param defaultValue デフォルト値
         * @return 値
         */
        public int getInt(String key, int defaultValue){
            String value = KSaveDataXmlManager.getInstance().get(mContext, mFileName, key);
            if(value == null){
                return defaultValue;
            }
            try {
                // Text such as "abc" or "true" raises NumberFormatException, so the default is
                // returned instead.
                return Integer.parseInt(value);
            } catch (Exception e){
                return defaultValue;
            }
        }

        /**
         * Long値を取得する。
         * @param key キー
         * @param defaultValue デフォルト値
         * @return 値
         */
        public long getLong(String key, long defaultValue){
            String value = KSaveDataXmlManager.getInstance().get(mContext, mFileName, key);
            if(value == null){
                return defaultValue;
            }
            try {
                // Any stored int also parses here, since text like "42" is a valid long.
                return Long.parseLong(value);
            } catch (Exception e){
                return defaultValue;
            }
        }

        /**
         * String値を取得する。
         *
         * @param key キー
         * @param defaultValue デフォルト値
         * @return 値
         */
        public String getString(String key, String defaultValue) {
            // An empty string is returned as stored; only a missing key gives the default.
            String value = KSaveDataXmlManager.getInstance().get(mContext, mFileName, key);
            if(value == null){
                return defaultValue;
            }
            return value;
        }
    }

    /**
     * Putを行う
     * @param context コンテキスト
     * @param name Xml名
     * @param key キー
     * @param value 値
     */
    public void put(Context context, String name, String key, String value){
        //検索しやすいようにする。
        if(name == null || key == null){
            return;
        }

        // Loading first means a later commit writes the file's earlier keys together with this
        // one, instead of replacing the file with only the keys put since start-up.
        readXml(context, name);     //これをしないとCommitと矛盾する。
        String path = getPath(context, name);
        // The lock keeps this edit from interleaving with a load, delete or write of the same
        // store.
        synchronized (this) {
        // readXml normally leaves a map here; this guard covers an entry that deleteXml removed
        // after that load.
        if(!cache.containsKey(path)){
            cache.put(path, new ConcurrentHashMap<String, String>());
        }
        if(value == null){
            cache.get(path).remove(key);
        }
        else {
            cache.get(path).put(key, value);
        }
        }
    }
}
