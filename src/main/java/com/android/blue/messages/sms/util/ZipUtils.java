package com.android.blue.messages.sms.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/** Packs a backup folder into one zip and unpacks it again. */
public class ZipUtils {

    /** Zips the files under srcFolder (paths relative to it) into destDir/name. */
    public static void compress(String srcFolder, String destDir, String name) throws IOException {
        File src = new File(srcFolder);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(destDir, name)))) {
            add(zip, src, "");
        }
    }

    private static void add(ZipOutputStream zip, File file, String path) throws IOException {
        File[] children = file.listFiles();
        if (children == null) {
            return;
        }
        for (File f : children) {
            String entry = path + f.getName();
            if (f.isDirectory()) {
                add(zip, f, entry + "/");
            } else {
                zip.putNextEntry(new ZipEntry(entry));
                try (InputStream in = new FileInputStream(f)) {
                    copy(in, zip);
                }
                zip.closeEntry();
            }
        }
    }

    /** Unzips into destDir (entries that would land outside it are skipped), then drops the zip if asked. */
    public static void extract(String zipFile, String destDir, boolean deleteZip) throws IOException {
        File dest = new File(destDir);
        dest.mkdirs();
        String base = dest.getCanonicalPath() + File.separator;
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry e;
            while ((e = zip.getNextEntry()) != null) {
                File out = new File(dest, e.getName());
                if (!out.getCanonicalPath().startsWith(base)) {
                    continue;
                }
                if (e.isDirectory()) {
                    out.mkdirs();
                } else {
                    out.getParentFile().mkdirs();
                    try (OutputStream o = new FileOutputStream(out)) {
                        copy(zip, o);
                    }
                }
            }
        }
        if (deleteZip) {
            new File(zipFile).delete();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }
}
