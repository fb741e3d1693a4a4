/*
 * Holds a picked media item's path, uri, album and selection count, and can travel in a Parcel.
 * Only path, uri and count are written, in that order, so a copy read back from a parcel has a
 * null album.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libpicker.media;

import album.Album;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * media base object
 */
public class PAMedia implements Parcelable {
    private String path;
    private Uri uri;
    private Album album;
    /**
     * The picker treats a count above zero as selected and resets it to 0 when the selection is
     * cleared.
     */
    private int count;

    public PAMedia() {
    }


    public Uri getUri() {
        return uri;
    }

    public String getPath() {
        return path;
    }

    public Album getAlbum() {
        return album;
    }


    public int getCount() {
        return count;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setPath(String path) {
        this.path = path;
    }


    public void setAlbum(Album album) {
        this.album = album;
    }

    public void setCount(int count) {
        this.count = count;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        // The write order (path, uri, count) must match the read order in the parcel constructor
        // below.
        dest.writeParcelable(this.uri, flags);
        dest.writeInt(count);
    }

    /**
     * Subclasses call this first so that the base fields are read before their own.
     */
    protected PAMedia(Parcel in) {
        this.path = in.readString();
        this.uri = in.readParcelable(Uri.class.getClassLoader());
        this.count = in.readInt();
    }

    public static final Creator<PAMedia> CREATOR = new Creator<PAMedia>() {
        @Override
        public PAMedia createFromParcel(Parcel source) {
            return new PAMedia(source);
        }

        @Override
        public PAMedia[] newArray(int size) {
            return new PAMedia[size];
        }
    };

}
