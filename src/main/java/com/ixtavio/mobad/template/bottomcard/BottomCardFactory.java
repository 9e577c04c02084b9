package com.ixtavio.mobad.template.bottomcard;

import android.content.Context;

import com.ixtavio.mobad.core.AdData;
import com.ixtavio.mobad.core.display.AdDisplayInfo;
import com.ixtavio.mobad.template.TemplateView;
import com.ixtavio.mobad.template.bigimage.AdConfig2;
import com.ixtavio.mobad.template.bigimage.BlockBigImageVideo2;

/**
 * 底部卡片类视频模板的创建（BottomCardFactory1…3 共用）：以视频大图模板展示（视频在上，信息在下），
 * 底部卡片各样式的 view 尚未接入
 */
public class BottomCardFactory {

    public static TemplateView createType0(Context context, int type, AdDisplayInfo displayInfo, AdData adData) {
        return BlockBigImageVideo2.create(context, AdConfig2.createConfig(context), type, displayInfo, adData);
    }

    public static TemplateView createType1(Context context, int type, AdDisplayInfo displayInfo, AdData adData) {
        return BlockBigImageVideo2.create(context, AdConfig2.createConfig(context), type, displayInfo, adData);
    }

    public static TemplateView createType2(Context context, int type, AdDisplayInfo displayInfo, AdData adData) {
        return BlockBigImageVideo2.create(context, AdConfig2.createConfig(context), type, displayInfo, adData);
    }

    public static TemplateView createType3(Context context, int type, AdDisplayInfo displayInfo, AdData adData) {
        return BlockBigImageVideo2.create(context, AdConfig2.createConfig(context), type, displayInfo, adData);
    }

    public static TemplateView createType4(Context context, int type, AdDisplayInfo displayInfo, AdData adData) {
        return BlockBigImageVideo2.create(context, AdConfig2.createConfig(context), type, displayInfo, adData);
    }

    public static TemplateView createType5(Context context, int type, AdDisplayInfo displayInfo, AdData adData) {
        return BlockBigImageVideo2.create(context, AdConfig2.createConfig(context), type, displayInfo, adData);
    }

    public static TemplateView createType6(Context context, int type, AdDisplayInfo displayInfo, AdData adData) {
        return BlockBigImageVideo2.create(context, AdConfig2.createConfig(context), type, displayInfo, adData);
    }

    public static TemplateView createType7(Context context, int type, AdDisplayInfo displayInfo, AdData adData) {
        return BlockBigImageVideo2.create(context, AdConfig2.createConfig(context), type, displayInfo, adData);
    }

    public static TemplateView createType8(Context context, int type, AdDisplayInfo displayInfo, AdData adData) {
        return BlockBigImageVideo2.create(context, AdConfig2.createConfig(context), type, displayInfo, adData);
    }

    public static TemplateView createType9(Context context, int type, AdDisplayInfo displayInfo, AdData adData) {
        return BlockBigImageVideo2.create(context, AdConfig2.createConfig(context), type, displayInfo, adData);
    }

    public static TemplateView createType10(Context context, int type, AdDisplayInfo displayInfo, AdData adData) {
        return BlockBigImageVideo2.create(context, AdConfig2.createConfig(context), type, displayInfo, adData);
    }

    public static TemplateView createType11(Context context, int type, AdDisplayInfo displayInfo, AdData adData) {
        return BlockBigImageVideo2.create(context, AdConfig2.createConfig(context), type, displayInfo, adData);
    }

    public static TemplateView createType12(Context context, int type, AdDisplayInfo displayInfo, AdData adData) {
        return BlockBigImageVideo2.create(context, AdConfig2.createConfig(context), type, displayInfo, adData);
    }

    public static TemplateView createType13(Context context, int type, AdDisplayInfo displayInfo, AdData adData) {
        return BlockBigImageVideo2.create(context, AdConfig2.createConfig(context), type, displayInfo, adData);
    }

    public static TemplateView createType14(Context context, int type, AdDisplayInfo displayInfo, AdData adData) {
        return BlockBigImageVideo2.create(context, AdConfig2.createConfig(context), type, displayInfo, adData);
    }

    public static TemplateView createType15(Context context, int type, AdDisplayInfo displayInfo, AdData adData) {
        return BlockBigImageVideo2.create(context, AdConfig2.createConfig(context), type, displayInfo, adData);
    }
}
