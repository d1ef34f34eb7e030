/*
 * Stores and retrieves string key/value pairs in a file at the path returned by
 * getKslFilePathFormatDefault() (market.ksf), or at a path set by setFilePath, and reaches the
 * file only through KSLJava's open, read, write and close calls. Entries are kept as a single text
 * of "KEY=value" pairs, each ending with a tab. Each lookup reads the whole file, and each change
 * rewrites all of it. Before Android R, every read or write first needs the READ_PHONE_STATE
 * permission, and then calls KSLInit before opening. While DataManager reports startup setting,
 * nine keys are served from DataManager instead of the file, and writes and deletes of those keys
 * are skipped.
 */
package com.lanretix.market.util;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.lanretix.android.smartpass.KSLJava;
import com.lanretix.market.data.DataManager;
import com.lanretix.market.data.KslFile;
import com.lanretix.market.data.SaveData;
import com.lanretix.market.database.MarketAuthDao;
import com.lanretix.market.exception.InsufficientStorageException;
import com.lanretix.market.exception.RuntimePermissionException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.SneakyThrows;

/**
 * Each instance is bound to one Context and one file path; apart from the path, instances keep no
 * state between calls, so every operation opens, uses and closes its own handle.
 */
public class KSLUtil {

    /**
     * Fully qualified class name used as the log tag, though some log calls pass the literal
     * "KSLUtil" instead.
     */
    private static final String TAG = KSLUtil.class.getName();

    /** 読み込み再試行回数 */
    public static final int READ_AGAIN_COUNT = 3;

    /** KEY名を取得する正規表現フォーマット */
    public static final String KSL_HASHMAP_RE_FORMAT_DEFAULT = "%s=[^\t]+\t";
    /** KEY名を取得する正規表現フォーマット(EOF) */
    public static final String KSL_HASHMAP_RE_FORMAT_EOF = "%s=(.|\\s)+";

    /** KEY名をセットするフォーマット */
    public static final String KSL_HASHMAP_WRITE_FORMAT_DEFAULT = "%s=%s\t";
    /** KEY名をセットするフォーマット(EOF) */
    public static final String KSL_HASHMAP_WRITE_FORMAT_EOF = "%s=%s";

    /** AU ONE ID */
    public static final String KEY_SYSTEM_AU_ONE_ID = "KEY_SYSTEM_AU_ONE_ID";

    /** エイリアスのAU ONE ID */
    public static final String KEY_ALIAS_AU_ONE_ID = "KEY_ALIAS_AU_ONE_ID";

    /** 認証Cookie */
    public static final String KEY_AUTH_COOKIE = "KEY_AUTH_COOKIE";

    /** MARKET認証 */
    public static final String KEY_MARKET_AUTH = "KEY_MARKET_AUTH";

    /** CP-KEYの値。 */
    public static final String KEY_CP_KEY = "KEY_CP_KEY";

    /** CP-SECRETの値。 */
    public static final String KEY_CP_SECRET = "KEY_CP_SECRET";

    /** MARKET認証の更新間隔 */
    public static final String KEY_MARKET_AUTH_UPDATE_INTERVAL = "KEY_MARKET_AUTH_UPDATE_INTERVAL";

    /** 前回のAU ONEトークン */
    public static final String KEY_LAST_BRAVOVEL_TOKEN_ = "KEY_LAST_BRAVOVEL_TOKEN_";

    /** AU ONEトークン */
    public static final String KEY_BRAVOVEL_TOKEN_ = "KEY_BRAVOVEL_TOKEN_";

    /** キャッシュ期間延長フラグ */
    public static final String KEY_CACHE_EXTEND_PERIOD_FLG_ = "KEY_CACHE_EXTEND_PERIOD_FLG_";

    /** エイリアスのAU ONE ID */
    public static final String KEY_ALIAS_BRAVOVEL_ID_ = "KEY_ALIAS_BRAVOVEL_ID_";

    /** AU ONEシークレットトークン */
    public static final String KEY_BRAVOVEL_SECRET_TOKEN_ = "KEY_BRAVOVEL_SECRET_TOKEN_";

    /**
     * シード(ライセンス認証)
     */
    public static final String KEY_LICENSE_AUTH_SEED_ = "KEY_LICENSE_AUTH_SEED_";

    /**
     * ログステータス(ライセンス認証)
     */
    public static final String KEY_LICENSE_AUTH_LOG_STATUS_ = "KEY_LICENSE_AUTH_LOG_STATUS_";

