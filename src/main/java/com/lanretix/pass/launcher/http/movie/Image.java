/*
 * An image entry of a content, parsed by Gson and passed as a Parcelable. getImageUrl turns the
 * stored path into a full URL for the given play type. The base URL comes from
 * CognitoApiLauncher.MovieType, and live 2D multi paths are used as they are.
 */
package com.lanretix.pass.launcher.http.movie;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.lanretix.pass.launcher.common.CognitoApiLauncher;
import com.lanretix.pass.launcher.common.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Image implements Parcelable {

    private static final String TAG = Image.class.getSimpleName();

    @SerializedName("id")
    public String id;
    @SerializedName("path")
    public String path;
    @SerializedName("size")
    public int size;
    @SerializedName("createdAt")
    public String createdAt;
    @SerializedName("updatedAt")
    public String updatedAt;

    public Image() {
    }

    /**
     * The checks run in order, so a play type with both is360 and isSwipe set takes the 360 base.
     * Other paths are form-encoded as UTF-8 and appended to the base. For example, "a b/c.jpg"
     * becomes "a+b%2Fc.jpg" after the base. Any type that matches no branch is logged and gives
     * null.
     */
    public String getImageUrl(final MovieContent.PlayType playType) {
        String url;
        try {
            if (playType.is360) {
                url = Uri.parse(CognitoApiLauncher.MovieType.MOVIE_360.imageBaseUrl.concat(URLEncoder.encode(path, "UTF-8"))).toString();

            } else if (playType.isSwipe) {
                url = Uri.parse(CognitoApiLauncher.MovieType.MOVIE_SWIPE.imageBaseUrl.concat(URLEncoder.encode(path, "UTF-8"))).toString();

            } else if (playType.is2DM && playType.isArchive) {
                url = Uri.parse(CognitoApiLauncher.MovieType.MOVIE_2D_MULTI.imageBaseUrl.concat(URLEncoder.encode(path, "UTF-8"))).toString();

            } else if (playType.is2DM && playType.isLive) {
                //Liveはpath=urlなので変換しない
                url = path;

            } else {
                // The exception is only built for logging and is never thrown; the caller must
                // handle the null result.
                LogUtil.error(TAG, "getImageUrl(" + playType + ")", new IllegalArgumentException(playType.name()));
                return null;
            }
            LogUtil.info(TAG, "getImageUrl url=" + url);
            return url;
        } catch (UnsupportedEncodingException e) {
            LogUtil.error(TAG, "getImageUrl(" + playType + ")", e);
            return null;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor: id, path, size, createdAt, updatedAt.
        dest.writeString(this.id);
        dest.writeString(this.path);
        dest.writeInt(this.size);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
    }

    protected Image(Parcel in) {
        this.id = in.readString();
        this.path = in.readString();
        this.size = in.readInt();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
    }

    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "Image{" +
                "id='" + id + '\'' +
                ", path='" + path + '\'' +
                ", size=" + size +
                ", createdAt='" + createdAt + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                '}';
    }
}
