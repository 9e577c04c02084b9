/*
 * Icon view for the ad card. On a click it builds a ClickInfo from the recorded touch coordinates,
 * plus the jump type and click area that NativeManager reports for the view, and passes it to the
 * widget click listener if one is set.
 */
package com.vivo.ad.ui.card;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdWidgetImageView;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.interaction.InteractionType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S15View;

public class AdActionView extends AdWidgetImageView implements S15View {

    public AdActionView(Context context, int maxSize) {
        super(context, maxSize);
    }

    private String sloganStyleHigh = "5";
    private String sloganStyleMid = "3";
    private String sloganStyleLow = "1";

    @Override
    public void onClick(View view) {
        ClickInfo clickInfo = new ClickInfo();
        try {
            clickInfo = ClickInfo.create(touchRawX, touchRawY, touchX, touchY, false, InteractionType.CLICK)
                    .setJumpType(NativeManager
                            .getInstance()
                            .handlerJump(view)).setClickArea(NativeManager
                            .getInstance()
                            .getArea(view));
        } catch (Throwable t) {
            // 获取失败时使用默认点击信息
        }
        // If building the info threw, the empty ClickInfo created above is passed instead, so the
        // click still reaches the listener.
        if (onADWidgetClickListener != null) {
            onADWidgetClickListener.onClick(view,clickInfo);
        }
    }
}