    /**
     * BUステータス(ライセンス認証)
     */
    public static final String KEY_LICENSE_AUTH_BU_STATUS_ = "KEY_LICENSE_AUTH_BU_STATUS_";

    /**
     * アカウント状態(ライセンス認証)
     */
    public static final String KEY_LICENSE_AUTH_ACCOUNT_STATUS_ = "KEY_LICENSE_AUTH_ACCOUNT_STATUS_";

    /**
     * プレミアム状態(ライセンス認証)
     */
    public static final String KEY_LICENSE_AUTH_PREMIUM_STATUS_ = "KEY_LICENSE_AUTH_PREMIUM_STATUS_";

    /**
     * 生成時間(ライセンス認証)
     */
    public static final String KEY_LICENSE_AUTH_CREATE_TIME_ = "KEY_LICENSE_AUTH_CREATE_TIME_";

    /**
     * 経過時間(ライセンス認証)
     */
    public static final String KEY_LICENSE_AUTH_ELAPSEDTIME_ = "KEY_LICENSE_AUTH_ELAPSEDTIME_";

    /**
     * パッケージ名(ライセンス認証)
     */
    public static final String KEY_LICENSE_AUTH_PACKAGE_NAME_ = "KEY_LICENSE_AUTH_PACKAGE_NAME_";

    /**
     * 認証情報(ライセンス認証)
     */
    public static final String KEY_LICENSE_AUTH_INFO_ = "KEY_LICENSE_AUTH_INFO_";

    /**
     * UQフラグ(ライセンス認証)
     */
    public static final String KEY_LICENSE_AUTH_UQ_FLG_ = "KEY_LICENSE_AUTH_UQ_FLG_";

    /**
     * auフラグ(ライセンス認証)
     */
    public static final String KEY_LICENSE_AUTH_AU_FLG_ = "KEY_LICENSE_AUTH_AU_FLG_";

    /**
     * キャッシュ時間(ライセンス認証)
     */
    public static final String KEY_LICENSE_AUTH_CACHETIME_ = "KEY_LICENSE_AUTH_CACHETIME_";

    /** マーケットのライセンス認証用キー */
    public static final String KEY_MARKET_LICENSE_AUTH_SEED_ = "KEY_MARKET_LICENSE_AUTH_SEED_";
    public static final String KEY_MARKET_LICENSE_AUTH_LOG_STATUS_ = "KEY_MARKET_LICENSE_AUTH_LOG_STATUS_";
    public static final String KEY_MARKET_LICENSE_AUTH_BU_STATUS_ = "KEY_MARKET_LICENSE_AUTH_BU_STATUS_";
    public static final String KEY_MARKET_LICENSE_AUTH_ACCOUNT_STATUS_ = "KEY_MARKET_LICENSE_AUTH_ACCOUNT_STATUS_";
    public static final String KEY_MARKET_LICENSE_AUTH_PREMIUM_STATUS_ = "KEY_MARKET_LICENSE_AUTH_PREMIUM_STATUS_";
    public static final String KEY_MARKET_LICENSE_AUTH_CREATE_TIME_ = "KEY_MARKET_LICENSE_AUTH_CREATE_TIME_";
    public static final String KEY_MARKET_LICENSE_AUTH_ELAPSEDTIME_ = "KEY_MARKET_LICENSE_AUTH_ELAPSEDTIME_";
    public static final String KEY_MARKET_LICENSE_AUTH_PACKAGE_NAME_ = "KEY_MARKET_LICENSE_AUTH_PACKAGE_NAME_";
    public static final String KEY_MARKET_LICENSE_AUTH_INFO_ = "KEY_MARKET_LICENSE_AUTH_INFO_";
    public static final String KEY_MARKET_LICENSE_AUTH_UQ_FLG_ = "KEY_MARKET_LICENSE_AUTH_UQ_FLG_";
    public static final String KEY_MARKET_LICENSE_AUTH_AU_FLG_ = "KEY_MARKET_LICENSE_AUTH_AU_FLG_";
    public static final String KEY_MARKET_LICENSE_AUTH_CACHETIME_ = "KEY_MARKET_LICENSE_AUTH_CACHETIME_";

    /** 開始 */
    public static final String KEY_PASSDAY_START = "KEY_PASSDAY_START";
    /** 終了 */
    public static final String KEY_PASSDAY_END = "KEY_PASSDAY_END";


