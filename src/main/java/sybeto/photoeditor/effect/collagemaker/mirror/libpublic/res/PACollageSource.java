/*
 * Parcelable holder for one collage image source: a Uri, a title and an integer position, exposed
 * through plain getters and setters. writeToParcel writes uri, title and position in that order,
 * and the Parcel constructor reads them back in the same order; because Parcel data is read by
 * position, both sides must change together.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libpublic.res;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class PACollageSource implements Parcelable {

    private String title;
    private int position;
    private Uri uri;

    public PACollageSource() {
    }

    public String getTitle() {
        return title;
    }

    public int getPosition() {
        return position;
    }

    public Uri getUri() {
        return uri;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.uri, flags);
        dest.writeString(this.title);
        dest.writeInt(this.position);
    }

    /**
     * Uri's class loader is used to rebuild the Uri; a null uri or title that was written comes
     * back as null.
     */
    protected PACollageSource(Parcel in) {
        this.uri = in.readParcelable(Uri.class.getClassLoader());
        this.title = in.readString();
        this.position = in.readInt();
    }

    /**
     * Framework entry point used to rebuild instances and arrays from a Parcel, for example when
     * they are passed in an Intent or Bundle.
     */
    public static final Parcelable.Creator<PACollageSource> CREATOR = new Parcelable.Creator<PACollageSource>() {
        @Override
        public PACollageSource createFromParcel(Parcel source) {
            return new PACollageSource(source);
        }

        @Override
        public PACollageSource[] newArray(int size) {
            return new PACollageSource[size];
        }
    };
}
