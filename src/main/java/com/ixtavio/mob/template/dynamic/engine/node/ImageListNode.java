package com.ixtavio.mob.template.dynamic.engine.node;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixtavio.mob.template.dynamic.engine.api.Engine;

import org.json.JSONObject;

import java.util.List;

/**
 * 图片列表节点：按 orientation 排列 itemWidth×itemHeight（dp）的图片，间距 itemSpacing
 */
public class ImageListNode extends ViewNode {

    private int itemWidth;
    private int itemHeight;
    private int itemSpacing;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

    public ImageListNode(Context context, ViewNode parent) {
        super(context, parent);
    }

    @Override
    protected View createView(Context context) {
        return new LinearLayout(context);
    }

    @Override
    protected void parseAttributes(JSONObject json) {
        ((LinearLayout) view).setOrientation("vertical".equals(json.optString("orientation")) ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        itemWidth = json.has("itemWidth") ? dp(json.optDouble("itemWidth")) : 0;
        itemHeight = json.has("itemHeight") ? dp(json.optDouble("itemHeight")) : 0;
        itemSpacing = dp(json.optDouble("itemSpacing", 0));
        if (json.has("scaleType")) {
            scaleType = ImageNode.scaleType(json.optString("scaleType"));
        }
    }

    public void setImageUrlList(List<Pair<String, String>> images) {
        LinearLayout layout = (LinearLayout) view;
        layout.removeAllViews();
        boolean vertical = layout.getOrientation() == LinearLayout.VERTICAL;
        for (int i = 0; i < images.size(); i++) {
            final ImageView imageView = new ImageView(context);
            imageView.setScaleType(scaleType);
            LinearLayout.LayoutParams lp;
            if (itemWidth > 0 && itemHeight > 0) {
                lp = new LinearLayout.LayoutParams(itemWidth, itemHeight);
            } else {
                lp = vertical ? new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1)
                        : new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            }
            if (i > 0) {
                if (vertical) {
                    lp.topMargin = itemSpacing;
                } else {
                    lp.leftMargin = itemSpacing;
                }
            }
            layout.addView(imageView, lp);
            loadBitmap(images.get(i).first, images.get(i).second, new Engine.BitmapCallback() {
                @Override
                public void onBitmap(Bitmap bitmap) {
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            });
        }
    }
}