    /**
     * コンストラクタ
     *              <br>
     */
    public KSLUtil(Context context){
        // The Context is needed for the permission check and for KSLInit before every open.
        this.context = context;
        // The path starts as the default market file; setFilePath must be called before any
        // operation that should use a different file.
        this.filePath = getKslFilePathFormatDefault();
    }

    /**
     * KSLファイルのチェック
     * @return 0:READ OK, 2:権限なし, それ以外:オープン失敗
     */
    private int checkKSLFile(){

        // The permission is checked only on API levels below Build.VERSION_CODES.R; from R upward
        // this check is not made.
        if(Build.VERSION_CODES.R > Build.VERSION.SDK_INT) {
            try {
                SelfPermissionChecker.apiCheck(this.context, Manifest.permission.READ_PHONE_STATE);
            } catch (RuntimePermissionException e) {
                // 2 reports the missing permission to checkKslFileAvailable, which only accepts 0,
                // so a missing permission also counts as unavailable.
                return 2;
            }
        }

        // KSLInit runs before every open in this class, and the open below follows it.
        KSLJava.KSLInit(this.context);

        int[] fid = new int[1];
        // Opens in mode 1 only to learn whether the file can be opened, and closes it right away;
        // nothing is read.
        int checkFileResult = this.defaultKSLOpenFile(1, fid);

        this.kslClose(fid[0]);

        return checkFileResult;
    }

    /**
     * KSLファイルが利用可能か確認する。
     * @return ファイルが存在しない、またはオープンできる場合true
     */
    public boolean checkKslFileAvailable(){

        // A file that does not exist counts as available, because writeToKsfHashMap creates it on
        // the first write.
        if (!new File(this.filePath).exists()) {
            return true;
        }

        int checkFileResult = checkKSLFile();
        KLog.d("KSLUtil", "checkKslFileAvailable 処理結果:" + checkFileResult);

        return checkFileResult == 0;
    }


    /**
     * KSLファイルを開く。
     * <br>
     *
     * @param mode オープンモード。
     *              <br>
     * @param fid 管理ＩＤ格納配列。
     *              <br>
     * @return 処理結果
     *              <br>KSL_OK:正常終了
     */
    public int defaultKSLOpenFile(final int mode, final int[] fid){
        // KSLOpenFile writes the handle into fid[0], which callers must pass to kslClose; the last
        // argument is always 0 here.
        int result = KSLJava.KSLOpenFile(this.filePath,mode,fid,0);
        KLog.d(TAG,"KSLOpen result:"+result);
        return result;
    }

    /**
     * Result codes compared against KSLJava return values: 4 is mapped to OutOfMemoryError, 14 to
     * InsufficientStorageException, and any other value except 0 to IOException.
     */
    public static int KSL_OK = 0;
    public static int KSL_ERR = 1;
    public static int KSL_ERR_NO_MEMORY = 4;
    public static int KSL_ERR_NO_SPACE = 14;

    private Context context;

    /**
     * Target file of every read, write and check; it is assigned in the constructor, so it is not
     * null after construction unless setFilePath(null) is called.
     */
    private String filePath = null;

    /**
     * KSLファイルを削除してから全データを書き込み。
     * <br>
     *
     * @param src 書込対象データ。
     *              <br>
     * @throws OutOfMemoryError メモリ不足
     * @throws InsufficientStorageException 空き容量不足
     * @throws IOException その他のエラー
     */
    @SneakyThrows
    private void writeAll(byte[] src){

        /** 保存処理 */

        if(Build.VERSION_CODES.R > Build.VERSION.SDK_INT) {
            try {
                SelfPermissionChecker.apiCheck(this.context, Manifest.permission.READ_PHONE_STATE);
            } catch (RuntimePermissionException e) {
                throw new IOException();
            }
        }
        // writeAll differs from write() only in that it deletes the file before opening, so the
        // bytes given replace the whole previous content.
        KSLJava.KSLInit(this.context);

        //ファイルを削除
        new File(this.filePath).delete();

        // len receives a count from KSLWrite, but the result check below looks only at the return
        // code.
        int[] fid = new int[1];
        int[] len = new int[1];

        int ret = defaultKSLOpenFile(2, fid);

        // Failures of the open raise before a handle exists, so no close happens on this path.
        if(KSL_OK != ret){
            if(KSL_ERR_NO_MEMORY==ret){
                /** メモリ不足例外 */
                throw new OutOfMemoryError();
            }else if(KSL_ERR_NO_SPACE==ret){
                /** 空き容量不足例外 */
                throw new InsufficientStorageException();
            }else{
                /** その他のエラーＩＯ例外 */
                throw new IOException();
            }
        }


        // Once the open has succeeded, the handle is closed in the finally block whether or not
        // the write succeeds.
        try{
            ret = KSLJava.KSLWrite(fid[0], src, len);
            if(KSL_OK != ret){
                if(KSL_ERR_NO_MEMORY==ret){
                    /** メモリ不足例外 */
                    throw new OutOfMemoryError();
                }else if(KSL_ERR_NO_SPACE==ret){
                    /** 空き容量不足例外 */
                    throw new InsufficientStorageException();
                }else{
                    /** その他のエラーＩＯ例外 */
                    throw new IOException();
                }
            }
        }finally{
            this.kslClose(fid[0]);
        }
    }


