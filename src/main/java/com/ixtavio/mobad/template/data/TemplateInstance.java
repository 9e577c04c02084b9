package com.ixtavio.mobad.template.data;

/**
 * 应用与行动信息（模板也称 ActionInfo）：开发者、版本，行动文字与链接，广告主与说明
 */
public class TemplateInstance {

    public final String developer;
    public final String versionName;
    public final String title;
    public final String content;
    public final String text;
    public final String url;
    public final String info;
    public final String advertiser;

    public TemplateInstance(String developer, String versionName, String title, String content, String text, String url, String info, String advertiser) {
        this.developer = developer;
        this.versionName = versionName;
        this.title = title;
        this.content = content;
        this.text = text;
        this.url = url;
        this.info = info;
        this.advertiser = advertiser;
    }
}
