/*
 * Models a 360-degree archive video item that Gson fills from the JSON keys named in the
 * annotations. The item carries one main VRMovie plus categories, a priority, and publish and
 * audit timestamps. It serves the MovieContent getters and doubles as a Parcelable, with
 * writeToParcel and the Parcel constructor sharing one field order that CREATOR relies on. Its
 * date line combines the main movie's duration with a reformatted publishEnd through the
 * MovieContent static helpers.
 */
package com.lanretix.pass.launcher.http.movie;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 360°用動画コンテンツデータ
 */
public class Movie360Content implements Parcelable, MovieContent
{
    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("description")
    public String description;

    @SerializedName("copyright")
    public String copyright;

    @SerializedName("images")
    public List<Image> images;

    @SerializedName("priority")
    public int priority;

    @SerializedName("mainMovie")
    public VRMovie mainMovie;

    @SerializedName("categories")
    public List<Category> categories;

    @SerializedName("publishBegin")
    public String publishBegin;

    @SerializedName("publishEnd")
    public String publishEnd;

    @SerializedName("createdAt")
    public String createdAt;

    @SerializedName("updatedAt")
    public String updatedAt;

    /**
     * Defaults to false when the JSON omits free, since Gson keeps the value set by the no-arg
     * constructor.
     */
    @SerializedName("free")
    public boolean free = false;

    public Movie360Content()
    {

    }

    /**
     * Must read exactly the sequence writeToParcel writes, including priority as an int between
     * images and mainMovie; any mismatch misaligns all following fields.
     */
    protected Movie360Content(Parcel in)
    {
        this.id = in.readString();
        this.name = in.readString();
        this.description = in.readString();
        this.copyright = in.readString();
        this.images = in.createTypedArrayList(Image.CREATOR);
        this.priority = in.readInt();
        this.mainMovie = in.readParcelable(VRMovie.class.getClassLoader());
        this.categories = in.createTypedArrayList(Category.CREATOR);
        this.publishBegin = in.readString();
        this.publishEnd = in.readString();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        // free comes back from one byte, where any non-zero value means true.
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
        // Returns the first image, or null when the list is null or empty.
        return (images == null || images.isEmpty()) ? null : images.get(0);
    }

    @Override
    public boolean isFree()
    {
        return free;
    }

    @NonNull
    @Override
    public CategoryType getCategory()
    {
        // Returns NONE whatever the categories list holds.
        return CategoryType.NONE;
    }

    private int indexOfName(String name)
    {
        if (categories == null || name == null) return -1;
        for (int i = 0; i < categories.size(); i++)
            if (name.equals(categories.get(i).name)) return i;
        return -1;
    }

    @Override
    public String getDateInfo(Context context)
    {
        // getPublishEnd never returns null, so the result is null only when mainMovie is null. For
        // example, a 125-second movie is shown as 3 minutes next to the formatted end date or the
        // placeholder.
        return MovieContent.getDateInfoArchive(context, MovieContent.getDuration(mainMovie), MovieContent.getPublishEnd(publishEnd));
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
        dest.writeString(this.copyright);
        // Images and categories are written as typed lists and rebuilt with Image.CREATOR and
        // Category.CREATOR; a null list survives as null.
        dest.writeTypedList(this.images);
        dest.writeInt(this.priority);
        // writeParcelable records the class name, so readParcelable can rebuild mainMovie or
        // return null when it was absent.
        dest.writeParcelable(this.mainMovie, flags);
        dest.writeTypedList(this.categories);
        dest.writeString(this.publishBegin);
        dest.writeString(this.publishEnd);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
        // free goes last as one byte, 1 or 0, to match the final readByte.
        dest.writeByte(this.free ? (byte) 1 : (byte) 0);
    }

    @Override
    public String toString()
    {
        return "Movie360Content{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", copyright='" + copyright + '\'' +
                ", images=" + images +
                ", priority=" + priority +
                ", mainMovie=" + mainMovie +
                ", categories=" + categories +
                ", publishBegin='" + publishBegin + '\'' +
                ", publishEnd='" + publishEnd + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                '}';
    }

    /**
     * Factory that the Parcelable framework uses to rebuild instances through the protected Parcel
     * constructor.
     */
    public static final Creator<Movie360Content> CREATOR =
        new Creator<Movie360Content>()
        {
            @Override
            public Movie360Content createFromParcel(Parcel source)
            {
                return new Movie360Content(source);
            }

            @Override
            public Movie360Content[] newArray(int size)
            {
                return new Movie360Content[size];
            }
        };
}
