/*
 * One archived 2D multi movie, filled by Gson from an array in
 * AllMovie2DMultiArchiveContentsResponse and passed between components as a Parcelable. It serves
 * the MovieContent.Movie2DContent accessors. The category comes from the positions of two fixed
 * genre names in categories. The date text uses the duration of mainMovie1 and the publishEnd
 * string, both passed through MovieContent helpers.
 */
package com.lanretix.pass.launcher.http.movie;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class Movie2DArchiveContent implements MovieContent.Movie2DContent {

    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("description")
    public String description;
    @SerializedName("copyright")
    public String copyright;
    /**
     * May be null or empty when the JSON has no images; getImage handles both cases.
     */
    @SerializedName("images")
    public List<Image> images;
    @SerializedName("priority")
    public int priority;
    /**
     * mainMovie1 to mainMovie5 are separate fields, not a list, and any of them may be null when
     * the key is missing.
     */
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
    @SerializedName("categories")
    public List<Category> categories;
    /**
     * Stays false when the JSON has no free key, because Gson leaves the field at its initial
     * value.
     */
    @SerializedName("free")
    public boolean free = false;
    @SerializedName("publishBegin")
    public String publishBegin;
    @SerializedName("publishEnd")
    public String publishEnd;
    @SerializedName("createdAt")
    public String createdAt;
    @SerializedName("updatedAt")
    public String updatedAt;

    public Movie2DArchiveContent() {
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public Image getImage() {
        // Only the first image is used as the content's image, and any others are ignored.
        if (images != null && !images.isEmpty()) {
            return images.get(0);
        }
        return null;
    }

    /**
     * Returns the position of the first category whose name is exactly equal to the given name, or
     * -1. It also returns -1 when categories or name is null.
     */
    private int indexOfName(String name) {
        if (categories == null || name == null) {
            return -1;
        }
        for (int i = 0; i < categories.size(); i++) {
            final Category category = categories.get(i);
            if (name.equals(category.name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * These are matched exactly against Category.name; any other genre name counts toward neither.
     */
    private static final String ENTERTAINMENT = "エンタメ";
    private static final String SPORTS = "スポーツ";

    private boolean isEntertainment() {
        final int entertainmentIndex = indexOfName(ENTERTAINMENT);
        final int sportsIndex = indexOfName(SPORTS);
        // Entertainment wins only when its name comes before sports in the list, or when sports is
        // absent. With [エンタメ, スポーツ] the indices are 0 and 1, so this is true.
        return entertainmentIndex != -1 && (sportsIndex == -1 || entertainmentIndex < sportsIndex);
    }

    private boolean isSports() {
        final int entertainmentIndex = indexOfName(ENTERTAINMENT);
        final int sportsIndex = indexOfName(SPORTS);
        // This mirrors isEntertainment. Two different names cannot share an index, so at most one
        // of the two checks is true for a given list.
        return sportsIndex != -1 && (entertainmentIndex == -1 || sportsIndex < entertainmentIndex);
    }

    @Override
    public boolean isFree() {
        return free;
    }

    @NonNull
    @Override
    public MovieContent.CategoryType getCategory() {
        // The two checks exclude each other, so testing sports first does not change the result. A
        // list with neither name, or with no categories, gives NONE.
        if (isSports()) {
            return MovieContent.CategoryType.SPORTS;
        } else if (isEntertainment()) {
            return MovieContent.CategoryType.ENTERTAINMENT;
        } else {
            return MovieContent.CategoryType.NONE;
        }
    }

    @Override
    public String getDateInfo(Context context) {
        // Only mainMovie1's duration is used for the date text, even when the other main movies
        // are present.
        final long duration = MovieContent.getDuration(mainMovie1);
        final Date publishEnd = MovieContent.getPublishEnd(this.publishEnd);
        return MovieContent.getDateInfoArchive(context, duration, publishEnd);
    }

    @Override
    public VRMovie getMainMovie1() {
        return mainMovie1;
    }

    @Override
    public VRMovie getMainMovie2() {
        return mainMovie2;
    }

    @Override
    public VRMovie getMainMovie3() {
        return mainMovie3;
    }

    @Override
    public VRMovie getMainMovie4() {
        return mainMovie4;
    }

    @Override
    public VRMovie getMainMovie5() {
        return mainMovie5;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.copyright);
        // writeTypedList also writes a null list, and createTypedArrayList reads that back as
        // null. This keeps null images or categories distinct from an empty list.
        dest.writeTypedList(this.images);
        dest.writeInt(this.priority);
        // writeParcelable records null as well, so missing main movies stay null after reading.
        dest.writeParcelable(this.mainMovie1, flags);
        dest.writeParcelable(this.mainMovie2, flags);
        dest.writeParcelable(this.mainMovie3, flags);
        dest.writeParcelable(this.mainMovie4, flags);
        dest.writeParcelable(this.mainMovie5, flags);
        dest.writeTypedList(this.categories);
        // A Parcel has no plain boolean write here, so the flag is stored as one byte: 1 for true,
        // 0 for false.
        dest.writeByte(this.free ? (byte) 1 : (byte) 0);
        dest.writeString(this.publishBegin);
        dest.writeString(this.publishEnd);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
    }

    /**
     * Reads must follow writeToParcel exactly, field by field. Adding a field means inserting it
     * at the same position in both methods.
     */
    protected Movie2DArchiveContent(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.description = in.readString();
        this.copyright = in.readString();
        this.images = in.createTypedArrayList(Image.CREATOR);
        this.priority = in.readInt();
        // The VRMovie class loader is given so the reader can find the class of the stored movie.
        this.mainMovie1 = in.readParcelable(VRMovie.class.getClassLoader());
        this.mainMovie2 = in.readParcelable(VRMovie.class.getClassLoader());
        this.mainMovie3 = in.readParcelable(VRMovie.class.getClassLoader());
        this.mainMovie4 = in.readParcelable(VRMovie.class.getClassLoader());
        this.mainMovie5 = in.readParcelable(VRMovie.class.getClassLoader());
        this.categories = in.createTypedArrayList(Category.CREATOR);
        this.free = in.readByte() != 0;
        this.publishBegin = in.readString();
        this.publishEnd = in.readString();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
    }

    public static final Parcelable.Creator<Movie2DArchiveContent> CREATOR = new Parcelable.Creator<Movie2DArchiveContent>() {
        @Override
        public Movie2DArchiveContent createFromParcel(Parcel source) {
            return new Movie2DArchiveContent(source);
        }

        @Override
        public Movie2DArchiveContent[] newArray(int size) {
            return new Movie2DArchiveContent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Used for logging only; lists and movies are printed through their own toString.
        return "Movie2DMultiContent{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", copyright='" + copyright + '\'' +
                ", images=" + images +
                ", priority=" + priority +
                ", mainMovie1=" + mainMovie1 +
                ", mainMovie2=" + mainMovie2 +
                ", mainMovie3=" + mainMovie3 +
                ", mainMovie4=" + mainMovie4 +
                ", mainMovie5=" + mainMovie5 +
                ", categories=" + categories +
                ", publishBegin='" + publishBegin + '\'' +
                ", publishEnd='" + publishEnd + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                '}';
    }
}
