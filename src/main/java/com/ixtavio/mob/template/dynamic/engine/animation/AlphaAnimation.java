/*
 * Fades a node's view by interpolating alpha between sorted keyframes as the shared animator
 * advances through time. When a finite run ends, the view is pinned to the last keyframe's alpha.
 */
package com.ixtavio.mob.template.dynamic.engine.animation;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

import com.ixtavio.mob.template.dynamic.engine.animation.frame.AlphaFrame;
import com.ixtavio.mob.template.dynamic.engine.node.ViewNode;

import java.util.List;

public class AlphaAnimation extends AnimationBase<AlphaFrame> {
    public AlphaAnimation(ViewNode node, int repeatCount, List<AlphaFrame> frames) {
        super(node, repeatCount, frames);
    }

    /**
     * Linear blend of the two surrounding frames; e.g. alpha 1.0 at 0 ms and 0.0 at 1000 ms gives
     * 0.6 at 400 ms.
     */
    protected AlphaFrame calculateFrame(final long time) {
        final AlphaFrame frame = new AlphaFrame(time);
        interpolate(time, new Evaluator<AlphaFrame>() {
            @Override
            public void evaluate(AlphaFrame preFrame, AlphaFrame nextFrame, float fraction) {
                float alpha = preFrame.getAlpha() + (nextFrame.getAlpha() - preFrame.getAlpha()) * fraction;
                frame.setAlpha(alpha);
            }
        });

        return frame;
    }

    @Override
    protected void applyFrame() {
        // The last entry after sorting is the final state.
        AlphaFrame alphaFrame = frames.get(frames.size() - 1);
        node.getView().setAlpha(alphaFrame.getAlpha());
    }

    @Override
    public void setupAnimator(List<AlphaFrame> frames) {
        // Passes the field rather than the argument; when called from the base constructor both
        // are the same sorted list.
        super.setupAnimator(this.frames);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                // The animated value is elapsed time in ms, not a 0..1 fraction; the cast to long
                // drops the sub-millisecond part.
                float fraction = (float) (animation.getAnimatedValue());
                AlphaFrame frame = calculateFrame((long)fraction);
                node.getView().setAlpha(frame.getAlpha());
            }
        });
    }
}
