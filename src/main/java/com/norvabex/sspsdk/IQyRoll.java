package com.norvabex.sspsdk;

import android.view.View;

/**
 * A loaded pre-roll: the slot's video ads played one after another in one view.
 */
public interface IQyRoll {

    void destroy();

    int getAdCount();

    int getTotalDuration();

    View getRollView();

    void setRollInteractionListener(IRollAdInteractionListener listener);

    interface IRollAdInteractionListener {
        void onAdStart(int index);

        void onAdComplete(int index);

        void onAdError(int index);

        void onAdClick(int index, String label);

        void onAdSkipped();

        void onAllComplete();
    }
}
