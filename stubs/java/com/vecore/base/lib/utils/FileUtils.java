// Stand-in for the video SDK's file helpers (com.vecore, not available).
package com.vecore.base.lib.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtils {
    public static boolean isExist(String path) {
        return path != null && new File(path).exists();
    }

    /** Copies the file and then runs done (if not null); false if the copy failed. */
    public static boolean syncCopyFile(File from, File to, Runnable done) {
        try {
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            return false;
        }
        if (done != null) done.run();
        return true;
    }
}
