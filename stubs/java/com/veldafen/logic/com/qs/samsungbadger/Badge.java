// Stand-in for the shrunk Samsung badger library (com.qs.samsungbadger, repackaged by the app under
// com.veldafen.logic): one launcher badge row of Samsung's TouchWiz badge provider (content://com.sec.badge/apps),
// read and written through the ContentResolver. a = is the provider there, b = this app's badge, d = save,
// e = update, g = delete this app's badges. Where the provider is missing (any non-Samsung launcher), a is false.
package com.veldafen.logic.com.qs.samsungbadger;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class Badge {
    private static final String AUTHORITY = "com.sec.badge";
    private static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/apps");
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_PACKAGE = "package";
    private static final String COLUMN_CLASS = "class";
    private static final String COLUMN_BADGE_COUNT = "badgecount";

    long id = -1;
    /** The package of the badged app. */
    public String c_3;
    /** The badged activity's class name. */
    public String d;
    /** The number shown. */
    public int e;

    /** Whether the launcher keeps badges (its badge provider is installed). */
    public static boolean a(Context context) {
        return context.getPackageManager().resolveContentProvider(AUTHORITY, 0) != null;
    }

    /** The badge stored for this app, or null if it has none. */
    public static Badge b(Context context) {
        Cursor cursor = context.getContentResolver().query(CONTENT_URI,
                new String[] {COLUMN_ID, COLUMN_PACKAGE, COLUMN_CLASS, COLUMN_BADGE_COUNT},
                COLUMN_PACKAGE + "=?", new String[] {context.getPackageName()}, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            Badge badge = new Badge();
            badge.id = cursor.getLong(0);
            badge.c_3 = cursor.getString(1);
            badge.d = cursor.getString(2);
            badge.e = cursor.getInt(3);
            return badge;
        } finally {
            cursor.close();
        }
    }

    private ContentValues toValues() {
        ContentValues values = new ContentValues();
        values.put(COLUMN_PACKAGE, c_3);
        values.put(COLUMN_CLASS, d);
        values.put(COLUMN_BADGE_COUNT, e);
        return values;
    }

    /** Stores this badge as a new row; true when the provider took it. */
    public boolean d(Context context) {
        Uri uri = context.getContentResolver().insert(CONTENT_URI, toValues());
        if (uri == null) {
            return false;
        }
        id = ContentUris.parseId(uri);
        return true;
    }

    /** Writes this badge over its stored row; true when a row changed. */
    public boolean e(Context context) {
        if (id < 0) {
            return false;
        }
        return context.getContentResolver().update(ContentUris.withAppendedId(CONTENT_URI, id), toValues(),
                null, null) > 0;
    }

    /** Removes every badge of this app; returns how many there were. */
    public static int g(Context context) {
        return context.getContentResolver().delete(CONTENT_URI, COLUMN_PACKAGE + "=?",
                new String[] {context.getPackageName()});
    }
}
