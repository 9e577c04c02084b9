/*
 * Rotates a node's view through keyframed angles, taking the axis from each frame's type string.
 * rotation turns the view in the screen plane, while rotationX and rotationY tilt it around the
 * horizontal and vertical axes. Angles are interpolated linearly as ints on every animator update,
 * and the final frame is applied when a finite run ends. Other type names are only logged.
 */
package com.ixtavio.mob.template.dynamic.engine.animation;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.annotation.NonNull;

import com.ixtavio.mob.template.dynamic.engine.animation.frame.RotationFrame;
import com.ixtavio.mob.template.dynamic.engine.log.Logger;
import com.ixtavio.mob.template.dynamic.engine.node.ViewNode;

import java.util.List;

public class RotationAnimation extends AnimationBase<RotationFrame> {

    public RotationAnimation(ViewNode node, int repeatCount, List<RotationFrame> frames) {
        super(node, repeatCount, frames);
    }


    protected RotationFrame calculateFrame(final long time) {
        final RotationFrame frame = new RotationFrame(time);
        interpolate(time, new Evaluator<RotationFrame>() {
            @Override
            public void evaluate(RotationFrame preFrame, RotationFrame nextFrame, float fraction) {
                // Logs two debug lines on every update.
                Logger.debug("RotationAnimation", "onCalculate fraction = " + fraction);
                Logger.debug("RotationAnimation", "preFrame  = " + preFrame + " nextFrame = " + nextFrame);
                // Truncated to int: 0 to 90 degrees at fraction 0.25 gives 22, not 22.5.
                int angle = (int) (preFrame.getAngle() + (nextFrame.getAngle() - preFrame.getAngle()) * fraction);
                frame.setAngle(angle);
                // The axis comes from the later frame of the pair, so a type change governs the
                // whole segment leading into that frame.
                frame.setType(nextFrame.getType());
            }
        });

        return frame;
    }

    @Override
    protected void applyFrame() {
        RotationFrame rotationFrame = frames.get(frames.size()-1);
        int angleZ = rotationFrame.getAngle();
        View element = node.getView();
        // A string switch compares with equals, so names must match exactly, including case.
        switch (rotationFrame.getType()){
            case "rotation":
                element.setRotation(angleZ);
                break;
            case "rotationX":
                element.setRotationX(angleZ);
                break;
            case "rotationY":
                element.setRotationY(angleZ);
                break;
            // Unknown types leave the view unchanged while the animation keeps running.
            default:
                Logger.warn("RotationAnimation", rotationFrame.getType() + "not support now.");
                break;
        }

    }

    @Override
    public void setupAnimator(List<RotationFrame> frames) {
        super.setupAnimator(frames);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float fraction = (float) (animation.getAnimatedValue());
                RotationFrame frame = calculateFrame((long)fraction);
                int angleZ = frame.getAngle();
                View element = node.getView();
                // Same axis dispatch as applyFrame, applied to the interpolated frame.
                switch (frame.getType()){
                    case "rotation":
                        element.setRotation(angleZ);
                        break;
                    case "rotationX":
                        element.setRotationX(angleZ);
                        break;
                    case "rotationY":
                        element.setRotationY(angleZ);
                        break;
                    default:
                        Logger.warn("RotationAnimation", frame.getType() + "not support now.");
                        break;
                }
            }
        });
    }
}
