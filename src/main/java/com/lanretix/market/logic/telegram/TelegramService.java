/*
 * Sends HTTP requests built from a TelegramCore or TelegramBase callback and parses the XML reply
 * into an XRoot. getXMLOverConnection is the main path: it waits out any auth refresh in progress,
 * then goes through getHttpResponce (openHttpConnection, then getHttpResponceOverConnection) and
 * getXMLFromResponse, where checkXmlResponse turns a non-zero result code into a
 * TelegramException. While parsing, the stored market ID is updated when the reply carries a
 * different one, and it is cleared when the reply signals an auth error. A SocketException is
 * retried once after a 3000 ms pause, using a per-instance retry counter that getHttpResponce
 * resets. In debuggable builds the full exchange is also written to the log and to a file.
 */
package com.lanretix.market.logic.telegram;

import android.content.Context;
import android.text.TextUtils;
import android.util.TimingLogger;
import android.util.Xml;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.lanretix.market.api.Api;
import com.lanretix.market.api.CheckVersion;
import com.lanretix.market.data.DataManager;
import com.lanretix.market.device.MarketAuthManager;
import com.lanretix.market.device.ProtectedDataManager;
import com.lanretix.market.exception.AppException;
import com.lanretix.market.exception.ContinuableException;
import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.InsufficientStorageException;
import com.lanretix.market.exception.NetworkUnreachableException;
import com.lanretix.market.exception.TelegramException;
import com.lanretix.market.login.VersionInfo;
import com.lanretix.market.openlib.R;
import com.lanretix.market.util.KFileUtil;
import com.lanretix.market.util.KLog;
import com.lanretix.market.util.KSLUtil;
import com.lanretix.market.util.KStaticInfoBase;
import com.lanretix.market.util.OpenLibUtil;
import com.lanretix.market.xml.XAuth;
import com.lanretix.market.xml.XMLParser;
import com.lanretix.market.xml.XRoot;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import lombok.SneakyThrows;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 通信処理を行うサービスレイヤー。
 */
public class TelegramService {

    private static final String TAG = "TelegramService";

    /**
     * Serialises the wait for DataManager's auth-refresh flag and the raising of that flag, so
     * only one thread checks and sets it at a time.
     */
    private static final Object AUTH_REFRESH_LOCK = new Object();

    public static final String USE_STAB_SCHEME = "marketstub://";
	
	/**
	 * Retry counting for socket failures only runs while this is false.
	 */
	private boolean cancelflg = false;	// キャンセルフラグ。
	
	/**
	 * Shared by openHttpConnection and getHttpResponceOverConnection within one getHttpResponce
	 * call. A failure retries only while this is below RETRY_NUM, and getHttpResponce's finally
	 * resets it to 0.
	 */
	private int retryNum = 0; // リトライ回数
	/**
	 * With 0 as the start value, the first SocketException gives 1 > 0, so one retry happens. A
	 * second gives 1 > 1, which is false, so it becomes a ContinuableException.
	 */
	private static final int RETRY_NUM = 1;	// 最大リトライ回数
	/**
	 * Pause in milliseconds before the single reconnect in getHttpResponce.
	 */
	private static final int RETRY_INTERVAL = 3000;	// リトライ間隔(ミリ秒)

    /**
     * Process-wide switch: while true, saveMarketAuth and saveMarketAuthForBuyItem return without
     * storing anything.
     */
    public static boolean needPostMarketAuth = false;

    /**
     * リトライ回数をクリアする。
     */
    private void clearRetryNum()
    {
        // Called from getHttpResponce's finally, so every request starts with a full retry
        // allowance.
        this.retryNum = 0;
    }

	/**
	 * UTF-8でURLエンコードする
	 * @param body エンコードする文字列
	 * @return エンコードされた文字列
	 * @throws UnsupportedEncodingException 
	 */
	public String UrlEncode(String body) throws UnsupportedEncodingException {
		
		// URLEncoder form encoding: for example "a b&c" becomes "a+b%26c".
		return URLEncoder.encode(body, "UTF-8");
	}
	 
    /**
     * 接続状態を表す
     */
    public static class ConnectionSet {
        /**
         * Pairs the open connection with its response stream so one disconnect call releases both.
         * It is filled by getHttpResponce and released by getXMLOverConnection's finally.
         */
        HttpURLConnection mConnection;
        InputStream mInputStream;

        public HttpURLConnection getConnection() {
            return mConnection;
        }

        public void setConnection(HttpURLConnection connection) {
            this.mConnection = connection;
        }

        public InputStream getInputStream() {
            return mInputStream;
        }

        public void setInputStream(InputStream inputStream) {
            this.mInputStream = inputStream;
        }

        /**
         * 切断する
         */
        public void disconnect() {
            // The stream is closed first and close errors are ignored, so the connection is still
            // disconnected. Either field may be null when setup failed partway.
            if (this.mInputStream != null) {
                try {
                    this.mInputStream.close();
                } catch (IOException e) {
                }

            }
            if (this.mConnection != null) {
                this.mConnection.disconnect();
            }
        }
    }

