package com.ixtavio.mob.template.dynamic.engine.node;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixtavio.mob.template.dynamic.engine.TemplateEngine;
import com.ixtavio.mob.template.dynamic.engine.loader.Loader;

/**
 * 视频节点：展示引擎播放器的 view，随生命周期播放、暂停、释放
 */
public class VideoNode extends ViewNode {

    private final Loader loader;

    public VideoNode(Context context, ViewNode parent) {
        super(context, parent);
        loader = TemplateEngine.getInstance().getLoader();
        View playerView = loader.getView();
        if (playerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) playerView.getParent()).removeView(playerView);
        }
        ((FrameLayout) view).addView(playerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected View createView(Context context) {
        return new FrameLayout(context);
    }

    public void setVideoUrl(String url) {
        loader.setDataSource(url, false);
    }

    @Override
    public void onResume() {
        loader.play();
        super.onResume();
    }

    @Override
    public void onPause() {
        loader.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        loader.release();
        super.onDestroy();
    }
}
