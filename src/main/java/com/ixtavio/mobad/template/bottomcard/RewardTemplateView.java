package com.ixtavio.mobad.template.bottomcard;

import android.graphics.Bitmap;
import android.view.View;

import com.ixtavio.mobad.template.TemplateView;
import com.ixtavio.mobad.template.cmn.ColorBinder;
import com.ixtavio.mobad.template.cmn.ColorChangeListener;
import com.ixtavio.mobad.template.cmn.PlayStatus;
import com.ixtavio.mobad.template.cmn.baseview.MockEventListener;
import com.ixtavio.mobad.template.data.TemplateData;

/**
 * 激励视频的模板 view：视频、底部卡片与结束区域，随播放状态更新
 */
public interface RewardTemplateView {

    View getView();

    RewardTemplateView setCoverImage(Bitmap bitmap);

    RewardTemplateView setAdData(TemplateView.TemplateListener listener);

    /** 结束区域的点击 */
    RewardTemplateView bindEndClickListener(ColorBinder binder);

    /** 底部卡片的点击 */
    RewardTemplateView setClickListener(ColorBinder binder);

    RewardTemplateView setActionListener(ColorChangeListener listener);

    RewardTemplateView setPlayStatus(PlayStatus status);

    RewardTemplateView setMaterialData(TemplateData data);

    RewardTemplateView setListener(ProgressListener listener);

    /** 视频区的点击 */
    RewardTemplateView bindClickListener(ColorBinder binder);

    RewardTemplateView setBaseWidget(MockEventListener listener);

    interface ProgressListener {
        /** 播放进度（毫秒） */
        void reportDuration(long position, long duration);
    }
}
