package com.ixtavio.mob.template.dynamic.engine.node;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.ixtavio.mob.template.dynamic.engine.api.Engine;
import com.ixtavio.mob.template.dynamic.engine.h.SoundView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 两态按钮（声音开关）：src 给出两种状态的图片，点击切换状态
 */
public class ChooseButtonNode extends ViewNode {

    public ChooseButtonNode(Context context, ViewNode parent) {
        super(context, parent);
    }

    @Override
    protected View createView(Context context) {
        return new SoundView(context);
    }

    @Override
    protected void parseAttributes(JSONObject json) {
        JSONArray src = json.optJSONArray("src");
        for (int i = 0; src != null && i < Math.min(2, src.length()); i++) {
            final int state = i;
            loadBitmap(src.optString(i), null, new Engine.BitmapCallback() {
                @Override
                public void onBitmap(Bitmap bitmap) {
                    if (bitmap != null) {
                        ((SoundView) view).setStateImage(state, new BitmapDrawable(context.getResources(), bitmap));
                    }
                }
            });
        }
    }

    @Override
    protected void onClicked() {
        ((SoundView) view).toggle();
    }

    public void setChooseButtonNode(int state) {
        ((SoundView) view).setState(state);
    }
}
