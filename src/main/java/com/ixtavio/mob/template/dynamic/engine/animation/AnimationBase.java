/*
 * Shared keyframe driver for view animations. The constructor copies and sorts the frames, then
 * calls the subclass's setupAnimator, which builds a linear ValueAnimator running from 0 to the
 * last frame's time over that many milliseconds. On each update, subclasses turn the animated time
 * into a frame via interpolate, which finds the surrounding pair and hands a fraction to an
 * Evaluator. When a run ends and repeatCount is not -1 (ValueAnimator.INFINITE), applyFrame sets
 * the view to the final frame.
 */
package com.ixtavio.mob.template.dynamic.engine.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.ixtavio.mob.template.dynamic.engine.animation.frame.Frame;
import com.ixtavio.mob.template.dynamic.engine.log.Logger;
import com.ixtavio.mob.template.dynamic.engine.node.ViewNode;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class AnimationBase<T extends Frame> {

    protected ViewNode node;
    protected List<T> frames;
    /**
     * -1 equals ValueAnimator.INFINITE; the main constructor overwrites this default.
     */
    protected int repeatCount = -1;
    protected ValueAnimator animator;

    public AnimationBase(ViewNode node, int repeatCount, List<T> frames) {
        this.frames = new ArrayList<>();
        this.node = node;
        this.repeatCount = repeatCount;
        this.frames.addAll(frames);
        // Sorting a private copy leaves the caller's list untouched; findFrameIndex relies on this
        // order.
        Collections.sort(this.frames);
        // Runs inside the constructor, so subclass overrides execute before subclass field
        // initialisers and may use only base fields such as animator, node and frames.
        setupAnimator(this.frames);
    }

    /**
     * Leaves animator null; start, pause, resume and cancel need setupAnimator to have run first.
     */
    public AnimationBase(){
        this.frames = new ArrayList<>();
    }

    // Index of the frame just before the given time, or -1 if there is none before a later frame; at or past the last frame, the index before the last
    private int findFrameIndex(long currentTime){
        // With times 0, 500 and 1000, time 700 stops at index 2 and gives 1. Time 1000 finds no
        // later frame and also gives 1, so the last pair is used with fraction 1.
        int preIndex = -1;
        for(int i = 0; i < frames.size() ; i++){
            if(frames.get(i).getTime() > currentTime){
                preIndex = i - 1;
                return preIndex;
            }
        }
        return frames.size() - 2;
    }

    private float[] getFrameTimes(List<T> frames){
        float[] times = new float[frames.size()];
        for(int i = 0; i < frames.size(); i++){
            times[i] = frames.get(i).getTime();
        }

        return times;
    }

    /**
     * Needs at least one frame; its time is both the animator's end value and its duration in ms.
     */
    private long lastFrameTime(List<T> frames){
        return frames.get(frames.size() - 1).getTime();
    }

    protected abstract void applyFrame();

    interface Evaluator<T>{
        void evaluate(T preFrame, T nextFrame, float fraction);
    }

    // Instantiates the frame type given as this class's type argument
    private T createDefaultFrame(){
        // Reads the type argument from the runtime class's direct superclass, so it works for
        // classes declared as extends AnimationBase<SomeFrame>. It needs that frame class to have
        // a no-arg constructor; if instantiation throws, the error is logged and null is returned.
        Class<T> type = (Class<T>)(((ParameterizedType) getClass()
                .getGenericSuperclass()).getActualTypeArguments()[0]);
        T frame = null;

        try {
            frame = type.newInstance();
        } catch (Exception e) {
            Logger.error("Animation", e);
        }
        return frame;

    }

    protected void interpolate(long time, Evaluator<T> evaluator){
        T preFrame,nextFrame;
        int preIndex = findFrameIndex(time);
        // A time earlier than the first keyframe interpolates from a freshly constructed default
        // frame towards frame 0.
        if(preIndex < 0){
            preFrame = createDefaultFrame();
            nextFrame = frames.get(0);
        }else{
            preFrame = frames.get(preIndex);
            nextFrame = frames.get(preIndex + 1);
        }

        // The fraction is the position within the pair: for a pair at 500 and 1000 ms, time 700
        // gives 200/500 = 0.4.
        float fraction = (float) (time - preFrame.getTime()) / (nextFrame.getTime() - preFrame.getTime());
        evaluator.evaluate(preFrame, nextFrame, fraction);
    }

    protected void setupAnimator(List<T> frames){
        // The animated value is time in ms; with LinearInterpolator and a duration equal to the
        // end value, it tracks elapsed play time one to one.
        animator = ValueAnimator.ofFloat(0f, lastFrameTime(this.frames));
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(repeatCount);
        animator.addListener(new AnimatorListenerAdapter(){

            @Override
            public void onAnimationEnd(Animator animation) {
                // For finite repeat counts the view is set to the last frame. ValueAnimator also
                // calls onAnimationEnd after cancel, so a cancelled finite run jumps there too.
                if(AnimationBase.this.repeatCount != -1){
                    applyFrame();
                }
            }
        });

        animator.setDuration(lastFrameTime(this.frames));
    }

    public void start(){
        animator.start();
    }

    public void pause(){
        animator.pause();
    }

    public void resume(){
        animator.resume();
    }

    public void cancel(){
        animator.cancel();
    }
}
