/*
 * Maps an integer template type code to a concrete TemplateView by calling one static builder on a
 * block or big-image factory class, then attaches the caller's listener to the result. Most cases
 * pass a freshly built AdConfig2.createConfig(context), the type code and the ad data, and some
 * also pass params.resolve(context). Type 2033 is the one case that uses the fixed size from
 * createDefaultSize, and its builder takes its arguments in a different order. An unrecognised
 * code returns null. None of the codes handled here is also handled by AltTemplateFactory.
 */
package com.ixtavio.mobad.template.factory;

import android.content.Context;

import com.ixtavio.cmn.an.ui.display.DensityUtil;
import com.ixtavio.mobad.core.AdData;
import com.ixtavio.mobad.template.TemplateProvider;
import com.ixtavio.mobad.template.TemplateView;
import com.ixtavio.mobad.template.bigimage.AdConfig2;
import com.ixtavio.mobad.template.bigimage.BlockBigImage;
import com.ixtavio.mobad.template.bigimage.BlockBigImage4;
import com.ixtavio.mobad.template.bigimage.BlockBigImageVideo2;
import com.ixtavio.mobad.template.bigimage.BlockBigImageView;
import com.ixtavio.mobad.template.bigimage.BlockFactory1;
import com.ixtavio.mobad.template.bigimage.BlockFactory2;
import com.ixtavio.mobad.template.bigimage.BlockFactory4;
import com.ixtavio.mobad.template.bigimage.BlockFactory5;
import com.ixtavio.mobad.template.bigimage.BlockFactory6;
import com.ixtavio.mobad.template.bigimage.BlockFactory8;
import com.ixtavio.mobad.template.bigimage.BlockFactory9;
import com.ixtavio.mobad.template.bigimage.BlockFactory11;
import com.ixtavio.mobad.template.bigimage.BlockFactory12;
import com.ixtavio.mobad.template.bigimage.BlockFactory13;
import com.ixtavio.mobad.template.bigimage.BlockFactory14;
import com.ixtavio.mobad.template.bigimage.BlockFactory15;
import com.ixtavio.mobad.template.bigimage.BlockFactory17;
import com.ixtavio.mobad.template.bigimage.BlockFactory18;
import com.ixtavio.mobad.template.bigimage.BlockFactory19;
import com.ixtavio.mobad.template.bigimage.BlockFactory20;
import com.ixtavio.mobad.template.bigimage.BlockFactory21;
import com.ixtavio.mobad.template.bigimage.BlockFactory22;
import com.ixtavio.mobad.template.bigimage.BlockFactory23;
import com.ixtavio.mobad.template.bigimage.SuspensionTemplate;
import com.ixtavio.mobad.template.model.TemplateParams;

/**
 * 模版工厂2
 */
public class TemplateFactory2 implements TemplateFactory {

    // 以 360dp 换算的像素为基准，按 0.3 与 0.25 倍得到默认尺寸
    public static AdConfig2 createDefaultSize(Context context) {
        // For example, if dpToPx returns 1081 here, the config below gets 324 (1081 × 0.3 = 324.3)
        // and 270 (1081 × 0.25 = 270.25).
        int baseSize = DensityUtil.dpToPx(context, 360.0f);
        // The int casts truncate toward zero, so fractional pixels are dropped rather than
        // rounded. The two values are passed in constructor order, which AdConfig2 defines.
        return new AdConfig2((int) (baseSize * 0.3d), (int) (baseSize * 0.25d));
    }

