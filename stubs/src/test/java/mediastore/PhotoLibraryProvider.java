package mediastore;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the device's photo library (MediaStore, authority "media") in tests and the start:
 * it serves the images that the run added with {@link #addImage}, as content://media/external/
 * images/media/&lt;id&gt;. Rows are listed oldest first, newest first when the sort order ends in
 * DESC; other MediaStore tables (thumbnails...) are empty. openInputStream gets the PNG bytes
 * directly: under Robolectric on Java 17 a ParcelFileDescriptor stream fails when closed unless
 * the JVM opens java.io (--add-opens java.base/java.io=ALL-UNNAMED).
 */
public class PhotoLibraryProvider extends ContentProvider {

    private static final String[] COLUMNS = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT
    };

    private static final List<Object[]> rows = new ArrayList<>();
    private static File dir;

    /** Registers an empty photo library under MediaStore's authority for this test (or run). */
    public static void install() throws IOException {
        rows.clear();
        dir = Files.createTempDirectory("photo-library").toFile();
        dir.deleteOnExit();
        Robolectric.setupContentProvider(PhotoLibraryProvider.class, MediaStore.AUTHORITY);
    }

    /**
     * Writes the bitmap as a PNG and adds it to the library in the named album (bucket), newer
     * than every image added before. Returns its content uri.
     */
    public static Uri addImage(Bitmap bitmap, String bucket) throws IOException {
        long id = rows.size() + 1;
        File file = new File(dir, "IMG_" + id + ".png");
        file.deleteOnExit();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        Files.write(file.toPath(), png.toByteArray());
        long dateAdded = System.currentTimeMillis() / 1000;
        if (!rows.isEmpty()) {
            // Each image gets a later second than the last, so newest first is strict; MediaStore
            // stores the real time, ties included.
            dateAdded = Math.max(dateAdded, (long) rows.get(rows.size() - 1)[6] + 1);
        }
        rows.add(new Object[] {id, file.getAbsolutePath(), String.valueOf(bucket.hashCode()), bucket,
                file.getName(), "image/png", dateAdded, bitmap.getWidth(), bitmap.getHeight()});
        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        return uri;
    }

    /** The row of an image uri, or null for other uris and unknown ids. */
    private static Object[] findRow(Uri uri) {
        if (!isImages(uri) || uri.getPathSegments().size() < 4) {
            return null;
        }
        long id = ContentUris.parseId(uri);
        return id >= 1 && id <= rows.size() ? rows.get((int) id - 1) : null;
    }

    private static boolean isImages(Uri uri) {
        return uri.getPath().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getPath());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Lists the images (one for an image uri) with the asked columns; the selection is not read. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection : COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns);
        List<Object[]> found = new ArrayList<>();
        if (findRow(uri) != null) {
            found.add(findRow(uri));
        } else if (isImages(uri) && uri.getPathSegments().size() == 3) {
            found.addAll(rows);
        }
        if (sortOrder != null && sortOrder.toUpperCase().endsWith("DESC")) {
            Collections.reverse(found);
        }
        for (Object[] row : found) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                int index = Arrays.asList(COLUMNS).indexOf(columns[i]);
                // An unknown column gives null here; MediaStore rejects the query.
                values[i] = index < 0 ? null : row[index];
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        Object[] row = findRow(uri);
        return row != null ? (String) row[5] : isImages(uri) ? "vnd.android.cursor.dir/image" : null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Object[] row = findRow(uri);
        if (row == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(new File((String) row[1]), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Nothing is stored; MediaStore would add a row and return its uri.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Nothing is removed; MediaStore would delete the matching rows and count them.
        return 0;
    }
}