    /**
     * KSLファイルをクローズ。
     * <br>
     *
     * @param fid 対象ファイルのFileId。
     *              <br>
     * @return 処理結果
     */

    public static int kslClose(int fid){

        // Static because it needs only the handle, not the Context or the path.
        int ret = KSLJava.KSLClose(fid);
        KLog.d(TAG,"KSLClose result:"+ret);
        return ret;
    }

    /**
     * KSLファイルのチェックと、KSLファイルの再生成
     * <br>備考：KSLファイル操作の前に利用すること
     * @return ファイルが存在しない、またはオープンできた場合true。再生成した場合false
     * @throws IOException 再生成に失敗した場合
     */
    public boolean checkKslFileRegenerate() throws IOException{

        KLog.d(TAG, "KSLファイルチェック処理開始");
        //データマネージャー生成
        KslFile.initialize(this.context);
        KLog.d(TAG, "KSLファイルの存在を確認　ファイルパス:" + filePath);
        
        File file = new File(this.filePath);
        // A missing file is left alone and counts as usable.
        if (!file.exists()) {
            KLog.d(TAG, "KSLファイルが存在しない");
            return true;
        }
        
        int[] fid = new int[1];

        // KSLファイルを開く
        KLog.d(TAG, "KSLファイルオープン確認");
        // The file is probed in mode 1. On success the handle is closed and true is returned
        // without changes.
        if (KSL_OK == this.defaultKSLOpenFile(1, fid)) {
            // 00：アプリを使用可能
            this.kslClose(fid[0]);
            KLog.d(TAG, "KSLファイルオープンOK");
            return true;
        }

        // 11：アプリを使用不可
        KLog.d(TAG, "KSLファイル削除");
        // An existing file that cannot be opened is deleted, so all its stored pairs are lost;
        // then a new empty file is created with mode 2.
        this.deleteFile(this.filePath);

        KLog.d(TAG, "KSLファイルを再生成");
        // KSLファイルを作成
        if (KSL_OK != this.defaultKSLOpenFile(2, fid)) {
            KLog.d(TAG, "KSLファイルを再生成失敗");
            // The deleted file is not restored, so after this exception no file exists at the
            // path.
            throw new IOException();
        }

        this.kslClose(fid[0]);
        KLog.d(TAG, "KSLファイルを再生成成功");
        // false tells the caller that the file was recreated empty, so earlier values must be
        // written again.
        return false;
    }

    /**
     * KSLファイル読み込み。
     * <br>
     *
     * @return ファイルコンテンツ。
     *
     * @throws IOException 読み込みに失敗した場合
     */
    @SneakyThrows
    public byte[] read() {

        /** 読込処理 */

        if(Build.VERSION_CODES.R > Build.VERSION.SDK_INT) {
            try {
                SelfPermissionChecker.apiCheck(this.context, Manifest.permission.READ_PHONE_STATE);
            } catch (RuntimePermissionException e) {
                throw new IOException();
            }
        }
        KSLJava.KSLInit(this.context);

        int[] fid = new int[1];
        int[] len = new int[1];

        File file = new File(this.filePath);
        // FileInputStream throws FileNotFoundException when the file is missing; @SneakyThrows
        // lets it escape undeclared, and writeToKsfHashMap catches exactly that type to create the
        // file.
        FileInputStream fs = new FileInputStream(file);

        // The buffer size is taken from available() on a freshly opened local file, and the stream
        // is closed at once; it is used only for sizing.
        byte[] buf = new byte[fs.available()];

        fs.close();

        // Opened with mode 2, the same mode that write and writeAll use.
        int ret = defaultKSLOpenFile(2, fid);

        KLog.d("KSLUtil","KSL OpenFile result is :" + ret);

        if(KSL_OK != ret){
            if(KSL_ERR_NO_MEMORY==ret){
                /** メモリ不足例外 */
                throw new OutOfMemoryError();
            }else if(KSL_ERR_NO_SPACE==ret){
                /** 空き容量不足例外 */
                throw new InsufficientStorageException();
            }else{
                /** その他のエラーＩＯ例外 */
                throw new IOException();
            }
        }

        // The read result is checked inside the try, so the handle is closed in the finally block
        // even when an exception is raised for a failed read.
        ret = KSLJava.KSLRead(fid[0], buf, len);

        try {
            if(KSL_OK != ret){
                if(KSL_ERR_NO_MEMORY==ret){
                    /** メモリ不足例外 */
                    throw new OutOfMemoryError();
                }else if(KSL_ERR_NO_SPACE==ret){
                    /** 空き容量不足例外 */
                    throw new InsufficientStorageException();
                }else{
                    /** その他のエラーＩＯ例外 */
                    throw new IOException();
                }
            }
        } finally {
            this.kslClose(fid[0]);
        }

        // The whole buffer is returned, sized from available(); len from KSLRead is not used to
        // trim it.
        return buf;
    }

