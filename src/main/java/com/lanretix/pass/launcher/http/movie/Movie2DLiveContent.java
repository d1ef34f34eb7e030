/*
 * Holds one live 2D multi-view item, which Gson fills from the keys in the @SerializedName
 * annotations, with up to five VRMovie streams. The item is exposed through the
 * MovieContent.Movie2DContent getters. It also travels between Android components as a Parcelable:
 * writeToParcel flattens the fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order. Its date line comes from publishBegin through
 * MovieContent.getDateInfoLive, not from a duration and an end date.
 */
package com.lanretix.pass.launcher.http.movie;

import android.content.Context;
import android.os.Parcel;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 2DM用コンテンツライブ時のモデル
 */
public class Movie2DLiveContent implements MovieContent.Movie2DContent
{
    /**
     * Factory that the Parcelable framework uses to rebuild instances; createFromParcel delegates
     * to the protected Parcel constructor.
     */
    public static final Creator<Movie2DLiveContent> CREATOR =
        new Creator<Movie2DLiveContent>()
        {
            @Override
            public Movie2DLiveContent createFromParcel(Parcel source)
            {
                return new Movie2DLiveContent(source);
            }

            @Override
            public Movie2DLiveContent[] newArray(int size)
            {
                return new Movie2DLiveContent[size];
            }
        };

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("description")
    public String description;

    @SerializedName("images")
    public List<Image> images;

    @SerializedName("mainMovie1")
    public VRMovie mainMovie1;

    @SerializedName("mainMovie2")
    public VRMovie mainMovie2;

    @SerializedName("mainMovie3")
    public VRMovie mainMovie3;

    @SerializedName("mainMovie4")
    public VRMovie mainMovie4;

    @SerializedName("mainMovie5")
    public VRMovie mainMovie5;

    @SerializedName("publishBegin")
    public String publishBegin;

    /**
     * Stays false when the JSON has no free key, because Gson keeps the initializer's value when
     * it builds through the no-arg constructor.
     */
    @SerializedName("free")
    public boolean free = false;

    public Movie2DLiveContent()
    {

    }

    /**
     * Reads must mirror writeToParcel one for one; adding, removing or reordering a field on only
     * one side shifts every later read and corrupts the object.
     */
    protected Movie2DLiveContent(Parcel in)
    {
        this.id = in.readString();
        this.name = in.readString();
        this.description = in.readString();
        this.images = in.createTypedArrayList(Image.CREATOR);
        this.mainMovie1 = in.readParcelable(VRMovie.class.getClassLoader());
        this.mainMovie2 = in.readParcelable(VRMovie.class.getClassLoader());
        this.mainMovie3 = in.readParcelable(VRMovie.class.getClassLoader());
        this.mainMovie4 = in.readParcelable(VRMovie.class.getClassLoader());
        this.mainMovie5 = in.readParcelable(VRMovie.class.getClassLoader());
        this.publishBegin = in.readString();
        // free was written as a single byte, 1 for true and 0 for false, so any non-zero byte
        // reads back as true.
        this.free = in.readByte() != 0;
    }

    @Override
    public String getId()
    {
        return id;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public String getDescription()
    {
        return description;
    }

    @Override
    public Image getImage()
    {
        // Only the first image is used; a null or empty list yields null, so callers must handle a
        // missing image.
        return (images == null || images.isEmpty()) ? null : images.get(0);
    }

    @NonNull
    @Override
    public CategoryType getCategory()
    {
        // Live items carry no category data here, so the type is always NONE.
        return CategoryType.NONE;
    }

    @Override
    public String getDateInfo(Context context)
    {
        // publishBegin is passed as received, not reformatted; getDateInfoLive shows a null value
        // as an empty string.
        return MovieContent.getDateInfoLive(context, publishBegin);
    }

    @Override
    public VRMovie getMainMovie1()
    {
        return mainMovie1;
    }

    @Override
    public VRMovie getMainMovie2()
    {
        return mainMovie2;
    }

    @Override
    public VRMovie getMainMovie3()
    {
        return mainMovie3;
    }

    @Override
    public VRMovie getMainMovie4()
    {
        return mainMovie4;
    }

    @Override
    public VRMovie getMainMovie5()
    {
        return mainMovie5;
    }

    @Override
    public boolean isFree()
    {
        return free;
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
        dest.writeString(this.description);
        // writeTypedList accepts a null list, and createTypedArrayList reads that back as null.
        dest.writeTypedList(this.images);
        // Each movie is written with its class name so readParcelable can rebuild it; an empty
        // slot is written as null and read back as null.
        dest.writeParcelable(this.mainMovie1, flags);
        dest.writeParcelable(this.mainMovie2, flags);
        dest.writeParcelable(this.mainMovie3, flags);
        dest.writeParcelable(this.mainMovie4, flags);
        dest.writeParcelable(this.mainMovie5, flags);
        dest.writeString(this.publishBegin);
        dest.writeByte(this.free ? (byte) 1 : (byte) 0);
    }

    @Override
    public String toString()
    {
        return "Movie2DMultiContent{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", images=" + images +
                ", mainMovie1=" + mainMovie1 +
                ", mainMovie2=" + mainMovie2 +
                ", mainMovie3=" + mainMovie3 +
                ", mainMovie4=" + mainMovie4 +
                ", mainMovie5=" + mainMovie5 +
                ", publishBegin='" + publishBegin + '\'' +
                '}';
    }

}
