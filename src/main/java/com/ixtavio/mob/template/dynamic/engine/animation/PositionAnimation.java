/*
 * Moves a node's view along keyframed x and y values. Each update interpolates them linearly,
 * converts them with DensityUtil.dp2px and sets them as the view's position; the last frame is
 * applied when a finite run ends. The Context for conversion comes from TemplateEngine, so a load
 * call must have stored one.
 */
package com.ixtavio.mob.template.dynamic.engine.animation;

import android.animation.ValueAnimator;
import android.content.Context;

import androidx.annotation.NonNull;

import com.ixtavio.mob.template.dynamic.engine.TemplateEngine;
import com.ixtavio.mob.template.dynamic.engine.animation.frame.PositionFrame;
import com.ixtavio.mob.template.dynamic.engine.node.ViewNode;
import com.ixtavio.cmn.an.ui.display.DensityUtil;

import java.util.List;

public class PositionAnimation extends AnimationBase<PositionFrame> {

    public PositionAnimation(ViewNode node, int repeatCount, List<PositionFrame> frames) {
        super(node, repeatCount, frames);
    }

    protected PositionFrame calculateFrame(long time) {
        final PositionFrame frame = new PositionFrame(time);
        interpolate(time, new Evaluator<PositionFrame>() {
            @Override
            public void evaluate(PositionFrame preFrame, PositionFrame nextFrame, float fraction) {
                // Each axis is blended separately and truncated to int, e.g. x from 10 to 20 at
                // fraction 0.45 gives 14, not 14.5.
                int x = (int) (preFrame.getX() + (nextFrame.getX() -  preFrame.getX()) * fraction);
                int y = (int) (preFrame.getY() + (nextFrame.getY() -  preFrame.getY()) * fraction);
                frame.setX(x);
                frame.setY(y);
            }
        });

        return frame;
    }


    @Override
    protected void applyFrame() {
        PositionFrame positionFrame= frames.get(frames.size() - 1);
        // Uses the singleton's stored Context, the one from the most recent load.
        final Context context = TemplateEngine.getInstance().getContext();
        // setX and setY place the view's visual left and top within its parent, so frame values
        // act as absolute positions, not offsets.
        node.getView().setX(DensityUtil.dp2px(context, positionFrame.getX()));
        node.getView().setY(DensityUtil.dp2px(context, positionFrame.getY()));
    }

    @Override
    public void setupAnimator(List<PositionFrame> frames) {
        // The update listener is registered after the base animator is built; both steps happen
        // during the base constructor.
        super.setupAnimator(frames);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float fraction = (float) (animation.getAnimatedValue());
                // The animated value is milliseconds, truncated to long before the frame lookup.
                PositionFrame frame = calculateFrame((long)fraction);
                final Context context = TemplateEngine.getInstance().getContext();
                node.getView().setX(DensityUtil.dp2px(context, frame.getX()));
                node.getView().setY(DensityUtil.dp2px(context, frame.getY()));
            }
        });
    }
}
