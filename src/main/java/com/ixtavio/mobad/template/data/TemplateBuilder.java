/*
 * Collects ad template fields through chained setters and turns them into one of several immutable
 * data objects. Callers set fields in any order and then call a build method. Each build method
 * checks its own required field and returns null when it is missing, except buildFullTemplate,
 * which always builds. The data constructors read the builder's package-private fields directly.
 * Collections are passed by reference, so building twice from one builder gives objects that share
 * the same lists and map.
 */
package com.ixtavio.mobad.template.data;

import android.text.TextUtils;
import android.util.Pair;

import com.ixtavio.mobad.template.TemplateConfig;
import com.ixtavio.mobad.template.TemplateOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("uncheck")
public class TemplateBuilder {

    String title;
    String subtitle;
    List<TextItem> images = new ArrayList<>();
    List<TextItem> icons = new ArrayList<>();

    boolean clickable = false;
    TextItem logo;
    TextItem avatar;
    TextItem cover;

    /**
     * This default label stays unless setAdLabel replaces it; setAdLabel does no emptiness check,
     * so null can be stored.
     */
    String adLabel = "广告"; // 默认
    String brand;
    TextItem background;
    Map<String, String> extras = new HashMap<>();

    int width;
    int height;

    String deeplink;
    List<Pair<String, String>> attributes = new ArrayList<>();
    boolean muted = false;
    String fileUrl;
    String fileMd5;
    String fileName;
    TemplateConfig config;
    TemplateOptions options;
    TemplateInstance templateInstance;
    long delay;
    long duration;
    List<String> keywords = new ArrayList<>();
    int sortOrder = 0;

    String adCode;
    String version;
    int level;
    String locale;
    String token;
    /**
     * The default of 3000 stays in effect unless setTimeout is called.
     */
    int timeout = 3000;
    int layout;
    int skipSeconds;
    int orientation;
    int mode;
    int style = 0;

    String ext;
    String link;
    TextItem endCard;

    //IMG_TEXT
    String tag;

    //full-template
    TextItem footerImage;
    TextItem legacyImage;
    TextItem coverImage;
    String regionCode;
    String extra;
    String note;

    public TemplateBuilder() {
    }

    /**
     * Returns null only when there is neither a background with text nor any image. Example:
     * setBackground with an empty url leaves background null, so with no addImage call build
     * returns null. A single addImage call is enough to get a TemplateData.
     */
    public TemplateData build() {
        if (background == null || TextUtils.isEmpty(background.text)) {
            if (images == null || images.size() <= 0) {
                return null;
            }
        }

        return new TemplateData(this);
    }

    public TemplateBuilder setLayout(int layout) {
        this.layout = layout;
        return this;
    }

    public TemplateBuilder setDelayAndDuration(long delay, long duration) {
        this.delay = delay;
        this.duration = duration;
        return this;
    }

    public TemplateBuilder setTemplateInstance(TemplateInstance instance) {
        this.templateInstance = instance;
        return this;
    }

    public TemplateBuilder setConfig(TemplateConfig config) {
        this.config = config;
        return this;
    }

    public TemplateBuilder setOptions(TemplateOptions options) {
        this.options = options;
        return this;
    }

    public TemplateBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Appends, so repeated calls with the same url keep duplicates in insertion order; an empty
     * thumb gives an item built with the one-argument constructor.
     */
    public TemplateBuilder addImage(String url, String thumb) {
        TextItem item = TextUtils.isEmpty(thumb) ?
                new TextItem(url) : new TextItem(url, thumb);
        images.add(item);
        return this;
    }

    public TemplateBuilder setFileInfo(String fileUrl, String md5, String fileName) {
        this.fileUrl = fileUrl;
        this.fileMd5 = md5;
        this.fileName = fileName;
        return this;
    }

    /**
     * Writes the same fileMd5 and fileName fields as setFileInfo, so whichever of the two runs
     * last decides the md5 and name seen by FileData and FullTemplateData.
     */
    public TemplateBuilder setCoverFile(String url, String thumb, String md5, String fileName) {
        if (TextUtils.isEmpty(thumb)) {
            coverImage = new TextItem(url);
        } else {
            coverImage = new TextItem(url, thumb);
        }
        this.fileMd5 = md5;
        this.fileName = fileName;
        return this;
    }

    public TemplateBuilder setClickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    /**
     * Returns an EndCardData only if setEndCard stored a url with text; otherwise it returns null.
     */
    public EndCardData buildBackgroundData() {
        if (endCard == null || TextUtils.isEmpty(endCard.text)) {
            return null;
        }
        return new EndCardData(this);
    }

    public TemplateBuilder setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public TemplateBuilder setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public TemplateBuilder addIcon(String url, String thumb) {
        TextItem item = TextUtils.isEmpty(thumb) ?
                new TextItem(url) : new TextItem(url, thumb);
        icons.add(item);
        return this;
    }

