/*
 * Gson model holding a "persons" list of Content, plus an error flag fixed at construction. The
 * no-argument constructor sets it to false, and the boolean constructor lets callers build a
 * response that reports an error.
 */
package com.lanretix.pass.launcher.http.smartpass;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * レスポンス.
 */
public class RecommendationsResponse {
    @SerializedName("persons")
    public List<Content> persons;

    private final boolean isError;

    public RecommendationsResponse() {
        isError = false;
    }

    public RecommendationsResponse(boolean isError) {
        this.isError = isError;
    }

    public boolean isError() {
        return isError;
    }

    @NonNull
    @Override
    public String toString() {
        return "RecommendationsResponse{" +
                ", persons=" + persons +
                '}';
    }
}
