/*
 * Declares the Java side of a native encrypted-file and memory-cipher library, loaded by the
 * static block below. Every KSL method returns an int status: KSL_OK (0) on success, otherwise one
 * of the KSL_ERR codes. Results such as a descriptor, a byte count or a position come back through
 * arrays or objects that the caller passes in. KSLOpenFile yields a descriptor, and the read,
 * write, position, info, sync and close calls then take that descriptor as their first argument.
 */
package com.lanretix.android.smartpass;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.io.ByteArrayInputStream;
import java.security.Key;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

@SuppressWarnings("nls")
public class KSLJava {

    /**
     * KSLInit and KSLFinish take an untyped Object whose expected content is up to the native
     * side, and they report only a status code.
     */
    static public native int KSLInit(Object aParam);

    static public native int KSLFinish(Object aParam);

    /**
     * Fills the caller's KSLLibInfo object in place; the return value is only the status.
     */
    static public native int KSLGetLibInfo(KSLLibInfo aLibInfo);

    /**
     * aFlags takes a KSL_FLAGS value. aFd is an int array instead of an int so that the native
     * side can hand the new descriptor back to the caller.
     */
    static public native int KSLOpenFile(String aPath, int aFlags, int[] aFd, int aReadAheadSize);

    static public native int KSLClose(int aFd);

    static public native int KSLFsync(int aFd);

    /**
     * aBuffSize is an int array instead of an int so the native side can write a byte count back.
     * The same convention holds for every read and write variant below.
     */
    static public native int KSLRead(int aFd, byte[] aBuff, int[] aBuffSize);

    static public native int KSLWrite(int aFd, byte[] aBuff, int[] aBuffSize);

    /**
     * The Plain variants take the same arguments as KSLRead and KSLWrite.
     */
    static public native int KSLReadPlain(int aFd, byte[] aBuff, int[] aBuffSize);

    static public native int KSLWritePlain(int aFd, byte[] aBuff, int[] aBuffSize);

    /**
     * Writes the file's details into the caller's KSLFileInfo object.
     */
    static public native int KSLGetFileInfo(int aFd, KSLFileInfo aInfo);

    /**
     * aWhence selects the origin from KSL_SEEK_SET, KSL_SEEK_CUR or KSL_SEEK_END. aOffset is a
     * long, so offsets are not limited to the int range.
     */
    static public native int KSLSetPos(int aFd, long aOffset, int aWhence);

    /**
     * The position comes back through a long array, in the same way that the size arguments come
     * back through int arrays.
     */
    static public native int KSLGetPos(int aFd, long[] aPos);

    /**
     * The Pos variants take an explicit long position argument instead of relying on an earlier
     * KSLSetPos call.
     */
    static public native int KSLPosRead(int aFd, byte[] aBuff, long aPos, int[] aBuffSize);

    static public native int KSLPosWrite(int aFd, byte[] aBuff, long aPos, int[] aBuffSize);

    static public native int KSLPosReadPlain(int aFd, byte[] aBuff, long aPos, int[] aBuffSize);

    static public native int KSLPosWritePlain(int aFd, byte[] aBuff, long aPos, int[] aBuffSize);

    /**
     * aAlg takes a KSL_CIPHER constant. Their values are DEFAULT 0, AES 1 and KC2 2, which is not
     * the order in which they are declared.
     */
    static public native int KSLMemoryEncrypt(byte[] aIn, byte[] aOut, int[] aSize, int aAlg);

    /**
     * Unlike KSLMemoryEncrypt, this call has no algorithm argument.
     */
    static public native int KSLMemoryDecrypt(byte[] aIn, byte[] aOut, int[] aSize);

    static {
        // Runs once, when KSLJava is first initialised and before any native method can be bound.
        // If the library cannot be loaded, the error surfaces here and none of the native methods
        // can be used.
        System.loadLibrary("KSLSYSTEM_P001");
    }

    static Key key = null;
    static CertificateFactory cf = null;
    static Certificate cert = null;
    static WifiManager wm = null;
    static WifiInfo wi = null;
    static TelephonyManager tm = null;
    static ByteArrayInputStream bais = null;
    static Signature sig = null;
    static PackageInfo pi = null;
    static PackageManager pm = null;