    public TemplateBuilder setMuted(boolean muted) {
        this.muted = muted;
        return this;
    }

    /**
     * Only the url is checked, so md5 and name may still be null in the result.
     */
    public FileData buildFileData() {
        if (TextUtils.isEmpty(fileUrl)) {
            return null;
        }
        return new FileData(this);
    }

    public TemplateBuilder setStyle(int style) {
        this.style = style;
        return this;
    }

    public TemplateBuilder setAdLabel(String adLabel) {
        this.adLabel = adLabel;
        return this;
    }

    /**
     * Unlike setBackground, an empty url is not skipped and still replaces any earlier logo.
     */
    public TemplateBuilder setLogo(String url, String thumb) {
        if (TextUtils.isEmpty(thumb)) {
            logo = new TextItem(url);
        } else {
            logo = new TextItem(url, thumb);
        }
        return this;
    }

    /**
     * Depends only on the tag from setTag.
     */
    public ImageTextData buildImageText() {
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        return new ImageTextData(this);
    }

    public TemplateBuilder setOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public TemplateBuilder setBrand(String brand) {
        this.brand = brand;
        return this;
    }

    public TemplateBuilder setAvatar(String url, String thumb) {
        if (TextUtils.isEmpty(thumb)) {
            avatar = new TextItem(url);
        } else {
            avatar = new TextItem(url, thumb);
        }
        return this;
    }

    /**
     * No required field is checked, so the result may hold nulls in every image and text field.
     */
    public FullTemplateData buildFullTemplate() {
        return new FullTemplateData(this);
    }

    public TemplateBuilder setSkipSeconds(int skipSeconds) {
        this.skipSeconds = skipSeconds;
        return this;
    }

    public TemplateBuilder setDeeplink(String deeplink) {
        this.deeplink = deeplink;
        return this;
    }

    public TemplateBuilder setCover(String url, String thumb) {
        if (TextUtils.isEmpty(thumb)) {
            cover = new TextItem(url);
        } else {
            cover = new TextItem(url, thumb);
        }
        return this;
    }

    public TemplateBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public TemplateBuilder setLink(String link) {
        this.link = link;
        return this;
    }

    /**
     * An empty url is ignored and keeps any earlier background; if none was set, build then counts
     * the background as missing.
     */
    public TemplateBuilder setBackground(String url, String thumb) {
        if (TextUtils.isEmpty(url)) {
            return this;
        }
        if (TextUtils.isEmpty(thumb)) {
            background = new TextItem(url);
        } else {
            background = new TextItem(url, thumb);
        }
        return this;
    }

    public TemplateBuilder setHeight(int height) {
        this.height = height;
        return this;
    }

    public TemplateBuilder setExt(String ext) {
        this.ext = ext;
        return this;
    }

    /**
     * Uses the same early return as setBackground: an empty url leaves the previous end card in
     * place, and buildBackgroundData decides on this field.
     */
    public TemplateBuilder setEndCard(String url, String thumb) {
        if (TextUtils.isEmpty(url)) {
            return this;
        }
        if (TextUtils.isEmpty(thumb)) {
            endCard = new TextItem(url);
        } else {
            endCard = new TextItem(url, thumb);
        }
        return this;
    }


    /**
     * There is no range check; zero or negative values pass straight through to
     * TemplateData.timeout.
     */
    public TemplateBuilder setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public TemplateBuilder setAdCode(String code) {
        this.adCode = code;
        return this;
    }

    /**
     * Parameter legacyImage becomes the item's text and url becomes its subText; the legacyImage
     * field is not touched.
     */
    public TemplateBuilder setFooterImage(String legacyImage, String url) {
        if (TextUtils.isEmpty(url)) {
            footerImage = new TextItem(legacyImage);
        } else {
            footerImage = new TextItem(legacyImage, url);
        }
        return this;
    }


    public TemplateBuilder setSortOrder(int order) {
        sortOrder = order;
        return this;
    }

    public TemplateBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    /**
     * Empty keys are dropped; a repeated key overwrites the earlier value, and a null value is
     * stored as given.
     */
    public TemplateBuilder putExtra(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return this;
        }
        extras.put(key, value);
        return this;
    }

    public TemplateBuilder setTag(String tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Both key and value must be non-empty. Pairs are appended, so the same key can appear several
     * times and order is kept.
     */
    public TemplateBuilder addAttribute(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            attributes.add(new Pair<>(key, value));
        }
        return this;
    }

    public TemplateBuilder setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public TemplateBuilder setNote(String note) {
        this.note = note;
        return this;
    }

    public TemplateBuilder setRegion(String region) {
        this.regionCode = region;
        return this;
    }

}