    /**
     * 指定回数分KSLファイルを読込
     * @return 読み込んだ内容
     * @throws IOException 指定した回数だけ読み込みを行ったが失敗した
     */
    @SneakyThrows
    public byte[] readAgain() {

        // count is the number of the attempt in progress. Attempt 1 failing gives count 2, attempt
        // 2 failing gives count 3, and when attempt 3 fails 3 >= READ_AGAIN_COUNT, so the
        // exception is rethrown after three tries.
        int count = 1;

        while(true){
            try {

                // OutOfMemoryError is an Error, not an Exception, so it passes this catch and is
                // never retried.
                return read();

            } catch (Exception e) {

                // readはIOExceptionを宣言せずに送出するため、型で判定する
                if(!(e instanceof IOException) || READ_AGAIN_COUNT <= count){
                    // FileNotFoundException is an IOException, so a missing file is also tried
                    // three times before it reaches the caller.
                    throw e;
                }

                count++;
            }
        }


    }

    /**
     * KSLファイルを取得して指定キーのHashMapデータを取得
     * @param key
     * key 対象のKEY
     * @param reFormat
     * reFormat KEYを検索する正規表現フォーマット
     * @return null以外指定したキーに格納されている値、null 指定したキーが格納されていない
     */
    public String readToKsfHashMap(final String key,final String reFormat){

        // Reads the whole file with retries; a missing file or a read failure is thrown to the
        // caller rather than returning null.
        byte[] buf = readAgain();

        String bufString = new String(buf);

        // The key is inserted into the pattern without quoting, so regex characters in a key act
        // as pattern syntax.
        Pattern p = Pattern.compile(String.format(reFormat, key));

        Matcher m = p.matcher(bufString);

        StringBuffer sb = new StringBuffer();

        if (m.find()) {
            // Example with the default format: the key KEY_CP_KEY gives the pattern
            // "KEY_CP_KEY=[^\t]+\t". A match of "KEY_CP_KEY=abc\t" splits at the first "=" into
            // the key and "abc\t". The key part is skipped, and the tab removed from the value
            // gives "abc".
            String src = m.group(0);

            String[] split = src.split("=",2);

            for(String str : split){
                if( !key.equals(str)){
                    sb.append(str.replaceAll("\\t", ""));
                }
            }
        }else{

            // Returns null only when no entry matches; a matched entry always yields at least one
            // value character, because [^\t]+ needs one.
            return null;
        }

        return  sb.toString();
    }


    public String readToKsfHashMapSimple(String key) {

        KLog.beginProcess("KSL読み込み", key);

        // During startup setting, the nine keys accepted by isStartupUpdateKey are answered from
        // DataManager, and the file is not read.
        if ((DataManager.getInstance().isStartupSetting() && isStartupUpdateKey(key))) {

            String startupValue= getStartupParameter(key);


            KLog.d("KSLUtil","KSLファイル -> メモリに読み込み対象を変更 ");
            KLog.endProcess("KSL読み込み", "KEY:"+key);

            return startupValue;
        }

        // Every other key, or any key outside startup setting, is read from the file with the
        // tab-terminated format.
        String readKsl = readToKsfHashMap(key, KSL_HASHMAP_RE_FORMAT_DEFAULT);

        KLog.endProcess("KSL読み込み", null);

        return readKsl;

    }

