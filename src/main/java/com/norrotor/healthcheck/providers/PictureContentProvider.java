/*
 * Shares one picture, test_image.jpg in the app's internal files directory, with other apps
 * through a content URI. onCreate makes sure the file exists, creating it empty if needed. getType
 * maps the URI ending to a JPEG MIME type, and openFile returns a descriptor to that same file
 * whatever path the URI carries. query, insert, delete and update all throw.
 */
package com.norrotor.healthcheck.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.norrotor.healthcheck.utils.XLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

/**
 * ContentProvider serving the test picture stored in the private files of the app.
 */
public class PictureContentProvider extends ContentProvider
{
    /** The scheme part for this provider's URI */
    private static final String SCHEME = "content";

    /** Picture stored in the private data of the app. */
    public static final String PICTURE_NAME = "test_image.jpg";

    /** Authority part for this provider */
    private static final String AUTHORITY = "com.norrotor.osgc.healthcheck";

    /**
     * Base URI with no path; openFile serves the same file for it or for any path under this
     * authority.
     */
    public static final Uri CONTENT_URI = Uri.parse(SCHEME + "://" + AUTHORITY);

    /** ContentProvider MIME types. */
    private static final Map<String, String> MIME_TYPES = new HashMap<String, String>();
    static {
        MIME_TYPES.put(".jpg", "image/jpeg");
        MIME_TYPES.put(".jpeg", "image/jpeg");
    }

    @Override
    public boolean onCreate()
    {
        // An empty file is created here so that openFile can succeed before any picture data has
        // been written into it.
        try {
            XLog.d("[1] Creating file: " + PICTURE_NAME);
            File newFile = new File(getContext().getFilesDir(), PICTURE_NAME);
            if (!newFile.exists()) {
                XLog.d("[1a] File doesn't exist: " + PICTURE_NAME + ". Creating new file...");
                boolean result = newFile.createNewFile();
                XLog.d("[1b] Create status: " + result);
            } else {
                XLog.d("[1a] File created");
            }

            // Tells anyone observing CONTENT_URI that the content may have changed.
            getContext().getContentResolver().notifyChange(CONTENT_URI, null);

        } catch (Exception e) {
            e.printStackTrace();
            // Returning false reports that the provider could not be created when file setup
            // throws.
            return false;
        }

        return true;
    }

    @Override
    public String getType(Uri uri)
    {
        String _uri = uri.toString();
        // Only the end of the URI is checked: ".../pic.jpeg" matches ".jpeg" but not ".jpg", and a
        // URI with neither ending gets null.
        for (String ext : MIME_TYPES.keySet()) {
            if (_uri.endsWith(ext)) {
                return MIME_TYPES.get(ext);
            }
        }

        return null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode)
            throws FileNotFoundException
    {
        File f = new File(getContext().getFilesDir(), PICTURE_NAME);
        if (f.exists()) {
            // The requested mode is not consulted; the descriptor is always opened read-write, so
            // callers can also write the picture into the file.
            return ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_WRITE);
        }

        // Reached only when the file is missing, for example when onCreate could not create it.
        throw new FileNotFoundException(uri.getPath());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        throw new RuntimeException("Operation not supported");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new RuntimeException("Operation not supported");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        throw new RuntimeException("Operation not supported");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        throw new RuntimeException("Operation not supported");
    }
}
