package com.veldafen.util;

import android.content.Context;
import android.net.Uri;

/**
 * Paths of picked files and their extensions.
 */
public class FileUtils {

    /** The file path behind a picker's Uri, or null when it has none. */
    public static String getPath(Context context, Uri uri) {
        return StringUtils.getPathFromUri(context, uri);
    }

    public static String getFilePath(Context context, Uri uri) {
        return getPath(context, uri);
    }

    public static String getFilePathFromUri(Context context, Uri uri) {
        return getPath(context, uri);
    }

    public static String getPathFromUri(Context context, Uri uri) {
        return getPath(context, uri);
    }

    /** The extension with its dot in lower case (".jpg"), or "" when the name has none. */
    public static String getExtension(String path) {
        return StringUtils.getFileSuffix(path);
    }

    public static String getFileExtension(String path) {
        return getExtension(path);
    }
}
