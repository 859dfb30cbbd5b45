package com.android.blue.messages.sms.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** File steps of the local backup and restore. */
public class FileUtils {

    /** Makes sure the directory exists. */
    public static void recreateDir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /** Copies one file; a missing source copies nothing. */
    public static void copyFile(String from, String to) throws IOException {
        File src = new File(from);
        if (!src.exists()) {
            return;
        }
        new File(to).getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
    }

    public static void deleteDir(File dir) throws IOException {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File f : children) {
                deleteDir(f);
            }
        }
        if (dir.exists() && !dir.delete()) {
            throw new IOException("cannot delete " + dir);
        }
    }

    public static long sizeOf(File file) {
        if (file.isDirectory()) {
            long size = 0;
            File[] children = file.listFiles();
            if (children != null) {
                for (File f : children) {
                    size += sizeOf(f);
                }
            }
            return size;
        }
        return file.length();
    }
}
