package com.elravo.sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class FileUtil {

    private FileUtil() {
    }

    public static boolean isFileExists(String path) {
        return StringUtil.isNotEmpty(path) && new File(path).exists();
    }

    /** Deletes a file, or a folder with all it holds. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    public static boolean deleteFile(File file) {
        return delete(file);
    }

    public static String readFile(File file) {
        return readFile(file, "utf-8");
    }

    /** The file's text, or null when it can't be read. */
    public static String readFile(File file, String charset) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), charsetOf(charset));
        } catch (IOException e) {
            return null;
        }
    }

    public static String readFileAsString(String path, String charset) {
        return StringUtil.isEmpty(path) ? null : readFile(new File(path), charset);
    }

    public static boolean writeFile(File file, String content, boolean append) {
        return writeFile(file, content, append, "utf-8");
    }

    /** Writes the text (creating the folders), appending or replacing; false when it fails. */
    public static boolean writeFile(File file, String content, boolean append, String charset) {
        if (file == null || content == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(content.getBytes(charsetOf(charset)));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean writeStringToFile(File file, String content, boolean append, String charset) {
        return writeFile(file, content, append, charset);
    }

    private static Charset charsetOf(String charset) {
        try {
            return StringUtil.isEmpty(charset) ? StandardCharsets.UTF_8 : Charset.forName(charset);
        } catch (RuntimeException e) {
            return StandardCharsets.UTF_8;
        }
    }
}
