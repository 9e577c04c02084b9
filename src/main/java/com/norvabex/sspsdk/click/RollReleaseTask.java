/*
 * Releases the controller's player and clears the field, so a second run, for example after
 * finishRoll and then destroy, does nothing.
 */
package com.norvabex.sspsdk.click;

class RollReleaseTask implements Runnable {
    final RollController controller;

    RollReleaseTask(RollController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.rollPlayer != null) {
            controller.rollPlayer.release();
            controller.rollPlayer = null;
        }
    }
}
