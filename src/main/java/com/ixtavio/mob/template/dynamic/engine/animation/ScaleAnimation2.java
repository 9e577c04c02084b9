/*
 * Resizes a node's view visually by keyframing target width and height and turning them into scale
 * factors against the view's laid-out size. Each animator update interpolates the sizes, converts
 * them through DensityUtil.dp2px with the Context held by TemplateEngine, and divides by getWidth
 * and getHeight. The last frame is applied the same way when a finite run ends. If the node has a
 * pivot, it is converted and set before scaling.
 */
package com.ixtavio.mob.template.dynamic.engine.animation;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.ixtavio.mob.template.dynamic.engine.TemplateEngine;
import com.ixtavio.mob.template.dynamic.engine.animation.frame.ScaleFrame;
import com.ixtavio.mob.template.dynamic.engine.log.Logger;
import com.ixtavio.mob.template.dynamic.engine.node.ViewNode;
import com.ixtavio.cmn.an.ui.display.DensityUtil;

import java.util.List;

public class ScaleAnimation2 extends AnimationBase<ScaleFrame> {

    public ScaleAnimation2(ViewNode node, int repeatCount, List<ScaleFrame> frames) {
        super(node, repeatCount, frames);
    }

    protected ScaleFrame calculateFrame(final long time) {
        final ScaleFrame newFrame = new ScaleFrame(time);
        interpolate(time, new Evaluator<ScaleFrame>() {
            @Override
            public void evaluate(ScaleFrame preFrame, ScaleFrame nextFrame, float fraction) {
                Logger.debug("ScaleAnimation", "onCalculate fraction = " + fraction);
                // Sizes blend linearly and truncate to int, e.g. width 100 to 200 at fraction
                // 0.333 gives 133.
                int width = (int) (preFrame.getWidth() + (nextFrame.getWidth() - preFrame.getWidth()) * fraction);
                int height = (int) (preFrame.getHeight() + (nextFrame.getHeight() - preFrame.getHeight()) * fraction);
                newFrame.setWidth(width);
                newFrame.setHeight(height);
            }
        });

        return newFrame;
    }

    @Override
    protected void applyFrame() {
        ScaleFrame currentFrame = frames.get(frames.size() - 1);
        Logger.debug("ScaleAnimation", "currentFrame = " + currentFrame);
        View view = node.getView();
        // getWidth and getHeight report the laid-out size, which setScaleX and setScaleY do not
        // change. Each factor is therefore relative to the original size, and scaling does not
        // compound across updates.
        float currentWidth = view.getWidth();
        float currentHeight = view.getHeight();
        Logger.debug("ScaleAnimation", "currentWidth = " + currentWidth + " currentHeight = " + currentHeight);

        // Before layout both sizes are 0; the frame is skipped then, which also avoids dividing by
        // zero.
        if(currentHeight > 0 && currentWidth > 0){
            final Context context = TemplateEngine.getInstance().getContext();
            // The pivot is reapplied only when the node declares one; otherwise the view keeps its
            // own pivot, which Android places at the centre by default.
            if(node.mHasPivot){
                node.getView().setPivotX(DensityUtil.dp2px(context, node.getPivotX()));
                node.getView().setPivotY(DensityUtil.dp2px(context, node.getPivotY()));
            }
            // Factor = target px / current px: if dp2px yields 100 for the frame width and the
            // view is 200 px wide, scaleX is 0.5.
            node.getView().setScaleX(DensityUtil.dp2px(context, currentFrame.getWidth()) / currentWidth);
            node.getView().setScaleY(DensityUtil.dp2px(context, currentFrame.getHeight()) / currentHeight);
        }
    }

    @Override
    public void setupAnimator(List<ScaleFrame> frames) {
        super.setupAnimator(frames);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                Logger.debug("ScaleAnimation", "animation.getAnimatedValue() = " + animation.getAnimatedValue());
                float fraction = (float) (animation.getAnimatedValue());
                ScaleFrame currentFrame = calculateFrame((long)fraction);
                Logger.debug("ScaleAnimation", "currentFrame = " + currentFrame);
                View view = node.getView();
                float currentWidth = view.getWidth();
                float currentHeight = view.getHeight();
                Logger.debug("ScaleAnimation", "currentWidth = " + currentWidth + " currentHeight = " + currentHeight);

                // Same guard as applyFrame: updates that arrive before the view has a size apply
                // no scaling.
                if(currentHeight > 0 && currentWidth > 0){
                    final Context context = TemplateEngine.getInstance().getContext();
                    if(node.mHasPivot){
                        node.getView().setPivotX(DensityUtil.dp2px(context, node.getPivotX()));
                        node.getView().setPivotY(DensityUtil.dp2px(context, node.getPivotY()));
                    }
                    // Same ratio as applyFrame, using the interpolated frame.
                    node.getView().setScaleX(DensityUtil.dp2px(context, currentFrame.getWidth()) / currentWidth);
                    node.getView().setScaleY(DensityUtil.dp2px(context, currentFrame.getHeight()) / currentHeight);
                }
            }
        });
    }
}
