/*
 * Base for native templates built from a named layout: inflateLayout inflates it and then tags the
 * call-to-action, title, description, close, media and icon views with fixed numeric tags. Each
 * getter looks its view up by resource name through ResourceUtil, so it returns null when the
 * layout lacks that view. Subclasses must call inflateLayout before any getter, because rootView
 * is null until then.
 */
package com.elravo.sdk.business.render.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.elravo.sdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class NativeTemplateView {

    protected View rootView;

    protected void inflateLayout(Context context, String nativeLayout) {
        rootView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(nativeLayout), null);
        // Tagging must follow inflation, since every lookup goes through rootView.
        tagClickViews();
    }

    protected void tagClickViews() {
        View clickView_1 = getCallToActionView();
        View clickView_2 = getTitleView();
        View clickView_3 = getDescriptionView();
        View clickView_4 = getCloseView();
        ViewGroup clickView_5 = getMediaView();
        ViewGroup clickView_6 = getIconView();
        if (clickView_1 != null) {
            clickView_1.setTag(600);
        }
        if (clickView_2 != null) {
            clickView_2.setTag(602);
        }
        if (clickView_3 != null) {
            clickView_3.setTag(603);
        }
        if (clickView_5 != null) {
            clickView_5.setTag(604);
        }
        if (clickView_6 != null) {
            clickView_6.setTag(601);
        }
        // The close view is tagged but left out of getClickViews, and the source view is neither
        // tagged nor clickable.
        if (clickView_4 != null) {
            clickView_4.setTag(609);
        }
    }

    public View findViewByKey(String key) {
        return rootView.findViewById(ResourceUtil.getViewId(key));
    }

    public View getRootView() {
        return rootView;
    }

    public ViewGroup getMediaView() {
        return (ViewGroup) findViewByKey("noah_native_ad_media_view");
    }

    public ViewGroup getIconView() {
        return (ViewGroup) findViewByKey("noah_native_ad_icon");
    }

    public View getCloseView() {
        return findViewByKey("noah_native_ad_close");
    }

    public View getCallToActionView() {
        return findViewByKey("noah_native_ad_call_to_action");
    }

    public View getTitleView() {
        // Looked up by exactly this name, so the layout must declare the same id.
        return findViewByKey("noah_noah_native_ad_title");
    }

    public View getDescriptionView() {
        return findViewByKey("noah_native_ad_description");
    }

    public View getSourceView() {
        return findViewByKey("noah_native_ad_source");
    }

    @Nullable
    public List<View> getCreativeViews() {
        // The base returns null, so callers must handle a missing creative view list.
        return null;
    }

    /**
     * The order is call-to-action, title, description, media, icon, skipping missing views, and
     * the list is empty, not null, when none exist.
     */
    public List<View> getClickViews() {
        View callToActionView = getCallToActionView();
        View titleView = getTitleView();
        View descriptionView = getDescriptionView();
        ViewGroup mediaView = getMediaView();
        ViewGroup iconView = getIconView();
        List<View> clickViews = new ArrayList<>();
        if (callToActionView != null) {
            clickViews.add(callToActionView);
        }
        if (titleView != null) {
            clickViews.add(titleView);
        }
        if (descriptionView != null) {
            clickViews.add(descriptionView);
        }
        if (mediaView != null) {
            clickViews.add(mediaView);
        }
        if (iconView != null) {
            clickViews.add(iconView);
        }
        return clickViews;
    }
}
