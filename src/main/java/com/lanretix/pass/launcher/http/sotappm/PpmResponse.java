/*
 * Gson model of a consent API reply: the visual token, the list of policies to show, and a message
 * and code. Gson fills the fields through their @SerializedName keys, and callers only read them
 * through the getters. Any key missing from the JSON leaves its field null.
 */
package com.lanretix.pass.launcher.http.sotappm;

import com.google.gson.annotations.SerializedName;
import com.lanretix.pass.launcher.http.json.GsonAPIResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class PpmResponse extends GsonAPIResponse {

    /**
     * VTKT
     */
    @SerializedName("vtkt")
    private String vtkt;

    /*
     * ポリシーリスト
     */
    @SerializedName("policy")
    private ArrayList<Policy> policies;

    /**
     * message and code have no default, so both stay null unless the reply includes them.
     */
    @SerializedName("message")
    private String message;

    @SerializedName("code")
    private String code;

    public String getVtkt() {
        return vtkt;
    }

    /**
     * Returns the stored list itself, so changes made by a caller are seen by later callers; it is
     * null when the reply had no policy key.
     */
    public ArrayList<Policy> getPolicies() {
        return policies;
    }

    public String getMessage() {
        return message;
    }

    public String getCode() {
        return code;
    }

    /**
     * 利用規約のポリシー
     */
    public static class Policy implements Serializable {
        /*
         * チャンネルIDコード
         */
        @SerializedName("channelCode")
        private String channelCode;

        /**
         * 規約コード
         */
        @SerializedName("kiyakuCode")
        private String kiyakuCode;

        /**
         * 規約枝番コード
         */
        @SerializedName("kiyakuNumCode")
        private String kiyakuNumCode;

        /**
         * 利用規約本文
         */
        @SerializedName("kiyakuText")
        private String kiyakuText;

        public String getChannelCode() {
            return channelCode;
        }

        public String getKiyakuCode() {
            return kiyakuCode;
        }

        public String getKiyakuNumCode() {
            return kiyakuNumCode;
        }

        public String getKiyakuText() {
            return kiyakuText;
        }
    }
}