    /**
     * 通信を行い、XMLを得る
     *
     * @param context
     * @param callb
     * @return
     * @throws AppException
     */
    public XRoot getXMLOverConnection(Context context, TelegramBase callb) throws AppException {
        // The callback is used twice: as the request source for getHttpResponce and as the
        // validator in getXMLFromResponse and chkResponse. Any AppException from them propagates
        // after the finally block has run.
        KLog.funcIn(TAG, "getXMLOverConnection");
        ConnectionSet connSet = null;
        XRoot xmlRoot;
        try {
            // 認証リフレッシュ中は待機する
            synchronized (AUTH_REFRESH_LOCK) {
            // Polls every 300 ms while holding the lock, so other callers block on the lock
            // instead of polling too. A refresh request started elsewhere must clear the flag for
            // this loop to end.
            while (DataManager.getInstance().isAuthRefresh()) {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                }
            }
            // 認証リフレッシュ
            if (callb.isAuthRefreshRequest()) {
                // Raised inside the same lock as the wait loop, so any later caller stalls here
                // until the finally block of this call clears the flag.
                DataManager.getInstance().setAuthRefresh(true);
                KLog.d(TAG, "[AuthRefresh] Request Limit start");
            }
            }
            // 通信の開始
            connSet = getHttpResponce(context, callb);
            // At this point connSet is fully opened. If getHttpResponce throws, connSet stays null
            // and the finally block only releases the refresh flag.
            TimingLogger timingLogger = KLog.startSimpleSubstanceTimingLogger("XML解析 ");
            // パース開始.
            KLog.putSimpleSubstanceTimingLogger(timingLogger, "解析開始");

            // レスポンスからXML取得
            xmlRoot = getXMLFromResponse(context, connSet.getInputStream(), callb);

            // パース終了
            KLog.putSimpleSubstanceTimingLogger(timingLogger, "解析終了");
            KLog.endSimpleSubstanceTimingLogger(timingLogger);
            // レスポンスからXML取得後処理.
            callb.chkResponse(xmlRoot);
        } finally {
            // 認証リフレッシュしているなら解除する
            if (callb.isAuthRefreshRequest()) {
                // Released even on failure; otherwise every later request would spin forever in
                // the wait loop above.
                DataManager.getInstance().setAuthRefresh(false);
                KLog.d(TAG, "[AuthRefresh] Request Limit end");
            }
            // The stream is read to the end by parsing before this disconnect, so closing here
            // does not cut off the XML.
            if (connSet != null) {
                connSet.disconnect();
            }
        }
        KLog.funcOut(TAG, "getXMLOverConnection");
        return xmlRoot;
    }

    /**
     * 文字列からXMLを得る(矛盾チェック無し)
     * 
     * @param context
     * @param xml
     * @return 解析に失敗した場合はnull
     */
    public XRoot getXmlFromStringWithoutValidation(Context context, String xml) {
        // Same parsing and market-ID saving as getXMLFromString, but it does not clear credentials
        // on auth errors and does not check the result code. Any parse failure or AppException
        // yields null instead of an exception.
        try {
            XmlPullParser parser;
            XRoot res = null;
            ByteArrayInputStream input;
            parser = Xml.newPullParser();
            // getBytes() and the InputStreamReader both use the platform default charset.
            input = new ByteArrayInputStream(xml.getBytes());
            parser.setInput(new InputStreamReader(input));
            // 自作パーサーでXML解析
            res = XMLParser.parseXML(parser);
            // マーケット用AuOneID保存
            if (needsPostMarketAuth(res)) {
                // saveMarketAuth dereferences res.auth; needsPostMarketAuth returning true
                // guarantees auth is present with a non-empty market.
                saveMarketAuth(context, res);
            }
            return res;
        } catch (XmlPullParserException e) {
            // 矛盾チェックなのでnullを返す
            return null;
        } catch (AppException e) {
        }
        // 矛盾チェックなのでnullを返す
        return null;
    }

    /**
     * 文字列からXMLを得る
     * 
     * @param context
     * @param xml
     * @param callb
     * @return
     */
    public XRoot getXMLFromString(Context context, String xml, TelegramBase callb) throws AppException {
        try {
            XmlPullParser parser;
            XRoot res = null;
            ByteArrayInputStream input;
            // Uses Android's Xml.newPullParser. getXMLFromResponse instead builds a
            // namespace-aware parser from XmlPullParserFactory.
            parser = Xml.newPullParser();
            input = new ByteArrayInputStream(xml.getBytes());
            parser.setInput(new InputStreamReader(input));
            // 自作パーサーでXML解析
            res = XMLParser.parseXML(parser);
            // マーケット用AuOneID保存
            if (needsPostMarketAuth(res)) {
                saveMarketAuth(context, res);
            }
            // Runs after the save step, so a reply that carries a new market value together with
            // code 533 ends up with the stored value cleared.
            if (this.hasAuthError(res)) {
                this.clearMarketAuth(context);
            }
            // 中身のチェック 例外はキャッチしない
            checkXmlResponse(res, callb);
            return res;
        } catch (IllegalStateException e) {
            // Parser state and syntax errors both surface as a bare TelegramException. Errors
            // raised by checkXmlResponse pass through unchanged.
            throw new TelegramException();
        } catch (XmlPullParserException e) {
            throw new TelegramException();
        }
    }

    /**
     * HTTPコネクションを開くメソッド
     *
     * @param context
     * @return
     * @throws ContinuableException
     * @throws NetworkUnreachableException
     */
    public HttpURLConnection openHttpConnection(Context context, TelegramCore callb)
            throws ContinuableException, NetworkUnreachableException {
        KLog.funcIn(TAG, "openHttpConnection");
        HttpURLConnection conn = null;
        // Sets a JVM-wide system property, which affects every HttpURLConnection in the process,
        // not just this one.
        System.setProperty("http.keepAlive", "false");
        try {
            String param = "";
            String paramArray = "";
            /*
             * URLを構成
             */
            param = packQueryString(callb.getHttpRequestParamCore(context));
            paramArray = packQueryStringArray(param, callb.getHttpRequestParamArray(context));
            KLog.i(TAG, "Connect Params: "+paramArray);
            // The query is appended as is, so getHttpConnectUri must return a base URI without its
            // own query string.
            String connectUri =callb.getHttpConnectUri(context)+paramArray;
            URL url;
            url =  new URL(connectUri);
            // openConnection only creates the connection object; nothing goes over the network
            // until getHttpResponceOverConnection. The Firebase Performance wrapper records the
            // request timing.
            conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
        } catch (SocketException e) {
            closeConnection(conn, null);
            // リトライしてみる
            if( cancelflg == false){
                if( RETRY_NUM>this.retryNum ){
                    this.retryNum++;
                    KLog.d( "SocketException", "retry count:"+this.retryNum+"["+callb.getClass().getSimpleName()+"] + "+e.getMessage());
                    throw new NetworkUnreachableException(e);
                }
                else{
                    throw new ContinuableException(e);// リトライ回数超過
                }
            }
        } catch (SocketTimeoutException e) {
            // Timeouts, interrupted I/O and other IO errors, including a malformed URL, are never
            // retried here; they go to the caller as ContinuableException.
            closeConnection(conn, null);
            throw new ContinuableException(e);
        } catch (InterruptedIOException e) {
            closeConnection(conn, null);
            throw new ContinuableException(e);
        } catch (UnsupportedEncodingException e) {
            closeConnection(conn, null);
            throw new ContinuableException(e);
        } catch (IOException e) {
            closeConnection(conn, null);
            throw new ContinuableException(e);
        }
        KLog.funcOut(TAG, "openHttpConnection");
        return conn;
    }

	/**
	 * レスポンスを取得
	 * @param context
	 * @return
     * @throws ContinuableException
     * @throws NetworkUnreachableException
     */
	public ConnectionSet getHttpResponce(Context context, TelegramCore callb)
            throws ContinuableException, NetworkUnreachableException {
        // Any exception other than NetworkUnreachableException leaves this method without calling
        // connSet.disconnect(). The failing helper has already closed its own connection.
        ConnectionSet connSet = new ConnectionSet();
        try {
            HttpURLConnection conn = openHttpConnection(context, callb);
            connSet.setConnection(conn);
            connSet.setInputStream(getHttpResponceOverConnection(context, conn, callb));
        }
        catch (NetworkUnreachableException e) {
            try {
                // Waits RETRY_INTERVAL (3000 ms) before reconnecting. An interrupt ends the wait
                // early and the retry goes ahead.
                Thread.sleep(RETRY_INTERVAL);
            }
            catch (InterruptedException e1) {
            }
            // ネットワークが途切れた場合に1回だけリトライする
            connSet.disconnect();
            // A fresh set replaces the half-filled one. Because retryNum is now 1, a second
            // SocketException during this attempt surfaces as ContinuableException, not another
            // retry.
            connSet = new ConnectionSet();
            HttpURLConnection conn = openHttpConnection(context, callb);
            connSet.setConnection(conn);
            connSet.setInputStream(getHttpResponceOverConnection(context, conn, callb));
        }
        finally {
            // Runs on success and failure alike, so the next request through this instance gets
            // its retry again.
            clearRetryNum();
        }

        return connSet;
    }

	/**
	 * 開いたコネクションで通信し、レスポンスを取得する
	 * @param context
	 * @param connection
	 * @return
	 */
	@SneakyThrows
	public InputStream getHttpResponceOverConnection(Context context, HttpURLConnection connection,
	        TelegramCore callb)
	{
		// Lombok's @SneakyThrows lets the exceptions thrown below escape without a throws clause.
		// The callers still catch NetworkUnreachableException from here.
		KLog.funcIn(TAG, "getHttpResponceOverConnection");
		System.setProperty("http.keepAlive", "false");

        // A null connection is rejected before any configuration is attempted.
        if( connection==null ){
            throw new TelegramException();
        }

		InputStream respionceInputStream = null;

        // ## CONFIG ###
        try{
            // Connect and read timeouts both come from the net_timeout string resource and are in
            // milliseconds. callb.getSocketTimeout() is only logged, not applied.
            final int NET_TIMEOUT = Integer.parseInt(context.getString(R.string.net_timeout));
            KLog.i(TAG, "Connection Timeout: "+NET_TIMEOUT);
            KLog.i(TAG, "Socket Timeout: "+callb.getSocketTimeout());
            // コネクションタイムアウトを設定
            connection.setConnectTimeout(NET_TIMEOUT);
            // 読み込みタイムアウトを設定
            connection.setReadTimeout(NET_TIMEOUT);

            connection.setDoInput(true);
            // setDoOutput is needed before getOutputStream can be used for the POST body. GET
            // requests leave it unset.
            if (TelegramCore.HTTP_METHOD.POST==callb.getHttpMethod()) {
                connection.setDoOutput(true);		// POSTはリクエストにOutputすることがある
                connection.setRequestMethod("POST");
            }
            else {
                connection.setRequestMethod("GET");
            }
            KLog.i(TAG, "Connect Method: "+connection.getRequestMethod());
            KLog.i(TAG, "Connect URI: "+connection.getURL().toString());
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while configuring ends the call with a null stream instead of an
            // exception.
            return null;
        }

        // 送信処理
        try{
            // ## HEADER ### /////////////////////////////////////////////////////////////////////////
            // 共通ヘッダ
            conversionMapToHeaders( connection, callb.getHttpRequestHeaderCore( context ) );
            // Request headers must be captured before connect(), because
            // HttpURLConnection.getRequestProperties throws IllegalStateException once connected.
            // The copy is only used by the debug dump.
            Map<String,List<String>> dump = connection.getRequestProperties( );
            // ## BODY ### /////////////////////////////////////////////////////////////////////////
            String bb;
            // Only POST sends a body. For GET, bb stays null, which the debug dump also receives.
            if (TelegramCore.HTTP_METHOD.POST == callb.getHttpMethod()) {
                bb = callb.getHttpRequestBody(context);
                // An empty or null body is not written, so the request goes out with no content.
                if( bb!=null && bb.length()!=0 ){
                    // OutputStreamWriter without a charset uses the platform default, and
                    // getOutputStream already opens the connection.
                    BufferedWriter out = new BufferedWriter( new OutputStreamWriter(connection.getOutputStream()) );
                    out.write( bb );
                    out.flush();
                    out.close();
                }
                KLog.i(TAG, "Connect Body: "+bb);
            }
            else {
                bb = null;
            }
            // ## ACTION ###
            TimingLogger timingLogger = KLog.startSimpleSubstanceTimingLogger("通信計測 ");
            KLog.putSimpleSubstanceTimingLogger(timingLogger, "通信開始：" + connection.getURL().toString());
            KLog.i(TAG, "TRY CONNECT START");
            // If writing the body already opened the connection, this call is ignored, as
            // HttpURLConnection documents.
            connection.connect();
            KLog.i(TAG, "TRY CONNECT FINISH");
            // 通信終了
            int responseCode = connection.getResponseCode();
            // Only 200 to 299 pass: for example 204 continues, while 302 or 500 closes the
            // connection and throws TelegramException.
            if (!(responseCode < 200 || 300 <= responseCode)) {
                // 状態コードは 正常
                KLog.putSimpleSubstanceTimingLogger(timingLogger, "通信終了");
                KLog.endSimpleSubstanceTimingLogger(timingLogger);
            }
            else {
                // 状態コードは 異常
                closeConnection( connection, respionceInputStream );
                throw new TelegramException();
            }
            
            // The callback's own map is filled in place, so the callback can read response headers
            // after the call.
            AbstractMap<String, String> mapheader = callb.getResponseHeaders();
            
           // HTTPレスポンスヘッダー情報を取得
           Map<String, List<String>> reqhead = connection.getHeaderFields();
           if(reqhead.isEmpty() == false){
               
              for (String k : reqhead.keySet()) {
                  List<String> reqheadval = reqhead.get(k);
                  StringBuilder sb = new StringBuilder();
                  for (String v : reqheadval) {
                      sb.append(v);
                  }
                  // Multiple values of one header are concatenated with no separator; for example
                  // ["a","b"] is stored as "ab". A repeated key overwrites what was stored before.
                  mapheader.put(k, sb.toString()); // HEADERを無条件で保存する
              }
           }
            
             // ## RESPONCE ### /////////////////////////////////////////////////////////////////////////
            respionceInputStream =  new BufferedInputStream( connection.getInputStream() );
            
            
            // デバグ用メソッド呼び出し
            if( KStaticInfoBase.isDebuggable() ){
                // Only TelegramBase callbacks are dumped. The dump returns a stream rewound to its
                // start so parsing still sees the whole body.
                if( callb instanceof TelegramBase ){
                    // Any failure inside the dump is swallowed there, and the stream it returns
                    // replaces this one.
                    respionceInputStream = dumpHttpConnectionWhenDebug( context, dump, respionceInputStream,
                                                                connection, callb, bb);
                }
            }
        }catch (SocketException e)
        {
            // Same single-retry rule as openHttpConnection, sharing this instance's retryNum
            // counter.
            closeConnection( connection, respionceInputStream );
            // リトライしてみる
            if( cancelflg == false){
                if( RETRY_NUM>this.retryNum ){
                    this.retryNum++;
                    KLog.d( "SocketException", "retry count:"+this.retryNum+"["+callb.getClass().getSimpleName()+"] + "+e.getMessage());
                    throw new NetworkUnreachableException(e);
                }
                else{
                    throw new ContinuableException(e);// リトライ回数超過
                }
            }
        } catch (SocketTimeoutException e)
        {
            // The remaining IO failures close the connection and are never retried.
            closeConnection( connection, respionceInputStream );
            throw new ContinuableException( e );
        } catch (InterruptedIOException e)
        {
            closeConnection( connection, respionceInputStream );
            throw new ContinuableException( e );
        } catch (UnsupportedEncodingException e)
        {
            closeConnection( connection, respionceInputStream );
            throw new ContinuableException( e );
        } catch (IOException e)
        {
            closeConnection( connection, respionceInputStream );
            throw new ContinuableException( e );
        }

		KLog.funcOut(TAG, "getHttpResponceOverConnection");
		return respionceInputStream;
	}

    /**
     * デバッグ時のみ通信内容をログに出す
     *
     * @param context
     * @param dump 送信ヘッダー
     * @param respionceInputStream
     * @param connection
     * @param callb
     * @param bb リクエストボディ
     * @return
     */
    public InputStream dumpHttpConnectionWhenDebug(Context context, Map<String, List<String>> dump,
            InputStream respionceInputStream, HttpURLConnection connection, TelegramCore callb,
            String bb) {
        // Reads the whole response body to log it, then rewinds the stream with mark/reset so the
        // caller can still parse it. Any Throwable is printed and swallowed, and the stream comes
        // back as it stands.
        KLog.funcIn(TAG, "dumpHttpConnectionWhenDebug");
        try {
            if (KStaticInfoBase.isDebuggable()) {
                // ログ識別用の乱数(4桁0埋め)
                String xzz = String.format("%04d", (new Random()).nextInt(1000));
                String logTag = xzz;
                // 当日年月日
                Calendar cal = new GregorianCalendar();
                // The date format gives the daily dump file's name, so one file collects each
                // day's exchanges.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                String ymd = sdf.format(cal.getTime());
                
                // Serves as both the initial StringBuffer capacity and the read buffer size, in
                // chars.
                final int hlength = 1024*24;
                StringBuffer t_logstr = new StringBuffer(hlength);
                t_logstr.append("========== HTTP REQUEST  ===================================\n");
                t_logstr.append("ProtocolMethod              : ");
                t_logstr.append(connection.getRequestMethod());
                t_logstr.append("\n");
                t_logstr.append("ACCESS URI                  : ");
                t_logstr.append(connection.getURL().toString());
                t_logstr.append("\n");
                // Query データ
                if( TelegramCore.HTTP_METHOD.POST == callb.getHttpMethod() ){
                    t_logstr.append( "REQUEST BODY ----------------\n\t" );
                    if (bb!=null) {
                        // Puts each form field on its own tabbed line in the log; for example
                        // "a=1&b=2" becomes "a=1", newline, tab, "b=2".
                        t_logstr.append( bb.replaceAll( "&", "\n\t" ) );
                    }
                    t_logstr.append( "\n---------------- REQUEST BODY\n" );
                }
                KLog.i("HTTPREQUEST", "===== HTTP REQUEST =====");
                // 送信URL
                KLog.i("HTTPREQUEST", "[ACCESS URI]");
                KLog.i("HTTPREQUEST", connection.getURL().toString());
                // 送信ヘッダー
                KLog.i("HTTPREQUEST", "[HTTP HEADERS]");
                // dump holds the request headers captured before connect, since they can no longer
                // be read from the connection here.
                for (String k : dump.keySet()) {
                    List<String> aryset = dump.get(k);
                    t_logstr.append( "HTTP HEADER[" );
                    t_logstr.append( k );
                    t_logstr.append( "]" );
                    t_logstr.append( "              : " );
                    for (String l : aryset) {
                        t_logstr.append( l );
                        t_logstr.append( "\n" );
                        KLog.i("HTTPREQUEST", l);
                    }
                }
                
                t_logstr.append( "========== HTTP RESPONSE ===================================\n" );
                t_logstr.append("ProtocolMethod              : ");
                t_logstr.append(connection.getRequestMethod());
                t_logstr.append( "\n" );
                t_logstr.append("StatusCode                  : ");
                t_logstr.append(connection.getResponseCode());
                t_logstr.append( "\n" );
                
                // レスポンスヘッダー
                Map<String, List<String>> rHConn = connection.getHeaderFields();
                // The status code and response headers are already available because the caller
                // read the response code before calling this.
                for (String k : rHConn.keySet()) {
                    List<String> arys = rHConn.get(k);
                    t_logstr.append( "HTTP HEADER[" );
                    t_logstr.append( k );
                    t_logstr.append( "]" );
                    t_logstr.append( "              : " );
                    for (String s : arys) {
                        t_logstr.append(s);
                        t_logstr.append( "\n" );
                        KLog.i("HTTPRESPONSE", s);
                    }
                }
                t_logstr.append("ContentLength               : ");
                t_logstr.append(connection.getContentLength());
                t_logstr.append( "\n" );
                if (null != connection.getContentEncoding()) {
                    t_logstr.append("ContentEncoding             : ");
                    t_logstr.append(connection.getContentEncoding());
                    t_logstr.append( "\n" );
                }
                if (null != connection.getContentType()) {
                    t_logstr.append("ContentType                 : ");
                    t_logstr.append(connection.getContentType());
                    t_logstr.append( "\n" );
                }
                t_logstr.append( "========== RESPONSE BODY ===================================\n" );
                
                // 読み込み後に戻せるようマークする
                int cachesize = 1024 * 48;
                // A marklimit of Integer.MAX_VALUE lets the BufferedInputStream keep every byte
                // read, so the reset calls below can always go back to the start.
                respionceInputStream.mark(Integer.MAX_VALUE);
                BufferedReader reader = new BufferedReader( new InputStreamReader( respionceInputStream,
                        "UTF-8" ) );
                // The body is decoded as UTF-8 for logging only. The caller parses the raw bytes
                // with its own reader.
                char[] cbuff = new char[hlength]; // 読み取り用のバッファ
                int nm = -1;
                StringBuilder sb = new StringBuilder();

                int stpos = 0;
                while ( (nm = reader.read( cbuff, 0, cbuff.length ) ) != -1 ) {
                    stpos += nm;
                    sb.append( cbuff, 0, nm );
                    // Clearing the buffer between reads does not change the result, since only the
                    // first nm chars are ever appended.
                    Arrays.fill(cbuff, (char)0);
                    // 読み取り量が閾値を超えそうな場合は閾値を広げて読み直す
                    if( (stpos + hlength) >= cachesize){
                        // When the running count plus one more full buffer reaches cachesize,
                        // cachesize doubles and collection restarts from the mark. For example, a
                        // first full read of 24576 chars gives 24576 + 24576 = 49152, which meets
                        // the initial 49152 and raises it to 98304.
                        cachesize *= 2;		// 現在サイズ * 2
                        // Rewinds to the marked start and sets the mark again, so the next
                        // doubling can also rewind. The text gathered so far is discarded with the
                        // builder below.
                        respionceInputStream.reset();
                        respionceInputStream.mark(Integer.MAX_VALUE);
                        sb = new StringBuilder();
                        stpos = 0;
                    }
                }
                // Holds whatever sb collected since the last restart.
                t_logstr.append( sb );
                // ResponseBodyロギング
                KLog.d(logTag, "#########################################");
                // The log is split into lines so outputTelegramLog can number them and send them
                // in chunks.
                outputTelegramLog(logTag, t_logstr.toString().split("\n"));

                // Appended as one block per exchange to the day's file on external storage.
                KFileUtil.dumpHttpData(context, "/sdcard/market/con_" + ymd + ".txt", t_logstr.toString());

                // Rewinds so the caller's parser starts at the first byte of the body.
                respionceInputStream.reset();
                return respionceInputStream;
            }
        } catch (Throwable e) {
            // 例外は流すだけ
            e.printStackTrace();
        }
        KLog.funcOut(TAG, "dumpHttpConnectionWhenDebug");
        // Reached when the build is not debuggable or an error occurred. The stream may already
        // have been partly read.
        return respionceInputStream;
    }
    
    /**
     * マーケット用AuOneID保存
     * @param context
     * @param res
     */
    public void saveMarketAuth(Context context, XRoot res) {
      // The caller must ensure res.auth is non-null; needsPostMarketAuth gives this guarantee at
      // every call site shown.
      KLog.beginProcess("SaveMarketAuth", null);
      // フラグが設定されている場合は何もせずに終了する
      if(TelegramService.needPostMarketAuth){
        return;
      }
      XAuth auth = res.auth;
      String market = auth.market;
      String bravovel_token = auth.bravovel_token;
      
        // Only auth.market is stored; the token read above is not used.
        MarketAuthManager.saveMarketAuth(context, market);
        KLog.endProcess("SaveMarketAuth", null);

    }

    /**
     * マーケット認証情報を保存する。<br>
     * {@link #needPostMarketAuth} フラグが立っている場合と、market が空の場合は保存しない。
     *
     * @param context
     * @param market market
     */
    public void saveMarketAuthForBuyItem(Context context, String market) {
        // Used for IDs cut from raw XML text by trimmingAndSaveAuthTag. Unlike saveMarketAuth, it
        // also refuses an empty value, so a parse miss never clears stored credentials.
        if (TelegramService.needPostMarketAuth) {
            return;
        }
        if (TextUtils.isEmpty(market)) {
            return;
        }
        MarketAuthManager.saveMarketAuth(context, market);
    }

    /**
     * authタグを排除し、マーケットIDを保存する
     * 
     * @param result
     * @param context
     * @return
     */
    public String trimmingAndSaveAuthTag(String result,Context context) {
        
        // MarketID保存
        try{
            // indexOf gives -1 when a tag is missing, which makes substring throw. The empty catch
            // then skips saving, and the XML stays as it is.
            int st = result.indexOf("<market>");
            int ed = result.indexOf("</market>");
            // 8 is the length of "<market>", so this takes just the text between the tags; for
            // example "<market>abc</market>" gives "abc".
            String marketID = result.substring(st+8, ed);
            saveMarketAuthForBuyItem(context, marketID);
        }catch(Exception e){
        }
        
        try{
            // Removes the whole auth element, both tags included. 7 is the length of "</auth>".
            // For example "<r><auth><market>abc</market></auth><x/></r>" becomes "<r><x/></r>".
            int auttagStt = result.indexOf("<auth>");
            int auttagAfter = result.indexOf("</auth>");
            String autTagBfore = result.substring(auttagStt,auttagAfter+7);
            // replace removes every occurrence of that exact text, not just the first.
            result = result.replace(autTagBfore, "");
        }catch(Exception e){
        }
        
        return result;
    }
    
    /**
     * specified_id_flgタグとitem_resultタグを排除する
     * 
     * @param xml
     * @param context
     * @return
     */
    public String getCpAppReturnXml(String xml,Context context) {
        
        // Starts from the XML with auth already removed and the market ID saved. Each of the
        // following blocks is independent, so a missing tag only skips that one removal.
        String retXml = trimmingAndSaveAuthTag(xml,context);
        
        // specified_id_flgタグを排除
        try{
            int specifiedIDTagBefore = retXml.indexOf("<specified_id_flg>");
            int specifiedIDTagAfter = retXml.indexOf("</specified_id_flg>");
            // The span runs from the opening tag to the end of the closing tag, so the whole
            // element, tags and content, is removed.
            String specifiedIDFlg = retXml.substring(specifiedIDTagBefore,specifiedIDTagAfter+"</specified_id_flg>".length());
            retXml = retXml.replace(specifiedIDFlg, "");
            
        }catch(Exception e){
        }
        
        //item_resultタグを排除        
        try{
            int specifiedIDTagBefore = retXml.indexOf("<item_result>");
            int specifiedIDTagAfter = retXml.indexOf("</item_result>");
            String specifiedIDFlg = retXml.substring(specifiedIDTagBefore,specifiedIDTagAfter+"</item_result>".length());
            // Same removal applied to the item_result element.
            retXml = retXml.replace(specifiedIDFlg, "");
            
        }catch(Exception e){
        }
        
        return retXml;
    }
    
    /**
     * InputStreamからパースしてXMLを取得(コネクションは任意のタイミングで切断して下さい
     * 
     * @param context
     * @param inputStream
     * @param callb
     * @return
     * @throws AppException
     */
    public XRoot getXMLFromResponse(Context context, InputStream inputStream, TelegramBase callb)
            throws AppException {
        // The caller keeps the connection and must close it after this returns. Parsing reads the
        // stream through a default-charset InputStreamReader.
        KLog.funcIn(TAG, "getXMLFromResponse");
		XRoot res = null;
		try
		{
			
			XmlPullParser parser = null;
			KLog.i(TAG, "XML inputStream : "+inputStream);
			// A null stream arrives when request configuration failed in
			// getHttpResponceOverConnection, and it is reported as continuable.
			if(inputStream==null)
			{
				throw new ContinuableException();
			}
			XmlPullParserFactory factory;

			factory = XmlPullParserFactory.newInstance();
	        // Namespace awareness changes how the parser reports prefixed names. The string-based
	        // variants use Xml.newPullParser without this setting.
	        factory.setNamespaceAware(true);
	        parser =  factory.newPullParser();
	        parser.setInput( new InputStreamReader(inputStream) );
			// 自作パーサーでXML解析
			KLog.i(TAG, "TRY XML PARSE START");
			res = XMLParser.parseXML(parser);
			KLog.i(TAG, "TRY XML PARSE END");
			// マーケット用AuOneID保存
			if (needsPostMarketAuth(res)) {
			    // A TelegramUpdateMarketAuth reply never overwrites the stored ID here. The
			    // auth-error clearing below still applies to it.
			    if (!(callb instanceof TelegramUpdateMarketAuth)) { // マーケット認証更新の場合は保存しない
			        saveMarketAuth(context, res);
			    }
            }
            if (this.hasAuthError(res)) {
                this.clearMarketAuth(context);
            }
			// 中身のチェック 例外はキャッチしない
			checkXmlResponse(res, callb);
		}catch(IllegalStateException e)
		{
			throw new TelegramException();
		}catch(XmlPullParserException e)
		{
			throw new TelegramException();
		} catch (TelegramException e) {
	        // 例外にクラス名を付与
	        e.telegramClassName = callb.getClass().getSimpleName();
            // Only TelegramExceptions raised inside the try body, such as those from
            // checkXmlResponse, get the callback's class name. The ones created in the two catch
            // clauses above do not pass through this catch.
            throw e;
        }
        KLog.funcOut(TAG, "getXMLFromResponse");
        return res;
	}
	
	/**
	 * result.code検査
	 * @param xmlRoot
	 * @param callb
	 */
	@SneakyThrows
	public void checkXmlResponse( XRoot xmlRoot, TelegramBase callb ) {
		// Missing root, result or messages, or code -1, all give a TelegramException with no
		// message and no server code.
		if (xmlRoot == null ||
		        xmlRoot.result == null ||
				xmlRoot.result.messages == null ||
				xmlRoot.result.code == -1) {
			TelegramException ex = new TelegramException();
			throw ex;
		}
		// Code 0 is the only success value; any other code throws below.
		if (xmlRoot.result.code != 0) {	// 正常以外はメッセージを例外に載せる
		    TelegramException ex;
			// Messages are joined with newlines and no trailing newline; for example ["A","B"]
			// gives "A\nB".
			if (!xmlRoot.result.messages.messages.isEmpty()) {
				StringBuffer stringBuffer = new StringBuffer();
				boolean isFirst = true;
				for (String message : xmlRoot.result.messages.messages) {
					if (!isFirst) {
						stringBuffer.append("\n");
					}
					isFirst = false;
					stringBuffer.append(message);
				}
				ex = new TelegramException(stringBuffer.toString());
			} else {
				ex = new TelegramException();
			}
			// サーバーステータス
			ex.serverResultCode = xmlRoot.result.code;
			// A 502 result logs the request parameters in debug builds and then runs refreshAuth
			// synchronously on this thread, before the exception is thrown.
			if (502 == xmlRoot.result.code) {
				if (KStaticInfoBase.isDebuggable()) {
			        //デバグ時のみリクエストパラメータをログに出す
                    if (callb!=null) {
                        callb.outPutLogParam();
                    }
				}
                // 認証リフレッシュ
                TelegramService.refreshAuth();
			}
            // The cca_code is attached only when non-empty, so a blank code leaves cocoaCode
            // untouched.
            if (!TextUtils.isEmpty(xmlRoot.result.cca_code)) {
                // cocoaコードセット
                ex.cocoaCode = xmlRoot.result.cca_code;
            }
			throw ex;
		}
		// Returning normally means result.code was 0 and messages was present.
		return;
	}

    /**
     * 認証系エラーか否かを返す<br>
     * 「result.codeが-1、533、588」or「result.messagesがnull」の場合<br>
     * 何かしらの認証エラーのため、認証情報を削除する対象
     *
     * @param resp
     * @return
     */
    private boolean hasAuthError(XRoot resp) {
        // A reply that failed to parse counts as an auth error, so callers clear the stored
        // credentials.
        if (resp == null) return true;

        // Codes -1, 533 and 588, or a missing result or messages block, all count as auth errors.
        // Any other non-zero code leaves the credentials in place.
        if (resp.result == null || resp.result.messages == null ||
                resp.result.code == -1 || resp.result.code == 533 || resp.result.code == 588) {
            return true;
        }

        return false;
    }

    public void clearMarketAuth(Context context) {
        // Storing null through MarketAuthManager is how the saved market ID gets cleared.
        MarketAuthManager.saveMarketAuth(context, null);
        KLog.d(TAG, "MarketAuth removed.");
    }
	
	/**
	 * レスポンスの接続状態を取得する
	 * @param context
	 * @param callb
	 * @return
     * @throws ContinuableException
     * @throws NetworkUnreachableException
     */
	public ConnectionSet getInputStream(Context context, TelegramCore callb) throws ContinuableException, NetworkUnreachableException 
	{
		// Same as getHttpResponce; the caller owns the returned set and must call disconnect on
		// it.
		return getHttpResponce(context, callb);
	}

	/**
	 * 通信をクローズ
	 * @param connection
	 * @param inputStream
	 */
	private void closeConnection( HttpURLConnection connection, InputStream inputStream)
	{
		// Either argument may be null; each present one is released and close errors are ignored.
		if(inputStream!=null){
			try {
				inputStream.close();
			} catch (IOException e) {
			}
		}
		if(connection!=null){
			connection.disconnect();
		}
	}
	
	/**
	 * Mapの内容を HttpHeaderとして積む
	 * @param hconnection
	 * @param map
	 */
	private void conversionMapToHeaders( HttpURLConnection hconnection, Map<String,String> map ){
		// A null header map leaves the connection with only its default headers.
		if(map==null ){
			return;
		}
		int cnt=0;
		//コネクションにHeaderをセット
		for(Map.Entry<String,String> e_ : map.entrySet()){
			// setRequestProperty replaces any earlier value for the same key, so each key ends up
			// with one value.
			hconnection.setRequestProperty(e_.getKey(), e_.getValue());
			KLog.v(TAG, "HttpHeader[" + cnt +"]: " + e_.getKey() + ", "+e_.getValue());
			cnt++;
		}
		KLog.funcIn(TAG, "createHeader");
	}

	/**
	 * Mapの内容を QueryString に変換する
	 * @param hprm
     * @return
     * @throws UnsupportedEncodingException
     */
	public String packQueryString(Map<String,String> hprm) throws UnsupportedEncodingException {
		// No parameters means an empty query, so the URI is used as given.
		if( hprm==null ){
			return "";
		}
        Iterator<Map.Entry<String, String>> its = hprm.entrySet()
                .iterator();
        // The first pair is prefixed with "?" and each later one with "&"; for example {a:"1",
        // b:"x y"} gives "?a=1&b=x+y".
        boolean istop = true;
        StringBuffer sbf = new StringBuffer();
        while (its.hasNext()) {
            Map.Entry<String, String> ety = its.next();
            if(istop){
                sbf.append("?");
                istop=false;
            }
            else{
                sbf.append("&");
            }
            if (ety.getKey() !=null && ety.getValue() !=null) {
                sbf.append(UrlEncode(ety.getKey())).append("=").append(UrlEncode(ety.getValue().toString()));
            }
        }
		return sbf.toString();
	}

    /**
     * ValueがString配列のMapを QueryString に変換して連結する
     * @param srcQueryString packQueryStringした文字列
     * @param hprm
     * @return
     * @throws UnsupportedEncodingException
     */
    public String packQueryStringArray(String srcQueryString, Map<String, String[]> hprm)
            throws UnsupportedEncodingException {
        // With no array parameters, the scalar query string is returned unchanged.
        if( hprm==null || hprm.isEmpty()){
            return srcQueryString;
        }
        Iterator<Map.Entry<String, String[]>> its = hprm.entrySet()
                .iterator();
        boolean istop ;
        StringBuffer sbf = new StringBuffer();
        // A non-empty scalar query means the next parameter must begin with "&" rather than "?".
        if (!TextUtils.isEmpty(srcQueryString)) {
            sbf.append(srcQueryString);
            istop = false;
        } else {
            istop = true;
        }
        // Every element becomes its own "key[]=value" pair; for example src "?a=1" with
        // {p:["0","1"]} gives "?a=1&p[]=0&p[]=1".
        while (its.hasNext()) {
            Map.Entry<String, String[]> ety = its.next();

            // パラメータ単位。複数配列は各値を連結
            for (String param : ety.getValue()) {
                // The brackets are added after encoding, so they go into the URL as literal "[]".
                if (ety.getKey() !=null && ety.getValue() !=null) {
                    if(istop){
                        sbf.append("?");
                        istop=false;
                    }
                    else{
                        sbf.append("&");
                    }
                    // ?p[]=0&p[]=1&p[]=2 のような配列系
                    sbf.append(UrlEncode(ety.getKey()) + "[]").append("=").append(
                            UrlEncode(param));
                }
            }
        }
        return sbf.toString();
    }

	/**
	 * 受信データのログ出力
	 * @param logTag
	 * @param logArray
	 */
    private void outputTelegramLog(String logTag, String logArray[]) {
        // 最大ログ行
        final int MAX_LINE = 50;
        // Logcat truncates long entries, so lines are sent in chunks: for example 120 short lines
        // go out as chunks of 50, 50 and 20.
        int cnt = 0;
        while (cnt < logArray.length) {
            int lineCnt = 0;
            StringBuffer buf = new StringBuffer();
            buf.append("\n");
            // A chunk ends at 50 lines or as soon as its text passes 3000 chars. The line that
            // crossed the limit stays in the chunk it finished.
            while ((cnt < logArray.length) && (lineCnt < MAX_LINE)) {
                String retStr = "";
                // Each line carries the random tag and a four-digit, 1-based line number, such as
                // "RAND:0042 LINE:0001 ".
                retStr = "RAND:" + logTag + " LINE:" + String.format("%04d", cnt + 1) + " ";
                retStr += logArray[cnt++];
                buf.append(retStr);
                buf.append("\n");
                lineCnt++;
                // MAX_LINE行または3000文字を超えたところで区切る
                if (buf.length() > 3000) {
                    break;
                }
            }
            KLog.d(logTag, buf.toString());
        }
    }

	/**
	 * 認証情報をリフレッシュする
	 */
	public static void refreshAuth(){
		// Called from checkXmlResponse when a reply has result code 502. It runs on the calling
		// thread and ends by returning on every failure instead of throwing.
		KLog.beginProcess(TAG, "refreshAuth");
		// Without an application context nothing can be refreshed, so the stored state is left
		// alone.
		Context context = OpenLibUtil.getApplicationContext();
		if(context == null){
		    KLog.d(TAG, "context is null");
		    return;
		}
        MarketAuthManager marketAuth = new MarketAuthManager();
        marketAuth.initialize( context );
        // Clears the stored market auth before fetching new keys. If the version check below
        // fails, the auth stays cleared.
        marketAuth.saveMarketAuth(null, 0L);
        
		KSLUtil ksl = new KSLUtil(context);
		
		VersionInfo version;
		try {
			KLog.debug(TAG, "CheckVersion");
			Api<VersionInfo> api = new CheckVersion();
			// Sets the API's refresh-auth option to false before the request is sent.
			api.setIsRefreshAuth(false);
			
			version = api.getResponse(context);
		} catch (AppException e) {
			KLog.debug(TAG, "refreshAuth:" + e.getMessage());
			return;
		}
		// A non-zero result code from the version check leaves the old consumer key and secret in
		// place.
		if (version.resultCode != 0) {
			return;
		}
		try {
			// The default file is deleted first, so if a write below fails, only the writes that
			// already completed remain.
			ksl.deleteDefaultFile();
			// The key and secret from the version reply are saved under these two names.
			ksl.writeToKsfHashMapSimple("KEY_CP_KEY", version.market_consumer_key);
			ksl.writeToKsfHashMapSimple("KEY_CP_SECRET", version.market_consumer_secret);
		} catch (OutOfMemoryError oome) {
			KLog.debug(TAG, "refreshAuth:" + oome.getMessage());
		} catch (InsufficientStorageException cse) {
			KLog.debug(TAG, "refreshAuth:" + cse.getMessage());
		} catch (NullPointerException e) {
            KLog.debug(TAG, "refreshAuth:" + e.getMessage());
		}

		KLog.endProcess(TAG, "refreshAuth");
	}

    /**
     * XML内の market の値と保存済みのAuOneIDとが<strong>違う値</strong>だった場合<br>
     * マーケット認証情報のPOSTが必要と判断し true を返す。
     *
     * @param res
     * @return
     */
    public boolean needsPostMarketAuth(XRoot res) {
        // Without a market value in the reply there is nothing to compare, so nothing is saved.
        if (res == null || res.auth == null || TextUtils.isEmpty(res.auth.market)) {
            // XMLからマーケットIDを読み込めていないので、リターンする
            return false;
        }
        String storedMarketId = ProtectedDataManager.getInstance().getBravoVelId();
        // A null stored ID never equals the reply's market, so a first-time value always counts as
        // different and is saved.
        if (!res.auth.market.equals(storedMarketId)) {
        	return true;
        }
        return false;
    }

}
