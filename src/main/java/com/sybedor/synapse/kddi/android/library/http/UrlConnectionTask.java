/*
 * Runs a single HTTP request off the main thread on the shared SynapseTaskExecutor pool, with up
 * to three attempts, and pairs the Response with its body read as text. executeRequests starts the
 * task. doInBackground calls UrlConnectionClient.execute, drains the returned stream line by line
 * and yields a ResponseSet, or a status -101 placeholder when no attempt produced one.
 */
package com.sybedor.synapse.kddi.android.library.http;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.concurrent.RejectedExecutionException;

public class UrlConnectionTask extends AsyncTask<Request, Void, UrlConnectionTask.ResponseSet> {
    public final void executeRequests(final Request... requests) {
        try {
            this.executeOnExecutor(SynapseTaskExecutor.executor, requests);
        } catch (RejectedExecutionException e) {
            e.toString();
        }
    }

    @Override
    public final ResponseSet doInBackground(final Request... requests) {
        // Placeholder result with status -101, no headers and a null body, returned when nothing
        // usable was obtained.
        ResponseSet failedSet = new ResponseSet(new Response(-101, Collections.<Header>emptyList(), null), null);
        ResponseSet completeSet = null;
        if (requests == null || requests.length < 1) {
            return failedSet;
        }
        // Only the first request is executed; any further ones are ignored.
        Request request = requests[0];

        // Up to three attempts until a response body has been read
        for (int i = 0; i < 3; i++) {
            Response response = null;
            if (request != null) {
                for (Header header : request.headers) {
                    String name = header.name;
                }
                try {
                    new UrlConnectionClient();
                    response = UrlConnectionClient.execute(request);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                // An attempt succeeds as soon as the body is read, whatever the status, so a 500
                // reply ends the loop after one attempt; only exceptions lead to another attempt.
                if (response != null) {
                    try {
                        TypedInput body = response.body;
                        final InputStream stream = ((UrlConnectionClient.TypedInputStream) body).stream;
                        String line;
                        StringBuilder result = new StringBuilder();
                        if (stream != null) {
                            final BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                            try {
                                while ((line = reader.readLine()) != null) {
                                    // Each line gets a trailing newline, so a one-line body {}
                                    // comes back as {} followed by a newline, and a null stream
                                    // yields the empty string.
                                    result.append(line + "\n");
                                }
                            } finally {
                                try {
                                    // Closing the reader also closes the connection's stream.
                                    reader.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        String resultString = result.toString();
                        completeSet = new ResponseSet(response, resultString);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (completeSet != null) {
                break;
            }
        }
        if (completeSet == null) {
            completeSet = failedSet;
        }
        return completeSet;
    }

    /**
     * Inner class pairing a Response with its decoded body text, which is null only in the -101
     * placeholder.
     */
    public class ResponseSet {
        public final Response response;
        public final String body;

        public ResponseSet(Response response, String body) {
            this.response = response;
            this.body = body;
        }
    }
}
