package com.ixtavio.mobad.template.bigimage;

import android.content.Context;

import com.ixtavio.mobad.core.AdData;
import com.ixtavio.mobad.core.display.AdDisplayInfo;
import com.ixtavio.mobad.template.TemplateView;

/**
 * 块状模板的创建（BlockFactory1…23 共用）：这些模板以现有的大图模板展示，带视频信息的以视频大图模板
 */
public class BlockFactory {

    public static TemplateView createType0(Context context, AdConfig2 config, int type, AdData adData) {
        return BlockBigImage.create(context, config, type, adData);
    }

    public static TemplateView createType1(Context context, AdConfig2 config, int type, AdData adData) {
        return BlockBigImage.create(context, config, type, adData);
    }

    public static TemplateView createType2(Context context, AdConfig2 config, int type, AdData adData) {
        return BlockBigImage.create(context, config, type, adData);
    }

    public static TemplateView createType3(Context context, AdConfig2 config, int type, AdData adData) {
        return BlockBigImage.create(context, config, type, adData);
    }

    public static TemplateView createType4(Context context, AdConfig2 config, int type, AdData adData) {
        return BlockBigImage.create(context, config, type, adData);
    }

    public static TemplateView createType5(Context context, AdConfig2 config, int type, AdData adData) {
        return BlockBigImage.create(context, config, type, adData);
    }

    public static TemplateView createType6(Context context, AdConfig2 config, int type, AdData adData) {
        return BlockBigImage.create(context, config, type, adData);
    }

    public static TemplateView createType7(Context context, AdConfig2 config, int type, AdData adData) {
        return BlockBigImage.create(context, config, type, adData);
    }

    public static TemplateView createType8(Context context, AdConfig2 config, int type, AdData adData) {
        return BlockBigImage.create(context, config, type, adData);
    }

    public static TemplateView createType9(Context context, AdConfig2 config, int type, AdData adData) {
        return BlockBigImage.create(context, config, type, adData);
    }

    public static TemplateView createType10(Context context, AdConfig2 config, int type, AdData adData) {
        return BlockBigImage.create(context, config, type, adData);
    }

    public static TemplateView createType11(Context context, AdConfig2 config, int type, AdData adData) {
        return BlockBigImage.create(context, config, type, adData);
    }

    public static TemplateView createType0(Context context, AdConfig2 config, int type, AdDisplayInfo displayInfo, AdData adData) {
        return BlockBigImageVideo2.create(context, config, type, displayInfo, adData);
    }

    public static TemplateView createType1(Context context, AdConfig2 config, int type, AdDisplayInfo displayInfo, AdData adData) {
        return BlockBigImageVideo2.create(context, config, type, displayInfo, adData);
    }

    public static TemplateView createType2(Context context, AdConfig2 config, int type, AdDisplayInfo displayInfo, AdData adData) {
        return BlockBigImageVideo2.create(context, config, type, displayInfo, adData);
    }

    public static TemplateView createType3(Context context, AdConfig2 config, int type, AdDisplayInfo displayInfo, AdData adData) {
        return BlockBigImageVideo2.create(context, config, type, displayInfo, adData);
    }

    public static TemplateView createType0WithParams(Context context, AdConfig2 config, int type, AdDisplayInfo displayInfo, AdData adData) {
        return BlockBigImageVideo2.create(context, config, type, displayInfo, adData);
    }
}
