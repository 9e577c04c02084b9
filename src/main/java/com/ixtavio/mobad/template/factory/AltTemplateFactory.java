/*
 * Maps an integer template type code to a bottom-card TemplateView by calling one static builder
 * on BottomCardFactory1, BottomCardFactory2 or BottomCardFactory3, then attaches the caller's
 * listener to the result. Every recognised code passes the context, the type code itself,
 * params.resolve(context) and the ad data to its builder. An unrecognised code returns null, and
 * nothing is built or resolved.
 */
package com.ixtavio.mobad.template.factory;

import android.content.Context;

import com.ixtavio.mobad.core.AdData;
import com.ixtavio.mobad.template.TemplateProvider;
import com.ixtavio.mobad.template.TemplateView;
import com.ixtavio.mobad.template.bottomcard.BottomCardFactory1;
import com.ixtavio.mobad.template.bottomcard.BottomCardFactory2;
import com.ixtavio.mobad.template.bottomcard.BottomCardFactory3;
import com.ixtavio.mobad.template.model.TemplateParams;

/**
 * 模版工厂
 */
public class AltTemplateFactory implements TemplateFactory {

    /**
     * The builder method number does not follow the type code (2083 maps to createType6, 2028 to
     * createType0), so the case label is the only reliable lookup. The nativeTemplateStyleProvider
     * argument is not passed on to any builder.
     */
    @Override
    public TemplateView createTemplate(Context context, int type, TemplateParams params, TemplateView.TemplateListener listener, AdData adData, TemplateProvider nativeTemplateStyleProvider) {
        // Declared without an initialiser: the compiler's definite-assignment check proves that
        // every case assigns it and that default returns early.
        TemplateView view;
        switch (type) {
            case 2083:
                // params is resolved inside each case, so it is dereferenced only once the type
                // code has matched; a null params with an unknown code still returns null instead
                // of throwing.
                view = BottomCardFactory1.createType6(context, type, params.resolve(context), adData);
                break;
            case 2030:
                view = BottomCardFactory1.createType1(context, type, params.resolve(context), adData);
                break;
            case 2029:
                view = BottomCardFactory1.createType2(context, type, params.resolve(context), adData);
                break;
            case 2082:
                view = BottomCardFactory1.createType4(context, type, params.resolve(context), adData);
                break;
            case 2028:
                view = BottomCardFactory1.createType0(context, type, params.resolve(context), adData);
                break;
            case 2031:
                view = BottomCardFactory1.createType3(context, type, params.resolve(context), adData);
                break;
            // The two-digit codes 27 and 28 sit beside the 2000-range codes and go to
            // BottomCardFactory3, which also serves 2116 and 2117.
            case 27:
                view = BottomCardFactory3.createType0(context, type, params.resolve(context), adData);
                break;
            case 28:
                view = BottomCardFactory3.createType1(context, type, params.resolve(context), adData);
                break;
            case 2116:
                view = BottomCardFactory3.createType2(context, type, params.resolve(context), adData);
                break;
            case 2102:
                view = BottomCardFactory1.createType12(context, type, params.resolve(context), adData);
                break;
            case 2103:
                view = BottomCardFactory1.createType13(context, type, params.resolve(context), adData);
                break;
            case 2084:
                view = BottomCardFactory1.createType5(context, type, params.resolve(context), adData);
                break;
            case 2085:
                view = BottomCardFactory1.createType7(context, type, params.resolve(context), adData);
                break;
            case 2086:
                view = BottomCardFactory1.createType8(context, type, params.resolve(context), adData);
                break;
            case 2087:
                view = BottomCardFactory1.createType9(context, type, params.resolve(context), adData);
                break;
            case 2088:
                view = BottomCardFactory1.createType10(context, type, params.resolve(context), adData);
                break;
            case 2089:
                view = BottomCardFactory1.createType11(context, type, params.resolve(context), adData);
                break;
            case 2114:
                view = BottomCardFactory2.createType0(context, type, params.resolve(context), adData);
                break;
            case 2115:
                view = BottomCardFactory2.createType1(context, type, params.resolve(context), adData);
                break;
            case 2117:
                view = BottomCardFactory3.createType3(context, type, params.resolve(context), adData);
                break;
            case 2118:
                view = BottomCardFactory1.createType14(context, type, params.resolve(context), adData);
                break;
            case 2119:
                view = BottomCardFactory1.createType15(context, type, params.resolve(context), adData);
                break;
            // Returning here skips setListener, so callers must check for null.
            default:
                return null;
        }
        // Called unconditionally on the builder's result, so each builder above is relied on to
        // return a non-null view.
        view.setListener(listener);
        return view;
    }
}
