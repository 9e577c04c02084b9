/*
 * Routes the buttons of the exit dialog shown over a true-view ad. Close goes to the owning layout
 * as a player click. Reward resumes playback and then dismisses the dialog, continue only
 * dismisses it, and exit closes the ad. The reward and exit cases require owner.callback to be a
 * QyTrueViewActivity, because the code casts it to that type.
 */
package com.norvabex.sspsdk.card;

import com.norvabex.sspsdk.click.ClickBean;
import com.norvabex.sspsdk.component.dialog.QYExitDialog;
import com.norvabex.sspsdk.ssp.activity.QyTrueViewActivity;

class ExitDialogClickListener implements QYExitDialog.ClickListener {
    final TrueViewLayout owner;

    ExitDialogClickListener(TrueViewLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(QYExitDialog qyExitDialog, QYExitDialog.ClickEvent clickEvent, ClickBean clickBean) {
        switch (clickEvent) {
            case BUTTON_CLOSE:
                owner.onPlayerClick(clickBean);
                break;
            case BUTTON_REWARD:
                ((QyTrueViewActivity)owner.callback).resumePlay();
                qyExitDialog.dismiss();
                break;
            case BUTTON_VIDEO_CONTINUE:
                qyExitDialog.dismiss();
                break;
            case BUTTON_VIDEO_EXIT:
                long start = System.currentTimeMillis();
                ((QyTrueViewActivity)(owner.callback)).closeAd(1);
                break;
            default:
                break;
        }
    }
}
