package com.ixtavio.mobad.template.render;

import android.content.Context;

import com.ixtavio.mob.template.dynamic.engine.api.Engine;
import com.ixtavio.mob.template.dynamic.engine.api.EngineFactory;
import com.ixtavio.mob.template.dynamic.engine.loader.DefaultLoader;
import com.ixtavio.mob.template.dynamic.engine.player.Loader;
import com.ixtavio.mob.template.dynamic.engine.player.PlayerListener;
import com.ixtavio.mobad.core.display.AdDisplayInfo;

/**
 * 动态模板交给引擎的工厂：图片经 SDK 加载，视频由一个播放器播放，播放事件回调给模板
 */
public class TemplateEngine implements EngineFactory {

    private final Loader player;

    public TemplateEngine(Context context, PlayerListener listener, AdDisplayInfo displayInfo) {
        this.player = new DefaultLoader(context, listener);
    }

    public Loader getLoader() {
        return player;
    }

    @Override
    public Engine createEngine() {
        return new Engine() {
            @Override
            public void loadBitmap(String url, String extra, BitmapCallback callback) {
                AdItem.getInstance().loadBitmap(url, extra, callback);
            }
        };
    }

    @Override
    public com.ixtavio.mob.template.dynamic.engine.loader.Loader createLoader() {
        return player;
    }
}
