package com.elravo.adn.extend;

import com.elravo.adn.extend.view.rotaion.ShakeRotationView;

/**
 * 多重互动里的扭一扭检测，按 {@link ShakeSensorHelper} 的角度积分触发
 */
public class RotationDetector extends ShakeSensorHelper implements InteractiveSensorListener {

    public interface RotationListener {
        void onTriggered(ShakeParams params);

        void onRotationReset();
    }

    private final RotationListener listener;

    public RotationDetector(final RotationListener listener) {
        super(new ProxyHandler() {
            @Override
            public void onShake(ShakeParams params) {
                listener.onTriggered(params);
            }

            @Override
            public void onRefresh() {
            }
        });
        this.listener = listener;
    }

    public void setParams(ShakeRotationView.ShakeRotationParams params) {
        setup(params);
    }

    @Override
    public void setPaused(boolean paused) {
        setHidden(paused);
    }

    @Override
    public void stop() {
        super.stop();
        listener.onRotationReset();
    }
}
