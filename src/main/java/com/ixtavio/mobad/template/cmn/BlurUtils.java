package com.ixtavio.mobad.template.cmn;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

/**
 * 模糊背景图：按 scale 缩小后做 radius 次 3×3 均值平滑，再放大回原尺寸，并压暗 dim（0-255）
 */
public class BlurUtils {

    public static Bitmap blur(Context context, Bitmap source, int radius, float scale, int dim) {
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        int passes = Math.min(radius, 10);
        int[] out = new int[pixels.length];
        for (int pass = 0; pass < passes; pass++) {
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int a = 0, r = 0, g = 0, b = 0, n = 0;
                    for (int dy = -1; dy <= 1; dy++) {
                        for (int dx = -1; dx <= 1; dx++) {
                            int xx = x + dx, yy = y + dy;
                            if (xx >= 0 && xx < width && yy >= 0 && yy < height) {
                                int p = pixels[yy * width + xx];
                                a += Color.alpha(p);
                                r += Color.red(p);
                                g += Color.green(p);
                                b += Color.blue(p);
                                n++;
                            }
                        }
                    }
                    out[y * width + x] = Color.argb(a / n, r / n, g / n, b / n);
                }
            }
            int[] swap = pixels;
            pixels = out;
            out = swap;
        }
        Bitmap blurred = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        Bitmap result = Bitmap.createScaledBitmap(blurred, source.getWidth(), source.getHeight(), true).copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(result).drawColor(Color.argb(Math.max(0, Math.min(255, dim)), 0, 0, 0));
        return result;
    }
}
