/*
 * Template data with a text label taken from the builder's tag, built only when that tag is
 * non-empty.
 */
package com.ixtavio.mobad.template.data;

public class ImageTextData extends TemplateData {

    public final String label;
    public final TextItem endCard;

    public ImageTextData(TemplateBuilder builder) {
        super(builder);
        label = builder.tag;
        endCard = builder.endCard;
    }

}
