package loader;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import album.Album;
import sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R;
import sybeto.photoeditor.effect.collagemaker.mirror.libpicker.media.PAMediaImage;

/**
 * Reads the images of the photo library, newest first, into albums.
 */
public class AlbumLoader {

    /**
     * Columns are read by index below (0 id, 1 bucket id, 2 bucket name, 3..7 the image fields),
     * so keep this order.
     */
    private static final String[] PROJECTION = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT
    };

    /**
     * Runs the query on the calling thread (call it off the main thread). The first album holds
     * every image, then one album per bucket; an image is one object shared by its albums, so its
     * selection count agrees everywhere. Images already in selected are reused, so the caller's
     * selection stays the same objects after a reload.
     */
    public static List<Album> loadAlbums(Context context, List selected) {
        // selected must not be null; pass an empty list when nothing is selected.
        List<Album> albums = new ArrayList<>();
        Album all = new Album(context.getString(R.string.album_all));
        albums.add(all);
        Map<String, Album> buckets = new HashMap<>();
        // try-with-resources closes the cursor. A null cursor gives just the empty all-images
        // album.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                // The content URI built from the row id also serves as the image's identity for
                // findSelected.
                Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
                PAMediaImage image = findSelected(selected, uri);
                if (image == null) {
                    image = new PAMediaImage();
                    image.setUri(uri);
                    image.setContentUri(uri);
                    image.setDisplayName(cursor.getString(3));
                    image.setMimeType(cursor.getString(4));
                    image.setDateAdded(cursor.getLong(5));
                    image.setWidth(cursor.getInt(6));
                    image.setHeight(cursor.getInt(7));
                }
                all.addMedia(image);
                // Albums are keyed by bucket id, so two folders with the same name stay apart.
                // Albums appear in the order of their newest image.
                Album bucket = buckets.get(cursor.getString(1));
                if (bucket == null) {
                    bucket = new Album(cursor.getString(2));
                    buckets.put(cursor.getString(1), bucket);
                    albums.add(bucket);
                }
                bucket.addMedia(image);
            }
        }
        return albums;
    }

    private static PAMediaImage findSelected(List selected, Uri uri) {
        // Entries that are not PAMediaImage are skipped. This scan runs once per row, so the cost
        // grows with rows times selected.
        for (Object media : selected) {
            if (media instanceof PAMediaImage && uri.equals(((PAMediaImage) media).getUri())) {
                return (PAMediaImage) media;
            }
        }
        return null;
    }
}
