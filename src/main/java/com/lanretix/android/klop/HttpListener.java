package com.lanretix.android.klop;

import android.content.Context;

/** A server's answer: the request's name, the HTTP status and the body. */
interface HttpListener {
    int onResponseReceived(Context context, String url, int statusCode, String xml);
}