    /**
     * Order of the cases has no effect on matching, but every case must keep its break: without
     * one, control falls into the next case and its builder overwrites view. The builder method
     * number does not follow the type code (for example, 2133 maps to BlockFactory1.createType11
     * and 2124 to createType7), so look up a code by its case label. nativeTemplateStyleProvider
     * is not passed on to any builder.
     */
    @Override
    public TemplateView createTemplate(Context context, int type, TemplateParams params, TemplateView.TemplateListener listener, AdData adData, TemplateProvider nativeTemplateStyleProvider) {
        // The null start value is never returned through setListener, because every case assigns
        // view and default returns directly.
        TemplateView view = null;
        switch (type) {
            case 82:
                // createConfig is called anew in each case, so each template gets its own
                // AdConfig2 rather than a shared one.
                view = BlockFactory1.createType0(context, AdConfig2.createConfig(context), type, adData);
                break;
            case 83:
                view = BlockFactory1.createType1(context, AdConfig2.createConfig(context), type, adData);
                break;

            case 87:
                view = BlockFactory5.createType1(context, AdConfig2.createConfig(context), type, adData);
                break;

            case 98:
                view = BlockFactory8.createType0(context, AdConfig2.createConfig(context), type, adData);
                break;
            case 99:
                view = BlockFactory8.createType1(context, AdConfig2.createConfig(context), type, adData);
                break;
            case 100:
                view = BlockFactory8.createType2(context, AdConfig2.createConfig(context), type, adData);
                break;

            case 115:
                // params is dereferenced only in cases that call resolve, such as those for
                // BlockFactory12 through BlockFactory20 and BlockBigImageVideo2. For codes handled
                // without it, such as 82 or 116, a null params does not throw.
                view = BlockFactory13.createType0(context, AdConfig2.createConfig(context), type, params.resolve(context), adData);
                break;

            case 116:
                // Codes 116, 117 and 118 all go to BlockBigImage, through three different entry
                // points.
                view = BlockBigImage.create(context, AdConfig2.createConfig(context), type, adData);
                break;

            case 117:
                view = BlockBigImage.createStandard(context, AdConfig2.createConfig(context), type, adData);
                break;

            case 118:
                view = BlockBigImage.createLarge(context, AdConfig2.createConfig(context), type, adData);
                break;

            case 119:
                view = BlockFactory14.createType0(context, AdConfig2.createConfig(context), type, params.resolve(context), adData);
                break;

            case 120:
                view = BlockFactory4.createType0(context, AdConfig2.createConfig(context), type, adData);
                break;

            case 121:
                view = BlockFactory4.createType1(context, AdConfig2.createConfig(context), type, adData);
                break;

            case 122:
                view = BlockFactory4.createType2(context, AdConfig2.createConfig(context), type, adData);
                break;
            case 123:
                view = BlockFactory15.createType0(context, AdConfig2.createConfig(context), type, params.resolve(context), adData);
                break;

            case 84:
                // Codes 82, 83 and 84 all go to BlockFactory1, but 84 is listed here apart from
                // the other two. Further BlockFactory1 entries appear for codes in the 2000 range.
                view = BlockFactory1.createType2(context, AdConfig2.createConfig(context), type, adData);
                break;
            case 85:
                view = BlockFactory12.createType0(context, AdConfig2.createConfig(context), type, params.resolve(context), adData);
                break;
            case 86:
                view = BlockFactory5.createType0(context, AdConfig2.createConfig(context), type, adData);
                break;
            case 88:
                view = BlockFactory5.createType2(context, AdConfig2.createConfig(context), type, adData);
                break;
            case 109:
                view = BlockFactory21.createType0(context, AdConfig2.createConfig(context), type, adData);
                break;
            case 110:
                view = BlockFactory21.createType1(context, AdConfig2.createConfig(context), type, adData);
                break;
            case 111:
                view = BlockFactory22.createType0(context, AdConfig2.createConfig(context), type, adData);
                break;
            // 2126 is grouped here with 109 to 111, out of numeric order. The same class also
            // builds 2048 and 2049 further down.
            case 2126:
                view = BlockFactory23.createType1(context, AdConfig2.createConfig(context), type, adData);
                break;

            case 102:
                view = BlockFactory9.createType0(context, AdConfig2.createConfig(context), type, adData);
                break;
            case 103:
                view = BlockFactory9.createType1(context, AdConfig2.createConfig(context), type, adData);
                break;
            case 104:
                view = BlockFactory9.createType2(context, AdConfig2.createConfig(context), type, adData);
                break;

            case 90:
                view = BlockFactory6.createType0(context, AdConfig2.createConfig(context), type, adData);
                break;
            case 91:
                view = BlockFactory6.createType1(context, AdConfig2.createConfig(context), type, adData);
                break;
            case 92:
                view = BlockFactory6.createType2(context, AdConfig2.createConfig(context), type, adData);
                break;
            // BlockFactory6 also serves 2068, 2078, 2130, 2138 and 2146 further down, so every
            // case that calls it has to be checked before its builder signature changes.
            case 2096:
                view = BlockFactory6.createType5(context, AdConfig2.createConfig(context), type, adData);
                break;
            case 2097:
                view = BlockFactory6.createType6(context, AdConfig2.createConfig(context), type, adData);
                break;

            case 93:
                view = BlockFactory17.createType0(context, AdConfig2.createConfig(context), type, params.resolve(context), adData);
                break;

            case 94:
                view = BlockBigImage4.createType0(context, AdConfig2.createConfig(context), type, adData);
                break;
            case 95:
                view = BlockBigImage4.createType1(context, AdConfig2.createConfig(context), type, adData);
                break;
            case 96:
                view = BlockBigImage4.createType2(context, AdConfig2.createConfig(context), type, adData);
                break;
            case 97:
                view = BlockFactory18.createType0(context, AdConfig2.createConfig(context), type, params.resolve(context), adData);
                break;
            case 101:
                view = BlockFactory19.createType0(context, AdConfig2.createConfig(context), type, params.resolve(context), adData);
                break;
            case 105:
                view = BlockFactory20.createType0(context, AdConfig2.createConfig(context), type, params.resolve(context), adData);
                break;
            case 107:
                // 106, 107 and 108 map to create, createWithIcon and createWithVideo on
                // BlockBigImageView, with 107 listed before 106.
                view = BlockBigImageView.createWithIcon(context, AdConfig2.createConfig(context), type, adData);
                break;
            case 106:
                view = BlockBigImageView.create(context, AdConfig2.createConfig(context), type, adData);
                break;

            case 108:
                view = BlockBigImageView.createWithVideo(context, AdConfig2.createConfig(context), type, adData);
                break;

            case 112:
                view = BlockFactory2.createType0(context, AdConfig2.createConfig(context), type, adData);
                break;
            case 113:
                view = BlockFactory2.createType1(context, AdConfig2.createConfig(context), type, adData);
                break;
            case 114:
                view = BlockFactory2.createType2(context, AdConfig2.createConfig(context), type, adData);
                break;

            case 89:
                // BlockBigImageVideo2 takes the resolved params in every case that uses it: 89,
                // 2092, 2129 and 2134, each through a different entry point.
                view = BlockBigImageVideo2.create(context, AdConfig2.createConfig(context), type, params.resolve(context), adData);
                break;

            case 2090:
                view = BlockFactory5.createType5(context, AdConfig2.createConfig(context), type, adData);
                break;

            case 2091:
                view = BlockFactory5.createType6(context, AdConfig2.createConfig(context), type, adData);
                break;

            case 2092:
                view = BlockBigImageVideo2.createVariant1(context, AdConfig2.createConfig(context), type, params.resolve(context), adData);
                break;

            case 2093:
                view = BlockFactory1.createType5(context, AdConfig2.createConfig(context), type, adData);
                break;

            case 2094:
                view = BlockFactory1.createType6(context, AdConfig2.createConfig(context), type, adData);
                break;

            case 2095:
                view = BlockFactory12.createType1(context, AdConfig2.createConfig(context), type, params.resolve(context), adData);
                break;

            case 2099:
                view = BlockFactory11.createType1(context, AdConfig2.createConfig(context), type, adData);
                break;
            case 2100:
                view = BlockFactory11.createType2(context, AdConfig2.createConfig(context), type, adData);
                break;
            case 2079:
                view = BlockFactory11.createType0(context, AdConfig2.createConfig(context), type, adData);
                break;
            case 2033:
                // Only this case sizes its view with createDefaultSize instead of
                // AdConfig2.createConfig. The type code also comes before the config here, unlike
                // the other builders.
                view = SuspensionTemplate.create(context, type, createDefaultSize(context), adData);
                break;
            case 2048:
                // 2048 and 2049 share BlockFactory23.createType0, but only 2049 uses the variant
                // that also takes resolved params.
                view = BlockFactory23.createType0(context, AdConfig2.createConfig(context), type, adData);
                break;
            case 2049:
                // This is the only BlockFactory23 entry that needs a non-null params.
                view = BlockFactory23.createType0WithParams(context, AdConfig2.createConfig(context), type, params.resolve(context), adData);
                break;
            case 2133:
                view = BlockFactory1.createType11(context, AdConfig2.createConfig(context), type, adData);
                break;
            case 2124:
                view = BlockFactory1.createType7(context, AdConfig2.createConfig(context), type, adData);
                break;
            case 2128:
                view = BlockFactory1.createType8(context, AdConfig2.createConfig(context), type, adData);
                break;
            case 2136:
                view = BlockFactory5.createType7(context, AdConfig2.createConfig(context), type, adData);
                break;
            case 2138:
                view = BlockFactory6.createType7(context, AdConfig2.createConfig(context), type, adData);
                break;
            case 2130:
                view = BlockFactory6.createType8(context, AdConfig2.createConfig(context), type, adData);
                break;
            case 2132:
                view = BlockFactory5.createType9(context, AdConfig2.createConfig(context), type, adData);
                break;
            case 2143:
                view = BlockFactory1.createType9(context, AdConfig2.createConfig(context), type, adData);
                break;
            case 2146:
                view = BlockFactory6.createType9(context, AdConfig2.createConfig(context), type, adData);
                break;
            case 2125:
                view = BlockFactory1.createType10(context, AdConfig2.createConfig(context), type, adData);
                break;
            case 2129:
                view = BlockBigImageVideo2.createVariant3(context, AdConfig2.createConfig(context), type, params.resolve(context), adData);
                break;
            case 2077:
                view = BlockFactory1.createType4(context, AdConfig2.createConfig(context), type, adData);
                break;
            case 2078:
                view = BlockFactory6.createType4(context, AdConfig2.createConfig(context), type, adData);
                break;
            case 2080:
                view = BlockFactory5.createType4(context, AdConfig2.createConfig(context), type, adData);
                break;
            case 2081:
                view = BlockBigImage4.createType4(context, AdConfig2.createConfig(context), type, adData);
                break;
            case 2067:
                view = BlockFactory5.createType3(context, AdConfig2.createConfig(context), type, adData);
                break;
            case 2068:
                view = BlockFactory6.createType3(context, AdConfig2.createConfig(context), type, adData);
                break;
            case 2140:
                // BlockFactory12 has four entries (85, 2095, 2141, 2140), and all of them resolve
                // params.
                view = BlockFactory12.createType3(context, AdConfig2.createConfig(context), type, params.resolve(context), adData);
                break;
            case 2142:
                view = BlockFactory8.createType3(context, AdConfig2.createConfig(context), type, adData);
                break;
            case 2070:
                view = BlockFactory11.createType3(context, AdConfig2.createConfig(context), type, adData);
                break;
            case 2135:
                // BlockFactory17 likewise resolves params in each of its cases: 93, 2098, 2145 and
                // 2135.
                view = BlockFactory17.createType3(context, AdConfig2.createConfig(context), type, params.resolve(context), adData);
                break;
            case 2139:
                view = BlockBigImage4.createType5(context, AdConfig2.createConfig(context), type, adData);
                break;
            case 2069:
                view = BlockBigImage4.createType3(context, AdConfig2.createConfig(context), type, adData);
                break;
            case 2131:
                view = BlockBigImage4.createType6(context, AdConfig2.createConfig(context), type, adData);
                break;
            case 2144:
                view = BlockFactory2.createType3(context, AdConfig2.createConfig(context), type, adData);
                break;
            case 2066:
                view = BlockFactory1.createType3(context, AdConfig2.createConfig(context), type, adData);
                break;
            case 2127:
                view = BlockFactory5.createType8(context, AdConfig2.createConfig(context), type, adData);
                break;
            case 2141:
                view = BlockFactory12.createType2(context, AdConfig2.createConfig(context), type, params.resolve(context), adData);
                break;
            case 2145:
                view = BlockFactory17.createType2(context, AdConfig2.createConfig(context), type, params.resolve(context), adData);
                break;
            case 2098:
                view = BlockFactory17.createType1(context, AdConfig2.createConfig(context), type, params.resolve(context), adData);
                break;
            case 2134:
                view = BlockBigImageVideo2.createVariant2(context, AdConfig2.createConfig(context), type, params.resolve(context), adData);
                break;
            // Returns before setListener and before params is touched, so an unknown code is
            // harmless even with null params.
            default:
                return null;
        }
        // Called without a null check, so every builder above is relied on to return a view.
        view.setListener(listener);
        return view;
    }
}
