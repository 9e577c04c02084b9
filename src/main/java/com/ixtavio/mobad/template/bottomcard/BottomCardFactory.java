package com.ixtavio.mobad.template.bottomcard;

import android.content.Context;

import com.ixtavio.mobad.core.AdData;
import com.ixtavio.mobad.core.display.AdDisplayInfo;
import com.ixtavio.mobad.template.TemplateView;

/**
 * 底部卡片视频模板的创建（BottomCardFactory1…3 共用）：createTypeN 依 N 取一种底部卡片——
 * N % 4 为 0 横条 A，1 横条 B（样式 N % 3），2 卡片（N 为偶数时互动按钮），3 双层卡片
 */
public class BottomCardFactory {

    private static TemplateView create(Context context, int type, AdDisplayInfo displayInfo, AdData adData, int n) {
        BaseTemplateView card;
        switch (n % 4) {
            case 0:
                card = new BottomBarStyleA(context, adData);
                break;
            case 1:
                card = new BottomBarStyleB(context, n % 3, adData);
                break;
            case 2:
                card = new BottomCardView(context, n % 2, adData);
                break;
            default:
                card = new BottomCardView2(context, adData);
                break;
        }
        return new BottomCardTemplate(context, type, displayInfo, adData, card);
    }

    public static TemplateView createType0(Context context, int type, AdDisplayInfo displayInfo, AdData adData) {
        return create(context, type, displayInfo, adData, 0);
    }

    public static TemplateView createType1(Context context, int type, AdDisplayInfo displayInfo, AdData adData) {
        return create(context, type, displayInfo, adData, 1);
    }

    public static TemplateView createType2(Context context, int type, AdDisplayInfo displayInfo, AdData adData) {
        return create(context, type, displayInfo, adData, 2);
    }

    public static TemplateView createType3(Context context, int type, AdDisplayInfo displayInfo, AdData adData) {
        return create(context, type, displayInfo, adData, 3);
    }

    public static TemplateView createType4(Context context, int type, AdDisplayInfo displayInfo, AdData adData) {
        return create(context, type, displayInfo, adData, 4);
    }

    public static TemplateView createType5(Context context, int type, AdDisplayInfo displayInfo, AdData adData) {
        return create(context, type, displayInfo, adData, 5);
    }

    public static TemplateView createType6(Context context, int type, AdDisplayInfo displayInfo, AdData adData) {
        return create(context, type, displayInfo, adData, 6);
    }

    public static TemplateView createType7(Context context, int type, AdDisplayInfo displayInfo, AdData adData) {
        return create(context, type, displayInfo, adData, 7);
    }

    public static TemplateView createType8(Context context, int type, AdDisplayInfo displayInfo, AdData adData) {
        return create(context, type, displayInfo, adData, 8);
    }

    public static TemplateView createType9(Context context, int type, AdDisplayInfo displayInfo, AdData adData) {
        return create(context, type, displayInfo, adData, 9);
    }

    public static TemplateView createType10(Context context, int type, AdDisplayInfo displayInfo, AdData adData) {
        return create(context, type, displayInfo, adData, 10);
    }

    public static TemplateView createType11(Context context, int type, AdDisplayInfo displayInfo, AdData adData) {
        return create(context, type, displayInfo, adData, 11);
    }

    public static TemplateView createType12(Context context, int type, AdDisplayInfo displayInfo, AdData adData) {
        return create(context, type, displayInfo, adData, 12);
    }

    public static TemplateView createType13(Context context, int type, AdDisplayInfo displayInfo, AdData adData) {
        return create(context, type, displayInfo, adData, 13);
    }

    public static TemplateView createType14(Context context, int type, AdDisplayInfo displayInfo, AdData adData) {
        return create(context, type, displayInfo, adData, 14);
    }

    public static TemplateView createType15(Context context, int type, AdDisplayInfo displayInfo, AdData adData) {
        return create(context, type, displayInfo, adData, 15);
    }
}
