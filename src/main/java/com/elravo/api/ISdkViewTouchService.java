package com.elravo.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** The SDK's touch helpers over an ad view: the views that take the slide touch, a scroll view, a vibration. */
public interface ISdkViewTouchService {
    List<View> getTouchServiceView(Context context);

    ViewGroup getTouchScrollView(Context context);

    void vibrate(Context context, int clickChannel);
}
