/*
 * Shows an image chosen by URL, either from a local file path that ImageUtils derives from the URL
 * or from a bitmap that ImageUtils.loadBitmap returns. When the URL is empty or nothing is found,
 * showPlaceholder uses the placeholder resource id first, then the placeholder bitmap, and
 * otherwise hides the view. Attach state and window visibility are tracked in flags that
 * isShownOnScreen combines.
 */
package com.elravo.adn.extend.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.adn.base.utils.CommonUtils;
import com.elravo.adn.extend.utils.ImageUtils;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 显示本地缓存的图片，找不到图片时显示占位图
 */
public class BaseNetImageView extends ImageView {

    private static final String TAG = "CommonGifNetImageView";

    /**
     * Written from the attach and visibility callbacks; both must be true for isShownOnScreen.
     */
    private volatile boolean attached = false;
    private volatile boolean visibleToUser = false;
    private WeakReference<Context> contextRef;
    private ImageUtils.ImageDownloadCallback resource;
    private Bitmap placeholderBitmap;
    private int placeholderResId;

    public BaseNetImageView(Context context) {
        super(context);
        contextRef = new WeakReference<Context>(context);
    }

    /**
     * xml ui 编辑器
     *
     * @param context
     * @param attributeSet
     */
    public BaseNetImageView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        contextRef = new WeakReference<Context>(context);
    }

    private boolean isShownOnScreen() {
        return attached && visibleToUser;
    }

    /**
     * The change is run through CommonUtils.runOnUiThread. A view hidden here with GONE is not
     * made visible again by any later load in this class.
     */
    private void showPlaceholder() {
        CommonUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A resource id counts as set only when it is greater than 0, and it wins over a
                // stored bitmap.
                if (placeholderResId > 0) {
                    setImageResource(placeholderResId);
                } else if (placeholderBitmap != null) {
                    setBitmap(placeholderBitmap);
                } else {
                    setVisibility(GONE);
                }
            }
        });
    }

    /**
     * With fromPrivateDir the URL is mapped to a local file path that must already exist;
     * otherwise the result of loadBitmap is shown, and a null bitmap falls back to the
     * placeholder.
     */
    public void loadImage(String imageUrl, boolean fromPrivateDir) {
        if (TextUtils.isEmpty(imageUrl)) {
            showPlaceholder();
            return;
        }

        if (contextRef == null) {
            return;
        }
        if (fromPrivateDir) {
            String localPath = ImageUtils.getLocalPath(getContext(), imageUrl);
            File localFile = new File(localPath);
            if (localFile.exists()) {
                setImageURI(Uri.fromFile(new File(localFile.getAbsolutePath())));
            } else {
                showPlaceholder();
            }
        } else {
            Bitmap bitmap = ImageUtils.loadBitmap(getContext(), imageUrl);
            if (bitmap != null) {
                setBitmap(bitmap);
            } else {
                showPlaceholder();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        // Drops the stored download callback when the view leaves the window.
        if (resource != null) {
            resource = null;
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Only VISIBLE counts as visible; INVISIBLE and GONE both clear the flag.
        visibleToUser = visibility == VISIBLE;
    }

    protected void setBitmap(@NonNull Bitmap bitmap) {
        setImageDrawable(new BitmapDrawable(getResources(), bitmap));
    }

    /**
     * Stores the bitmap for later fallbacks and also shows it right away.
     */
    public void setPlaceHolderImage(Bitmap placeHolderImage) {
        this.placeholderBitmap = placeHolderImage;
        setBitmap(placeHolderImage);
    }

    /**
     * An id of 0 or less is stored but ignored by showPlaceholder.
     */
    public void setPlaceHolderImage(int placeHolderImageResId) {
        placeholderResId = placeHolderImageResId;
        setImageResource(placeHolderImageResId);
    }
}
