package com.norvabex.sspsdk.click;

/**
 * Passes the owner's exposure config to its listener when run. VisibilityView runs it on the
 * wrapper executor. The listener is read at run time and skipped if null.
 */
class ViewExposureTask implements Runnable {
    final VisibilityView owner;

    ViewExposureTask(VisibilityView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.listener != null) {
            owner.listener.onExposure(owner.config);
        }
    }
}