    /**
     * Changes the file used by all later calls on this instance, for example to
     * getKslFilePathFormatLicenseAuth().
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * KSLファイルを書き込みこみ
     * @param src 書き込む内容
     * @throws OutOfMemoryError メモリ不足
     * @throws InsufficientStorageException 空容量不足
     * @throws IOException その他の失敗
     */
    public void write(byte[] src) throws IOException{

        // Same checks and error mapping as writeAll, but the file is not deleted first, so
        // KSLWrite acts on the file as it already is.
        if(Build.VERSION_CODES.R > Build.VERSION.SDK_INT) {
            try {
                SelfPermissionChecker.apiCheck(this.context, Manifest.permission.READ_PHONE_STATE);
            } catch (RuntimePermissionException e) {
                throw new IOException();
            }
        }
        KSLJava.KSLInit(this.context);

        int[] fid = new int[1];
        int[] len = new int[1];

        int ret = defaultKSLOpenFile(2, fid);

        if(KSL_OK != ret){
            if(KSL_ERR_NO_MEMORY==ret){
                /** メモリ不足例外 */
                throw new OutOfMemoryError();
            }else if(KSL_ERR_NO_SPACE==ret){
                /** 空き容量不足例外 */
                throw new InsufficientStorageException();
            }else{
                /** その他のエラーＩＯ例外 */
                throw new IOException();
            }
        }


        try{
            // The whole byte array is passed to KSLWrite; a null src is not guarded here.
            ret = KSLJava.KSLWrite(fid[0], src, len);

            if(KSL_OK != ret){
                if(KSL_ERR_NO_MEMORY==ret){
                    /** メモリ不足例外 */
                    throw new OutOfMemoryError();
                }else if(KSL_ERR_NO_SPACE==ret){
                    /** 空き容量不足例外 */
                    throw new InsufficientStorageException();
                }else{
                    /** その他のエラーＩＯ例外 */
                    throw new IOException();
                }
            }

        }finally{

            this.kslClose(fid[0]);
        }
    }



    /**
     * KSLファイルに指定されたキーのデータを書き出し。
     * <br>備考：ファイルが存在しない場合は、自動で生成される
     * @param key 対象のKEY
     * @param itemValue 対象のデータ
     * @param writeFormat 書き出しフォーマット
     * @param reFormat KEYを検索する正規表現フォーマット
     */
    public void writeToKsfHashMap(String key, String itemValue , String writeFormat , String reFormat){

        // buf stays null only when readAgain ends in FileNotFoundException; any other failure is
        // rethrown.
        byte[] buf = null;

        try {
            buf = readAgain();

        } catch (Exception e) {
            if(!(e instanceof FileNotFoundException)){
                throw e;
            }
            // ファイルが存在しない場合は新規に書き出す
        }

        if(null == buf){

            // A file that did not exist is created holding just this one entry, e.g. "KEY_X=v\t"
            // with the default format.
            String string = String.format(writeFormat, key,itemValue);

            byte[] bytes = string.getBytes();

            writeAll(bytes);

            return;
        }

        String bufString = new String(buf);


        // The old value is read with reFormat, so the format used to look it up must match the one
        // used when it was written.
        String oldValue = matcherToKsfHashMap(key, bufString, reFormat);

        // When the stored value already equals itemValue, the method returns without rewriting the
        // file; itemValue must not be null.
        if(!itemValue.equals(oldValue)){

            // Only entries in the tab-terminated form match this pattern, so only those are
            // carried into the rewritten text.
            Pattern p = Pattern.compile("KEY[\\.\\w]+=[^\t]+\t");

            Matcher m = p.matcher(bufString);

            StringBuffer sb = new StringBuffer();

            while (m.find()) {
                String group = m.group();

                // When the key is already stored, its entry is left out here and written again
                // below, so each key appears once.
                if(null!=oldValue){
                    String[] split = group.split("=");
                    boolean isOverWriteTg = false;

                    for(String item : split){
                        if(key.equals(item)){
                            isOverWriteTg =true;
                        }
                    }

                    if(isOverWriteTg) continue;
                }
                sb.append(group);
            }

            // The new or changed entry is always appended last, so updating a key moves it to the
            // end of the file.
            String string = String.format(writeFormat, key,itemValue);

            sb.append(string);
            String string2 = sb.toString();

            byte[] bytes = string2.getBytes();

            // writeAll deletes and recreates the file with the rebuilt text.
            writeAll(bytes);
        }
    }


