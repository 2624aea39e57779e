package devicehost;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.Locale;

/**
 * Stand-in for the device's media store, which Robolectric does not have: a ContentProvider for
 * the authority "media" that indexes the image and video files under external storage into an
 * in-memory SQLite table, and answers queries on content://media/external/images/media and
 * content://media/external/video/media; a delete drops rows. Each query rescans the storage
 * first. The start command and the tests register it for the authority "media".
 */
public class MediaStoreProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE,"
            + " _display_name TEXT, bucket_id TEXT, bucket_display_name TEXT, date_added INTEGER,"
            + " mime_type TEXT, duration INTEGER)");
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String kind = uri.getPathSegments().get(1);
        if (!kind.equals("images") && !kind.equals("video")) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        scan(Environment.getExternalStorageDirectory());
        String[] args = new String[1 + (selectionArgs == null ? 0 : selectionArgs.length)];
        args[0] = (kind.equals("images") ? "image" : "video") + "/%";
        if (selectionArgs != null) {
            System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
        }
        String where = "mime_type LIKE ?" + (selection == null ? "" : " AND (" + selection + ")");
        Cursor cursor = db.query("files", projection, where, args, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /** Adds the media files under dir not indexed yet, and drops the rows of files now gone. */
    private void scan(File dir) {
        Cursor rows = db.query("files", new String[]{"_data"}, null, null, null, null, null);
        while (rows.moveToNext()) {
            if (!new File(rows.getString(0)).exists()) {
                db.delete("files", "_data = ?", new String[]{rows.getString(0)});
            }
        }
        rows.close();
        add(dir);
    }

    private void add(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                add(child);
            }
            return;
        }
        String mime = mimeType(file.getName().toLowerCase(Locale.ROOT));
        if (mime == null) {
            return;
        }
        File parent = file.getParentFile();
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("_display_name", file.getName());
        values.put("bucket_id", String.valueOf(parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode()));
        values.put("bucket_display_name", parent.getName());
        values.put("date_added", file.lastModified() / 1000);
        values.put("mime_type", mime);
        if (mime.startsWith("video/")) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(file.getAbsolutePath());
                values.put("duration", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                retriever.release();
            } catch (Exception e) {
                // Left without a duration, as the device does for a file it cannot read.
            }
        }
        db.insertWithOnConflict("files", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    private static String mimeType(String name) {
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".gif")) {
            return "image/gif";
        } else if (name.endsWith(".mp4")) {
            return "video/mp4";
        }
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    /** Drops the matching rows and tells the observers of both lists, as the device does. */
    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = db.delete("files", selection, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
            getContext().getContentResolver().notifyChange(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
