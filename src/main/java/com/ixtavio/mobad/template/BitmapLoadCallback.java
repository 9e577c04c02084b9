package com.ixtavio.mobad.template;

import android.graphics.Bitmap;

public interface BitmapLoadCallback {

    void onBitmapLoad(Bitmap bitmap);
}