    public void writeToKsfHashMapSimple(String key, String itemValue) {
        KLog.beginProcess("KSL書き出し", "KEY:" + key);

        // These keys are not written during startup setting; their reads come from DataManager
        // meanwhile, so the call has no effect on the file.
        if ((DataManager.getInstance().isStartupSetting() && isStartupUpdateKey(key))){

            KLog.d("KSLUtil","KSL書き込みスキップ ");
            KLog.endProcess("KSL書き出し", null);

            return;
        }

        writeToKsfHashMap(key, itemValue, KSL_HASHMAP_WRITE_FORMAT_DEFAULT, KSL_HASHMAP_RE_FORMAT_DEFAULT);

        KLog.endProcess("KSL書き出し", null);

    }

    /**
     * スタートアップ設定中にKSLファイルではなくメモリの値を使うキーか判定する。
     * @param key 対象のKEY
     * @return スタートアップ更新対象の場合true。 設定対象外の場合false
     */
    private boolean isStartupUpdateKey(String key) {

        // Recognizes exactly nine keys, the same nine that getStartupParameter maps to DataManager
        // getters; a key added to one must be added to the other.
        boolean isTarget = false;

        if(key.equals(KEY_SYSTEM_AU_ONE_ID)) isTarget = true;
        else if(key.equals(KEY_ALIAS_AU_ONE_ID)) isTarget = true;
        else if(key.equals(KEY_MARKET_AUTH)) isTarget = true;
        else if(key.equals(KEY_MARKET_AUTH_UPDATE_INTERVAL)) isTarget = true;
        else if(key.equals(KEY_CP_KEY)) isTarget = true;
        else if(key.equals(KEY_CP_SECRET)) isTarget = true;
        else if(key.equals(KEY_LAST_BRAVOVEL_TOKEN_)) isTarget = true;

        else if(key.equals(KEY_PASSDAY_START)) isTarget = true;
        else if(key.equals(KEY_PASSDAY_END)) isTarget = true;

        return isTarget;
    }

    /**
     * 引数で指定したキーに対する値をKSLファイルの内容から検索
     * @param key 対象のKEY
     * @param bufString KSLファイルの内容
     * @param reFormat KEYを検索する正規表現フォーマット
     * @return 検索した結果の値、見つからない場合null
     */
    private String matcherToKsfHashMap(String key,String bufString,String reFormat){

        // Parses in the same way as readToKsfHashMap, but on text already read, so
        // writeToKsfHashMap reads the file only once.
        Pattern p = Pattern.compile(String.format(reFormat, key));

        Matcher m = p.matcher(bufString);

        String matcher = null;

        StringBuffer sb = new StringBuffer();

        if (m.find()) {
            String src = m.group(0);

            String[] split = src.split("=",2);

            for(String str : split){
                if( !key.equals(str)){
                    sb.append(str.replaceAll("\\t", ""));
                }
            }
            // Set only on a match, so null means the key is absent, while a found entry yields a
            // value of at least one character.
            matcher = sb.toString();
        }
        return matcher;
    }

    /**
     *
     * <br>概要：KSLファイル削除
     * <br>引数：削除するファイルのパス
     */
    public void deleteFile(String path){

        File file = new File(path);
        // The boolean result of File.delete is ignored, so a failed or needless delete is silent.
        file.delete();

    }

    public void deleteDefaultFile(){

        // Deletes the default file even when this instance's path was changed with setFilePath.
        this.deleteFile(getKslFilePathFormatDefault());

    }

    /**
     * Matches one tab-terminated entry whose key starts with "KEY" followed by word characters or
     * dots.
     */
    private static final String KSL_HASHMAP_RE_GET_ALL_DATA = "KEY[\\.\\w]+=[^\t]+\t";


    public void delete(String key){

        KLog.beginProcess("KSLデータ削除", key);

        // Deletes of the startup keys are skipped during startup setting, just as writes are.
        if ((DataManager.getInstance().isStartupSetting() && isStartupUpdateKey(key))) {

            KLog.d("KSLUtil","KSLデータ削除スキップ ");
            KLog.endProcess("KSLデータ削除", key);
            return;
        }

        // Uses readAgain without catching, so deleting from a missing file throws
        // FileNotFoundException.
        byte[] buf = readAgain();

        String bufString = new String(buf);

        Pattern p = Pattern.compile(KSL_HASHMAP_RE_GET_ALL_DATA);

        Matcher m = p.matcher(bufString);

        StringBuffer sb = new StringBuffer();

        while (m.find()) {
            String group = m.group();
            // Splits on every "=", so the entry is dropped when any piece equals the key, which
            // could be the value as well as the name.
            String[] split = group.split("=");
            boolean isOverWriteTg = false;

            for(String item : split){
                if(key.equals(item)){
                    isOverWriteTg =true;
                }
            }

            if(isOverWriteTg) continue;
            sb.append(group);
        }

        String string = sb.toString();

        if(TextUtils.isEmpty(string)){
            return;
        }

        byte[] bytes = string.getBytes();

        // The remaining entries replace the whole file, in their original order.
        writeAll(bytes);

        KLog.endProcess("KSLデータ削除", key);
    }

