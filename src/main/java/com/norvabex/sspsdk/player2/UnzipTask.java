package com.norvabex.sspsdk.player2;

import com.norvabex.sspsdk.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks a downloaded html creative (x.zip) into the folder x beside it, then drops the zip.
 */
class UnzipTask implements Runnable {
    private final String zipPath;

    UnzipTask(String zipPath) {
        this.zipPath = zipPath;
    }

    @Override
    public void run() {
        File zip = new File(zipPath);
        File target = new File(zipPath.endsWith(".zip") ? zipPath.substring(0, zipPath.length() - 4) : zipPath + "_dir");
        try (ZipFile zipFile = new ZipFile(zip)) {
            String root = target.getCanonicalPath() + File.separator;
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(target, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (InputStream in = zipFile.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("ssp_sdk", "unzip " + zipPath, e);
            FileUtils.delete(target);
            return;
        }
        FileUtils.delete(zip);
    }
}
