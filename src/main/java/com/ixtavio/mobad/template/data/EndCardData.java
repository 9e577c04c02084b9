/*
 * Template data that adds the end-card image and a display time taken from the builder's skip
 * seconds.
 */
package com.ixtavio.mobad.template.data;

public class EndCardData extends TemplateData {
    public final TextItem endCard;
    public final int showTime;
    public EndCardData(TemplateBuilder builder) {
        super(builder);
        endCard=builder.endCard;
        showTime = builder.skipSeconds;
    }
}