    /**
     * The ifs are independent, but since the nine keys differ, at most one assigns; any other key
     * returns null.
     */
    private String getStartupParameter(String key) {

        String startUpParam = null;

        if(key.equals(KEY_SYSTEM_AU_ONE_ID)) {
            startUpParam = DataManager.getInstance().getBravoVelId();
        }

        if(key.equals(KEY_ALIAS_AU_ONE_ID)) {
            startUpParam = DataManager.getInstance().getAliasBravovelId();
        }

        if(key.equals(KEY_MARKET_AUTH)){
            startUpParam = DataManager.getInstance().getMarketAuth();
        }

        if (key.equals(KEY_MARKET_AUTH_UPDATE_INTERVAL)) {
            startUpParam = DataManager.getInstance().getMarketAuthUpdateInterval();
        }

        if(key.equals(KEY_CP_KEY)){
            startUpParam = DataManager.getInstance().getCpKey();
        }

        if(key.equals(KEY_CP_SECRET)){
            startUpParam = DataManager.getInstance().getCpSecret();
        }

        if(key.equals(KEY_LAST_BRAVOVEL_TOKEN_)){
            startUpParam = DataManager.getInstance().getLastBravoVelToken();
        }

        if(key.equals(KEY_PASSDAY_START)){
            startUpParam = DataManager.getInstance().getPassdayStart();
        }

        if(key.equals(KEY_PASSDAY_END)){
            startUpParam = DataManager.getInstance().getPassdayEnd();
        }
        return startUpParam;
    }

    /**
     * デフォルトのKSLファイルパスを取得
     * @return ファイルパス
     */
    public static String getKslFilePathFormatDefault() {
        // The file lives in the application files directory obtained through OpenLibUtil, not the
        // instance's Context.
        return OpenLibUtil.getFilesDir(OpenLibUtil.getApplicationContext()) + "/market.ksf";
    }

    /**
     * ライセンス認証用のKSLファイルパスを取得
     * @return ファイルパス
     */
    public static String getKslFilePathFormatLicenseAuth() {
        // Separate file for license authentication data, used by way of setFilePath and removed by
        // deleteLicenseAuthFile.
        return OpenLibUtil.getFilesDir(OpenLibUtil.getApplicationContext()) + "/market_license_auth.ksf";
    }

    /**
     * ライセンス認証データ削除
     */
    public void deleteLicenseAuthFile(){
        // Removes the license file no matter which path this instance is bound to.
        this.deleteFile(getKslFilePathFormatLicenseAuth());
    }

    /**
     * KSL初期化
     */
    public static void resetKSL(Context context) {

        // Runs the reset once per installation state: after SaveData records it, later calls only
        // log SKIP and return.
        KLog.beginProcess("KSLファイルの初期化", null);

        // 設定済判定
        if(SaveData.isInitializedKsl(context)){
            KLog.endProcess("KSLファイルの初期化", "SKIP");
            return;
        }

        // The database must be initialized with the Context before deleteMarketAuth is called.
        MarketAuthDao dao = new MarketAuthDao();
        dao.initDatabase(context);

        // The initialized flag is saved only when this delete succeeds. Other failures return
        // without saving it, so the reset runs again on the next call.
        try {
            dao.deleteMarketAuth();
            // Clears the copy held in DataManager as well, so startup-setting reads of
            // KEY_MARKET_AUTH do not return the deleted value.
            DataManager.getInstance().setMarketAuth(null);

        } catch (OutOfMemoryError e) {
            KLog.e(TAG, e.toString());
            return;
        } catch (InsufficientStorageException e) {
            KLog.e(TAG, e.toString());
            return;
        }

        // 設定済保存
        SaveData.setInitializedKsl(context);

        KLog.endProcess("KSLファイルの初期化", null);
    }
}
