/*
 * Extends end-card data with footer, legacy and cover images plus region, extra, note and file md5
 * and name, all read straight from the builder.
 */
package com.ixtavio.mobad.template.data;

public class FullTemplateData extends EndCardData {

    public final TextItem footerImage;
    @Deprecated
    public final TextItem legacyImage;

    public final TextItem coverImage;

    public final String regionCode;
    public final String extra;
    public final String note;
    public final String md5;
    public final String fileName;

    public FullTemplateData(TemplateBuilder builder) {
        super(builder);
        footerImage = builder.footerImage;
        legacyImage = builder.legacyImage;
        coverImage = builder.coverImage;
        regionCode = builder.regionCode;
        extra = builder.extra;
        note = builder.note;
        // These reflect whichever of setFileInfo or setCoverFile ran last on the builder.
        md5 = builder.fileMd5;
        fileName = builder.fileName;
    }

}
