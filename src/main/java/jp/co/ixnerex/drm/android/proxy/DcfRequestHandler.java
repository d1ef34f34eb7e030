/*
 * Serves the source's content to a client that asks for the server's token path, one HTTP response
 * per request. handle checks the path and takes the content length from the source's parsed
 * header. It works out one byte range from any Range header and sets the status and headers. It
 * then hands the range to the source's openEntity with this handler's key, which decrypts only
 * when the body is read.
 */
package jp.co.ixnerex.drm.android.proxy;

import java.util.regex.Matcher;

import jp.co.ixnerex.drm.android.dcfpack.DcfRawHeader;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;

/**
 * Answers the player's requests for the server's URL with the decrypted content, whole or as the
 * single byte range asked for. Any other path gets 404.
 */
class DcfRequestHandler implements HttpRequestHandler {

    private final DcfHttpServer server;
    private final byte[] key;

    DcfRequestHandler(DcfHttpServer server, byte[] key) {
        this.server = server;
        this.key = key;
    }

    @Override
    public void handle(HttpRequest request, HttpResponse response, HttpContext context) {
        String path = request.getRequestLine().getUri();
        // The URI must equal a slash followed by the token exactly, so a query string or any other
        // path gets 404 with no entity.
        if (!("/" + server.token).equals(path)) {
            response.setStatusLine(DcfHttpServer.HTTP_VERSION, HttpStatus.SC_NOT_FOUND);
            return;
        }
        DcfRawHeader header = server.source.getRawHeader();
        long length = header.contentLength;
        long from = 0;
        // Without a range the response covers bytes 0 to length - 1; for empty content, to is -1
        // and the entity is zero bytes long.
        long to = length - 1;
        boolean partial = false;

        Header range = request.getFirstHeader("Range");
        if (range != null) {
            Matcher matcher = DcfHttpServer.RANGE_PATTERN.matcher(range.getValue().trim());
            // A header the pattern rejects, or one that gives neither bound, is ignored, and the
            // whole content goes out with 200.
            if (matcher.matches() && (matcher.group(1) != null || matcher.group(2) != null)) {
                if (matcher.group(1) == null) {
                    // bytes=-N asks for the last N bytes.
                    from = Math.max(0, length - Long.parseLong(matcher.group(2)));
                } else {
                    from = Long.parseLong(matcher.group(1));
                    if (matcher.group(2) != null) {
                        to = Math.min(to, Long.parseLong(matcher.group(2)));
                    }
                }
                if (from > to) {
                    response.setStatusLine(DcfHttpServer.HTTP_VERSION, HttpStatus.SC_REQUESTED_RANGE_NOT_SATISFIABLE);
                    response.setHeader("Content-Range", "bytes */" + length);
                    return;
                }
                partial = true;
            }
        }

        response.setStatusLine(DcfHttpServer.HTTP_VERSION, partial ? HttpStatus.SC_PARTIAL_CONTENT : HttpStatus.SC_OK);
        response.setHeader("Accept-Ranges", "bytes");
        if (partial) {
            response.setHeader("Content-Range", "bytes " + from + "-" + to + "/" + length);
        }
        HttpEntity entity = server.source.openEntity(key, to - from + 1, from);
        response.setEntity(entity);
    }
}
