/*
 * Extends the media object with image metadata: bucket id, names, MIME type, date added, pixel
 * size and a content uri. Parcelling writes the base fields first and then these fields in a fixed
 * order. The parcel constructor reads them back in that same order, after super(in) has consumed
 * the base part.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libpicker.media;

import android.net.Uri;
import android.os.Parcel;

/**
 * media image object
 */

public class PAMediaImage extends PAMedia {
    /**
     * Has no setter here, so it is filled only when the object is read from a parcel; otherwise it
     * stays null.
     */
    private String bucketId;
    private String displayName;
    private String name;
    private String mimeType;
    private long dateAdded;
    private int width;
    private int height;
    private Uri contentUri;

    public PAMediaImage() {
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public Uri getContentUri() {
        return contentUri;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setContentUri(Uri contentUri) {
        this.contentUri = contentUri;
    }


    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields go first, so the parcel constructor can hand the same Parcel to
        // super(in) before reading these.
        super.writeToParcel(dest, flags);
        dest.writeString(this.bucketId);
        dest.writeString(displayName);
        dest.writeString(name);
        dest.writeString(mimeType);
        dest.writeLong(this.dateAdded);
        dest.writeInt(width);
        dest.writeInt(height);
        // Written last and read last, using the Uri class loader so the stored Uri can be rebuilt.
        dest.writeParcelable(contentUri, flags);
    }

    /**
     * Each read must mirror writeToParcel exactly; adding a field means adding it at the same
     * place in both methods.
     */
    protected PAMediaImage(Parcel in) {
        super(in);
        this.bucketId = in.readString();
        this.displayName = in.readString();
        this.name = in.readString();
        this.mimeType = in.readString();
        this.dateAdded = in.readLong();
        this.width = in.readInt();
        this.height = in.readInt();
        this.contentUri = in.readParcelable(Uri.class.getClassLoader());
    }

    /**
     * Hides the parent's CREATOR, so unparcelling through this class restores the image fields
     * too, not only the base ones.
     */
    public static final Creator<PAMediaImage> CREATOR = new Creator<PAMediaImage>() {
        @Override
        public PAMediaImage createFromParcel(Parcel source) {
            return new PAMediaImage(source);
        }

        @Override
        public PAMediaImage[] newArray(int size) {
            return new PAMediaImage[size];
        }
    };
}
