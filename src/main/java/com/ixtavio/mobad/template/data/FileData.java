/*
 * Template data holding a downloadable file's url, md5 and name; TemplateBuilder.buildFileData
 * creates it only when the file url is non-empty.
 */
package com.ixtavio.mobad.template.data;

public class FileData extends TemplateData {
    public final String url;
    public final String md5;
    public final String fileName;
    public final long fileSize;

    public FileData(TemplateBuilder builder) {
        super(builder);
        url = builder.fileUrl;
        md5 = builder.fileMd5;
        fileName = builder.fileName;
        fileSize = builder.duration;
    }
}
