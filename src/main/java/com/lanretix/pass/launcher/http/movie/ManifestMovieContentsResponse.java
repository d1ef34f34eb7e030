/*
 * The manifest URLs of one movie, filled by Gson from keys manifest1 to manifest5 and passed as a
 * Parcelable. getManifest picks one of the five by a number from 1 to 5, and any other number
 * gives null.
 */
package com.lanretix.pass.launcher.http.movie;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * マニフェスト取得API
 */
public class ManifestMovieContentsResponse implements Parcelable {

    @SerializedName("id")
    public String id;
    @SerializedName("manifest1")
    public String manifest1;
    @SerializedName("manifest2")
    public String manifest2;
    @SerializedName("manifest3")
    public String manifest3;
    @SerializedName("manifest4")
    public String manifest4;
    @SerializedName("manifest5")
    public String manifest5;

    public ManifestMovieContentsResponse() {
    }

    public String getManifest(int density) {

        // Density 3 returns manifest3, while 0, 6 or a negative value returns null. A missing JSON
        // key also returns null, so the caller must check for null in both cases.
        switch (density) {
            case 1:
                return manifest1;
            case 2:
                return manifest2;
            case 3:
                return manifest3;
            case 4:
                return manifest4;
            case 5:
                return manifest5;
            default:
                return null;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the private Parcel constructor: id, then manifest1 to
        // manifest5.
        dest.writeString(this.id);
        dest.writeString(this.manifest1);
        dest.writeString(this.manifest2);
        dest.writeString(this.manifest3);
        dest.writeString(this.manifest4);
        dest.writeString(this.manifest5);
    }

    /**
     * Private, so instances from a Parcel are made only through CREATOR.
     */
    private ManifestMovieContentsResponse(Parcel in) {
        this.id = in.readString();
        this.manifest1 = in.readString();
        this.manifest2 = in.readString();
        this.manifest3 = in.readString();
        this.manifest4 = in.readString();
        this.manifest5 = in.readString();
    }

    /**
     * Android uses this to rebuild responses from a Parcel, for example when one is passed in an
     * Intent extra.
     */
    public static final Parcelable.Creator<ManifestMovieContentsResponse> CREATOR = new Parcelable.Creator<ManifestMovieContentsResponse>() {
        @Override
        public ManifestMovieContentsResponse createFromParcel(Parcel source) {
            return new ManifestMovieContentsResponse(source);
        }

        @Override
        public ManifestMovieContentsResponse[] newArray(int size) {
            return new ManifestMovieContentsResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
