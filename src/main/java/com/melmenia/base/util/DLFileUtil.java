/*
 * Extracts a file extension from a path or URL, either with the dot as written or lowercase
 * without the dot.
 */
package com.melmenia.base.util;

public class DLFileUtil {

    /** 扩展名，不带点，小写；没有时为 "" */
    public static String getExtension(String path) {
        String ext = getExtensionNameFromPath(path);
        // substring(1) drops the leading dot. For example, "a/b.JPG" gives ".JPG" and then "jpg".
        return ext.length() == 0 ? "" : ext.substring(1).toLowerCase();
    }

    /** 扩展名，带点，如 ".jpg"；没有时为 "" */
    public static String getExtensionNameFromPath(String path) {
        if (path == null) {
            return "";
        }
        // The query string is cut first, so "x.png?v=2" gives ".png" and not a value taken from
        // the query.
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        // Only the last path segment is searched. lastIndexOf returning -1 keeps the whole string,
        // and a dot in a directory name, as in "/a.b/c", gives "".
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }
}
