/*
 * Base for XML responses. SimpleRequest fails any response whose isSuccess returns false, and the
 * default is true.
 */
package com.lanretix.pass.launcher.http.xml;

/**
 * シンプルXML　レスポンス
 */
public abstract class SimpleAPIResponse {

    public boolean isSuccess() {
        return true;
    }

}
