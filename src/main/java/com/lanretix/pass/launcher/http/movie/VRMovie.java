/*
 * Describes a single video stream attached to a content item. Gson fills it from the keys in the
 * annotations, and it moves between components as a Parcelable. writeToParcel and the Parcel
 * constructor, reached through CREATOR, must keep the same nine-field order. Its duration feeds
 * MovieContent.getDuration, and getDateInfoArchive then rounds it up to whole minutes for display.
 */
package com.lanretix.pass.launcher.http.movie;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * メイン動画のモデル
 */
public class VRMovie implements Parcelable
{
    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("path")
    public String path;

    @SerializedName("mode")
    public String mode;

    /**
     * Stays 0 when absent from the JSON; getDateInfoArchive then shows 0 minutes.
     */
    @SerializedName("duration")
    public int duration;

    @SerializedName("status")
    public String status;

    @SerializedName("size")
    public long size;

    @SerializedName("createdAt")
    public String createdAt;

    @SerializedName("updatedAt")
    public String updatedAt;

    public String getName()
    {
        return name;
    }

    public String getMode()
    {
        return mode;
    }

    public int getDuration()
    {
        return duration;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.path);
        dest.writeString(this.mode);
        // duration and size use writeInt and writeLong, so the reader must call readInt and
        // readLong at the same positions.
        dest.writeInt(this.duration);
        dest.writeString(this.status);
        dest.writeLong(this.size);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
    }

    public VRMovie()
    {
    }

    /**
     * Sets only path; every other field keeps its default of null or zero.
     */
    @Deprecated
    public VRMovie(String path)
    {
        this.path = path;
    }

    /**
     * Reads in exactly the order writeToParcel writes; changing only one side misaligns every
     * remaining field.
     */
    protected VRMovie(Parcel in)
    {
        this.id = in.readString();
        this.name = in.readString();
        this.path = in.readString();
        this.mode = in.readString();
        this.duration = in.readInt();
        this.status = in.readString();
        this.size = in.readLong();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
    }

    @Override
    public String toString()
    {
        return "VRMovie{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", mode='" + mode + '\'' +
                ", duration=" + duration +
                ", status='" + status + '\'' +
                ", size=" + size +
                ", createdAt='" + createdAt + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                '}';
    }

    /**
     * Factory that the Parcelable framework uses to rebuild instances, for example when a content
     * item calls readParcelable for its movies.
     */
    public static final Creator<VRMovie> CREATOR =
        new Creator<VRMovie>()
        {
            @Override
            public VRMovie createFromParcel(Parcel source)
            {
                return new VRMovie(source);
            }

            @Override
            public VRMovie[] newArray(int size)
            {
                return new VRMovie[size];
            }
        };
}