    /**
     * エラー情報（成功）
     */
    public final static int KSL_OK = 0;
    /**
     * エラー情報（エラー : 未分類のエラー）
     */
    public final static int KSL_ERR = 1;
    /**
     * エラー情報（エラー : 未初期化）
     */
    public final static int KSL_ERR_NOT_INITIALIZED = 2;
    /**
     * エラー情報（エラー : 不正の引数)
     */
    public final static int KSL_ERR_INVALID_ARGUMENT = 3;
    /**
     * エラー情報（エラー : メモリ不足）
     */
    public final static int KSL_ERR_NO_MEMORY = 4;
    /**
     * エラー情報（エラー : ファイルの読み込みの失敗）
     */
    public final static int KSL_ERR_CANT_DECRYPT = 5;
    /**
     * エラー情報（エラー : 暗号化ファイルのバージョン判断のための情報の取得に失敗）
     */
    public final static int KSL_ERR_KSF_HEADER = 6;
    /**
     * エラー情報（エラー : 初期化の失敗）
     */
    public final static int KSL_ERR_CANT_INITIALIZE = 7;
    /**
     * エラー情報（エラー : エントリーが存在しない）
     */
    public final static int KSL_ERR_NO_ENTRY = 8;
    /**
     * エラー情報（エラー : 同名ファイルが存在）
     */
    public final static int KSL_ERR_FILE_EXISTS = 9;
    /**
     * エラー情報（エラー : アクセスの失敗）
     */
    public final static int KSL_ERR_NO_ACCESS = 10;
    /**
     * エラー情報（エラー : デバイス処理エラー）
     */
    public final static int KSL_ERR_DEVICE_IO = 11;
    /**
     * エラー情報（エラー : ライブラリ内部処理エラー）
     */
    public final static int KSL_ERR_INTR = 12;
    /**
     * エラー情報（エラー : 暗号化、復号化の対象ファイルが大きい）
     */
    public final static int KSL_ERR_FILE_TOO_BIG = 13;
    /**
     * エラー情報（エラー : ディスクフル）
     */
    public final static int KSL_ERR_NO_SPACE = 14;
    /**
     * エラー情報（エラー : 不正の引数）
     */
    public final static int KSL_ERR_INVALID_ARGUMENT2 = 15;
    /**
     * エラー情報（エラー : ライブラリ内部エラー）
     */
    public final static int KSL_ERR_INTERNAL = 16;
    /**
     * エラー情報（エラー : jniライブラリエラー）
     */
    public final static int KSL_ERR_JNI = 17;
    /**
     * エラー情報（エラー : 暗号化ファイルのヘッダーの破損）
     */
    public final static int KSL_ERR_BROKEN_FILE = 18;
    /**
     * エラー情報（エラー : 暗号化セキュリティ情報なし）
     */
    public final static int KSL_ERR_NO_SECURITY_INFO = 19;
    /**
     * エラー情報（エラー : 暗号化モジュールエラー）
     */
    public final static int KSL_ERR_SECSYS0 = 20;
    /**
     * エラー情報（エラー : 暗号化モジュールエラー）
     */
    public final static int KSL_ERR_SECSYS1 = 21;
    /**
     * エラー情報（エラー : 暗号化モジュールエラー）
     */
    public final static int KSL_ERR_SECSYS2 = 22;
    /**
     * エラー情報（エラー : 暗号化モジュールエラー）
     */
    public final static int KSL_ERR_SECSYS3 = 23;
    /**
     * エラー情報（エラー : 暗号化モジュールエラー）
     */
    public final static int KSL_ERR_SECSYS4 = 24;
    /**
     * エラー情報（エラー : 暗号化モジュールエラー）
     */
    public final static int KSL_ERR_SECSYS5 = 25;
    /**
     * エラー情報（エラー : 暗号化モジュールエラー）
     */
    public final static int KSL_ERR_SECSYS6 = 26;
    /**
     * エラー情報（エラー : 暗号化モジュールエラー）
     */
    public final static int KSL_ERR_SECSYS7 = 27;
    /**
     * エラー情報（エラー : 間違ったファイルディスクプリタ)
     */
    public final static int KSL_ERR_INVALID_HANDLE = 28;
    /**
     * エラー情報（エラー : オープンされたファイルの数が多い)
     */
    public final static int KSL_ERR_TOO_MANY_OPEN_FILES = 29;
    /**
     * エラー情報（エラー : ライブラリ実行環境におけるエラー)
     */
    public final static int KSL_ERR_BAD_ENVIRONMENT0 = 30;
    /**
     * エラー情報（エラー : ライブラリ実行環境におけるエラー)
     */
    public final static int KSL_ERR_BAD_ENVIRONMENT1 = 31;
    /**
     * エラー情報（エラー : ライブラリ実行環境におけるエラー)
     */
    public final static int KSL_ERR_BAD_ENVIRONMENT2 = 32;
    /**
     * エラー情報（エラー : ライブラリ実行環境におけるエラー)
     */
    public final static int KSL_ERR_BAD_ENVIRONMENT3 = 33;

    /**
     * ファイルオープン時のオプション
     */
    // 読み込みモード
    public final static int KSL_FLAGS_READ = 0;
    // 既存ファイルのみ
    public final static int KSL_FLAGS_OPEN_EXISTING = 1;
    // ファイルがない場合は新規作成
    public final static int KSL_FLAGS_OPEN_ALWAYS = 2;
    // ファイルを作成。存在する場合はなにもしない。
    public final static int KSL_FLAGS_CREATE_NEW = 3;
    // ファイルを作成。存在する場合は0バイトにする。
    public final static int KSL_FLAGS_TRUNCATE_ALWAYS = 4;

    /**
     * KSLSetPos のパラメータ
     */
    // ファイル先頭を起点としてオフセット位置へ移動
    public final static int KSL_SEEK_SET = 0;
    // ファイル現在位置を起点としてオフセット位置へ移動
    public final static int KSL_SEEK_CUR = 1;
    // ファイル末尾を起点としてオフセット位置へ移動
    public final static int KSL_SEEK_END = 2;

    /**
     * 暗号化メモリ暗号化/復号化のためのアルゴリズムの情報
     */
    /**
     * デフォルトのアルゴリズム<br>
     * KSLMemoryEncryptのパラメータになる
     */
    public static final int KSL_CIPHER_DEFAULT = 0;
    /**
     * KC2アルゴリズム<br>
     * KSLMemoryEncryptのパラメータになる
     */
    public static final int KSL_CIPHER_KC2 = 2;
    /**
     * AESアルゴリズム<br>
     * KSLMemoryEncryptのパラメータになる
     */
    public static final int KSL_CIPHER_AES = 1;
}
