package jp.co.ixnerex.drm.android.proxy;

import android.content.Context;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.regex.Pattern;

import jp.co.ixnerex.toolbox.util.TbLog;

import org.apache.http.ConnectionClosedException;
import org.apache.http.HttpException;
import org.apache.http.ProtocolVersion;
import org.apache.http.impl.DefaultConnectionReuseStrategy;
import org.apache.http.impl.DefaultHttpResponseFactory;
import org.apache.http.impl.DefaultHttpServerConnection;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.BasicHttpProcessor;
import org.apache.http.protocol.HttpRequestHandlerRegistry;
import org.apache.http.protocol.HttpService;
import org.apache.http.protocol.ResponseConnControl;
import org.apache.http.protocol.ResponseContent;
import org.apache.http.protocol.ResponseDate;
import org.apache.http.protocol.ResponseServer;

/**
 * An HTTP server to provide a pseudo HTTP content-URI (http://...) for DCF files.
 */
public class DcfHttpServer extends Thread {

    final TbLog log = TbLog.of(this);

    private final HttpService httpService;
    private final ServerSocket serverSocket;
    /**
     * Copy-on-write: addWorker and removeWorker build a new list under the lock and swap it in, so
     * interruptWorkers iterates a list that nobody changes.
     */
    private ArrayList<ConnectionWorker> workers = new ArrayList<ConnectionWorker>();

    final DcfInputSource source;
    final String token;

    public DcfHttpServer(
            Context ctx,
            DcfInputSource source,
            byte[] iv) {

        super("DcfHttpServer");
        setDaemon(true);

        this.source = source;

        // A random 64-bit value written as 16 zero-padded hex digits; for example, 31 becomes
        // 000000000000001f. getUrl puts it in the path.
        this.token = String.format("%016x", new SecureRandom().nextLong());

        try {
            serverSocket = new ServerSocket(
                    0 /* port */, 1 /* backlog */, InetAddress.getByName("127.0.0.1"));
        }
        catch (IOException e) {
            throw new RuntimeException("Could't open a server port.", e);
        }

        BasicHttpProcessor httpProcessor = new BasicHttpProcessor();
        httpProcessor.addInterceptor(new ResponseDate());
        httpProcessor.addInterceptor(new ResponseServer());
        httpProcessor.addInterceptor(new ResponseContent());
        httpProcessor.addInterceptor(new ResponseConnControl());

        HttpRequestHandlerRegistry registry = new HttpRequestHandlerRegistry();
        // The wildcard pattern sends every request path to the same handler, which receives this
        // server and the IV.
        registry.register("*", new DcfRequestHandler(this, iv));

        httpService = new HttpService(httpProcessor, new DefaultConnectionReuseStrategy(), new DefaultHttpResponseFactory());
        httpService.setHandlerResolver(registry);
    }

    /**
     * Matches a single byte range: bytes=100-199, bytes=100- and bytes=-500 all match, and so does
     * bytes=- because both numbers are optional. Lists such as bytes=0-1,5-6 do not match.
     */
    static final Pattern RANGE_PATTERN = Pattern.compile("^bytes=(\\d+)?-(\\d+)?$");

    static final ProtocolVersion HTTP_VERSION = new ProtocolVersion("HTTP", 1, 1);

    private class ConnectionWorker extends Thread {

        final DefaultHttpServerConnection conn;

        ConnectionWorker(DefaultHttpServerConnection conn) {
            super();
            this.conn = conn;
            setDaemon(true);
            // Added before start() so that the removeWorker call in run's finally always finds
            // this worker. Starting first could let a short connection finish before it was added
            // and leave a stale entry.
            addWorker(this);
            start();
        }

        @Override
        public final void run() {
            try {
                BasicHttpContext httpContext = new BasicHttpContext();

                // Serves request after request on one connection with one context, so keep-alive
                // clients can send several requests. Any exception ends the loop and the
                // connection.
                while (!isInterrupted() && conn.isOpen()) {
                    httpService.handleRequest(conn, httpContext);
                }
            }
            catch (ConnectionClosedException e) {
            }
            catch (IOException e) {
            }
            catch (HttpException e) {
            }
            catch (Exception e) {
            }
            finally {
                try {
                    conn.shutdown();
                }
                catch (IOException e) {}

                removeWorker(this);
            }
        }
    }

    private synchronized void addWorker(ConnectionWorker worker) {
        ArrayList<ConnectionWorker> list
                = new ArrayList<ConnectionWorker>(workers);
        list.add(worker);
        workers = list;
    }

    private synchronized void removeWorker(ConnectionWorker worker) {
        ArrayList<ConnectionWorker> list
                = new ArrayList<ConnectionWorker>(workers);
        int index = list.indexOf(worker);
        // A worker that is not in the list leaves the list unchanged.
        if (index < 0) {
            return;
        }
        list.remove(index);
        workers = list;
    }

    /**
     * Each connection is shut down as well as interrupted, because interrupting a thread that is
     * blocked on socket I/O does not unblock it.
     */
    private void interruptWorkers() {
        for (ConnectionWorker worker: workers) {
            worker.interrupt();
            try {
                worker.conn.shutdown();
            }
            catch (IOException e) {}
        }
    }

    public void shutdown() {
        this.interrupt();
    }

    public String getUrl() {
        return "http://"
            + serverSocket.getInetAddress().getHostAddress()
            + ":" + Integer.toString(serverSocket.getLocalPort())
            + "/" + token;
    }

    @Override
    public void run() {
        HttpParams httpParams = new BasicHttpParams();
        while (!isInterrupted()) {
            try {
                // The one-second timeout makes accept throw SocketTimeoutException, which is an
                // InterruptedIOException, so the loop rechecks the interrupt flag at least once a
                // second.
                serverSocket.setSoTimeout(1000); // 1sec
                Socket socket = serverSocket.accept();
                DefaultHttpServerConnection conn = new DefaultHttpServerConnection();
                conn.bind(socket, httpParams);
                new ConnectionWorker(conn);
            }
            catch (InterruptedIOException e) {
            }
            catch (Exception e) {
            }
        }
        try {
            serverSocket.close();

            try {
                // Clears the interrupt flag that ended the loop, since sleep would otherwise throw
                // at once. The pause gives workers one more second before they are stopped.
                Thread.interrupted();
                Thread.sleep(1000);
            } catch (InterruptedException ex) {}

            interruptWorkers();
        }
        catch (IOException e) {
        }
    }

}
