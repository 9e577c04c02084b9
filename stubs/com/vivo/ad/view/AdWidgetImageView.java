// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.vivo.mobilead.unified.base.callback.OnADWidgetClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** An image of an ad (at most maxSize pixels): keeps the touch point; a tap goes to onClick(View). */
public class AdWidgetImageView extends ImageView implements View.OnClickListener {
    protected int touchX;
    protected int touchY;
    protected int touchRawX;
    protected int touchRawY;
    protected OnADWidgetClickListener onADWidgetClickListener;

    public AdWidgetImageView(Context context, int maxSize) {
        super(context);
        setMaxWidth(maxSize);
        setMaxHeight(maxSize);
        setOnClickListener(this);
    }

    public void setOnADWidgetClickListener(OnADWidgetClickListener listener) {
        onADWidgetClickListener = listener;
    }

    /** Shows the image's bytes and keeps them in the cache folder. */
    public void loadImage(byte[] image, File cacheDir) {
        if (image == null) return;
        setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
        if (cacheDir != null) {
            try (FileOutputStream out = new FileOutputStream(new File(cacheDir, "icon_" + java.util.Arrays.hashCode(image)))) {
                out.write(image);
            } catch (IOException ignored) {
                // the image shows anyway; only the cached copy is missing
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            touchRawX = (int) event.getRawX();
            touchRawY = (int) event.getRawY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
    }
}
