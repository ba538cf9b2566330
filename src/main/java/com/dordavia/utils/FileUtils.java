/*
 * Tells whether a path is non-empty and names an existing file or directory.
 */
package com.dordavia.utils;

import android.text.TextUtils;

import java.io.File;

public class FileUtils {
    public static boolean isExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }
}
