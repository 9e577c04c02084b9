/*
 * Gathers the text fields and files for one multipart upload, which MultipartPoster reads through
 * the two getters and the FilePart fields. Both collections are created on first add, so a getter
 * returns null until something of that kind is added.
 */
package com.norvabex.sspsdk.http;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultipartParams {
    private Map<String, String> formFields = null;
    private List<FilePart> fileParts = null;

    public MultipartParams addFile(String name, String fileName, File file) {
        if (fileParts == null) {
            fileParts = new ArrayList<FilePart>();
        }
        fileParts.add(new FilePart(name, fileName, file));
        return this;
    }

    public Map<String, String> getFormFields() {
        return formFields;
    }

    public MultipartParams addField(String key, String value) {
        if (formFields == null) {
            formFields = new HashMap<String, String>();
        }

        // A repeated key replaces the earlier value.
        formFields.put(key, value);
        return this;
    }

    public List<FilePart> getFileParts() {
        return fileParts;
    }

    /**
     * Fields are package-private so MultipartPoster can read them directly.
     */
    public static class FilePart {
        String name;
        String fileName;
        File file;

        public FilePart(String name, String fileName, File file) {
            this.name = name;
            this.fileName = fileName;
            this.file = file;
        }
    }
}
