/*
 * Shows an image only from a local file whose path ImageUtils derives from the URL. When the URL
 * is empty or the file is missing, it falls back to the placeholder resource id, then the bitmap,
 * then the drawable, and otherwise hides the view. After that fallback it tells the
 * NetImageLoaderListener that loading failed. In the code shown, the listener is called only on
 * this failure path, never when the file is displayed.
 */
package com.elravo.adn.extend.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.adn.base.utils.CommonUtils;
import com.elravo.adn.extend.utils.ImageUtils;

import java.io.File;

/**
 * 显示本地缓存的图片，找不到图片时显示占位图并通知监听器
 */
public class NetImageView extends ImageView {

    private static final String TAG = "CommonGifNetImageView";

    /**
     * Plain flags set by the attach and visibility callbacks and read together in isShownOnScreen.
     */
    private boolean attached = false;
    private boolean visibleToUser = false;
    private Bitmap placeholderBitmap;
    private int placeholderResId;
    @Nullable
    private Drawable placeholderDrawable;
    /**
     * One listener at a time; setting a new one replaces the old.
     */
    private NetImageLoaderListener listener;

    public NetImageView(Context context) {
        super(context);
    }

    /**
     * xml ui 编辑器
     *
     * @param context
     * @param attributeSet
     */
    public NetImageView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private boolean isShownOnScreen() {
        return attached && visibleToUser;
    }

    private void showPlaceholder() {
        CommonUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A resource id counts only when it is greater than 0; the priority is id, then
                // bitmap, then drawable.
                if (placeholderResId > 0) {
                    setImageResource(placeholderResId);
                } else if (placeholderBitmap != null) {
                    setBitmap(placeholderBitmap);
                } else if (placeholderDrawable != null) {
                    setImageDrawable(placeholderDrawable);
                } else {
                    setVisibility(GONE);
                }
                // The listener gets (false, null) even when no placeholder exists and the view has
                // just been hidden.
                if (listener != null) {
                    listener.onComplete(false, null);
                }
            }
        });
    }

    /**
     * Null or empty URLs go straight to the placeholder without a file lookup.
     */
    public void loadImage(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            showPlaceholder();
        } else {
            String localPath = ImageUtils.getLocalPath(getContext(), imageUrl);
            File localFile = new File(localPath);
            if (localFile.exists()) {
                // A successful display goes through setImageURI and does not call the listener.
                setImageURI(Uri.fromFile(new File(localFile.getAbsolutePath())));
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

    public void setNetImageLoaderListener(NetImageLoaderListener listener) {
        this.listener = listener;
    }

    /**
     * Passing null clears the current image, and showPlaceholder then skips the drawable.
     */
    public void setPlaceHolderDrawable(@Nullable Drawable drawable) {
        placeholderDrawable = drawable;
        setImageDrawable(placeholderDrawable);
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
