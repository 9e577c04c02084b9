package com.ixtavio.mob.template.dynamic.sdk.c;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.ixtavio.mob.template.dynamic.engine.api.Engine;
import com.ixtavio.mob.template.dynamic.engine.node.ViewNode;

/**
 * 用图片装饰节点：背景图、取图片主色的边框、模糊的图标背景
 */
public class ViewStyler {

    public static void setBackground(String url, String extra, final ViewNode node) {
        node.loadBitmap(url, extra, new Engine.BitmapCallback() {
            @Override
            public void onBitmap(Bitmap bitmap) {
                if (bitmap != null) {
                    View view = node.getView();
                    view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
                }
            }
        });
    }

    public static void setBorder(String url, String extra, final ViewNode node) {
        node.loadBitmap(url, extra, new Engine.BitmapCallback() {
            @Override
            public void onBitmap(Bitmap bitmap) {
                if (bitmap != null) {
                    View view = node.getView();
                    int color = Bitmap.createScaledBitmap(bitmap, 1, 1, true).getPixel(0, 0);
                    GradientDrawable border = new GradientDrawable();
                    border.setStroke(Math.max(1, Math.round(2 * view.getResources().getDisplayMetrics().density)), color);
                    view.setBackground(border);
                }
            }
        });
    }

    public static void setIconBackground(String url, String extra, final ViewNode node) {
        node.loadBitmap(url, extra, new Engine.BitmapCallback() {
            @Override
            public void onBitmap(Bitmap bitmap) {
                if (bitmap != null) {
                    View view = node.getView();
                    // 缩小再放大得到模糊效果
                    Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 16), Math.max(1, bitmap.getHeight() / 16), true);
                    Bitmap blurred = Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
                    view.setBackground(new BitmapDrawable(view.getResources(), blurred));
                }
            }
        });
    }
}
