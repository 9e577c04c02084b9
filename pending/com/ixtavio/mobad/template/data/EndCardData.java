package com.ixtavio.mobad.template.data;

public class EndCardData extends TemplateData {
    public final TextItem endCard;
    public EndCardData(TemplateBuilder builder) {
        super(builder);
        endCard=builder.endCard;
    }
}
