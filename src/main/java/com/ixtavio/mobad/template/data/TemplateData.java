/*
 * Immutable snapshot of the builder's fields, used as the base for end-card, file, image-text and
 * full-template data. The constructor copies every value in one pass. The image, icon, keyword,
 * extras and attribute collections are the builder's own instances, so later changes made through
 * the builder also show up in objects already built.
 */
package com.ixtavio.mobad.template.data;

import android.util.Pair;

import com.ixtavio.mobad.template.TemplateConfig;
import com.ixtavio.mobad.template.TemplateOptions;

import java.util.List;
import java.util.Map;

public class TemplateData {
    public final String title;
    public final String subtitle;
    public final List<TextItem> images;
    public final List<TextItem> icons;

    public final boolean clickable;
    public final TextItem logo;
    public final TextItem avatar;
    public final TextItem cover;


    public final String adLabel;
    public final String brand;
    public final TextItem background;

    public final int width;
    public final int height;

    public final String deeplink;

    public final boolean muted;

    public final String link;
    public final String ext;
    public final TemplateConfig config;
    public final TemplateOptions options;
    public final TemplateInstance templateInstance;
    public final long delay;
    public final String adCode;

    public final String token;
    public final int timeout;
    public final int skipSeconds;
    public final int orientation;
    public final int style;
    public final int layout;
    public final int mode;
    public final long duration;
    public final List<String> keywords;
    public final int sortOrder;
    public final String version;
    public final int level;
    public final String locale;
    public final Map<String, String> extras;
    public final List<Pair<String, String>> attributes;

    /**
     * Does no checks on its input; validation is done in the builder's build methods, so calling
     * this constructor directly can produce data with no background and no images.
     */
    public TemplateData(TemplateBuilder builder) {
        title = builder.title;
        subtitle = builder.subtitle;
        // This is the same list object as builder.images; calling addImage after building changes
        // this list too.
        images = builder.images;
        icons = builder.icons;
        clickable = builder.clickable;
        logo = builder.logo;
        avatar = builder.avatar;
        cover = builder.cover;
        adLabel = builder.adLabel;
        brand = builder.brand;
        background = builder.background;
        width = builder.width;
        height = builder.height;
        deeplink = builder.deeplink;
        muted = builder.muted;
        link = builder.link;
        ext = builder.ext;
        config = builder.config;
        options = builder.options;
        templateInstance = builder.templateInstance;
        delay = builder.delay;
        adCode = builder.adCode;
        token = builder.token;
        // Holds 3000 unless the builder's setTimeout changed it.
        timeout = builder.timeout;
        skipSeconds = builder.skipSeconds;
        orientation = builder.orientation;
        style = builder.style;
        layout = builder.layout;
        mode = builder.mode;
        duration = builder.duration;
        keywords = builder.keywords;
        sortOrder = builder.sortOrder;
        version = builder.version;
        level = builder.level;
        locale = builder.locale;
        // The map is shared with the builder, so a later putExtra is visible here as well.
        extras = builder.extras;
        attributes = builder.attributes;
    }
}
