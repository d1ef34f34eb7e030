package com.lanretix.market.api;

import android.content.Context;

import com.lanretix.market.exception.AppException;
import com.lanretix.market.exception.ContinuableException;
import com.lanretix.market.logic.telegram.TelegramBase;
import com.lanretix.market.logic.telegram.TelegramService;
import com.lanretix.market.xml.XRoot;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * One synchronous request to the market server, answered as a Response. With isRefreshAuth (the
 * default) the answer is checked as every telegram's is: a result code other than 0 throws, and
 * 502 refreshes the auth first. Without it (the request refreshAuth itself makes) the answer is
 * only parsed, and its code is left to the caller.
 */
public abstract class Api<T extends Response> {

    private boolean isRefreshAuth = true;

    public void setIsRefreshAuth(boolean isRefreshAuth) {
        this.isRefreshAuth = isRefreshAuth;
    }

    /** The telegram this request sends. */
    protected abstract TelegramBase createTelegram(Context context);

    /** An empty answer to fill. */
    protected abstract T createResponse();

    public T getResponse(Context context) throws AppException {
        TelegramService service = new TelegramService();
        TelegramBase telegram = createTelegram(context);
        TelegramService.ConnectionSet connection = service.getHttpResponce(context, telegram);
        String xml;
        try {
            xml = read(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
        XRoot root = isRefreshAuth
                ? service.getXMLFromString(context, xml, telegram)
                : service.getXmlFromStringWithoutValidation(context, xml);
        T response = createResponse();
        if (root != null) {
            if (root.result != null) {
                response.resultCode = root.result.code;
            }
            response.convert(root);
        }
        return response;
    }

    private static String read(InputStream in) throws ContinuableException {
        if (in == null) {
            throw new ContinuableException();
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString();
        } catch (IOException e) {
            throw new ContinuableException();
        }
    }
}
