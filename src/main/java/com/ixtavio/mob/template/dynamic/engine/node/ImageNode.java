package com.ixtavio.mob.template.dynamic.engine.node;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.ixtavio.mob.template.dynamic.engine.api.Engine;

import org.json.JSONObject;

/**
 * 图片节点：src 为模板目录下的图片，scaleType 为 fitXY/centerCrop/fitCenter
 */
public class ImageNode extends ViewNode {

    public ImageNode(Context context, ViewNode parent) {
        super(context, parent);
    }

    @Override
    protected View createView(Context context) {
        return new ImageView(context);
    }

    @Override
    protected void parseAttributes(JSONObject json) {
        ((ImageView) view).setScaleType(scaleType(json.optString("scaleType")));
        if (json.has("src")) {
            setImage(json.optString("src"), null);
        }
    }

    static ImageView.ScaleType scaleType(String value) {
        switch (value) {
            case "fitXY":
                return ImageView.ScaleType.FIT_XY;
            case "centerCrop":
                return ImageView.ScaleType.CENTER_CROP;
            default:
                return ImageView.ScaleType.FIT_CENTER;
        }
    }

    public void setImage(String url, String extra) {
        loadBitmap(url, extra, new Engine.BitmapCallback() {
            @Override
            public void onBitmap(Bitmap bitmap) {
                if (bitmap != null) {
                    ((ImageView) view).setImageBitmap(bitmap);
                }
            }
        });
    }

    public void setImageDrawable(int resId) {
        ((ImageView) view).setImageResource(resId);
    }
}
