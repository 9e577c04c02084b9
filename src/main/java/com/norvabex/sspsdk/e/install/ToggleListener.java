/*
 * Reacts to an app state callback's Boolean. True unregisters the controller's package receiver.
 * False registers it again and starts a fresh InstalledAppScanner, so installs made while the
 * receiver was off are still found.
 */
package com.norvabex.sspsdk.e.install;

import com.norvabex.sspsdk.click.Callback;
import com.norvabex.sspsdk.scheduler.ThreadPools;

class ToggleListener implements Callback {

    ToggleListener(DownloadController controller) {
        this.controller = controller;
    }

    final DownloadController controller;

    @Override
    public void onResult(Object arg) {
        // arg must be a non-null Boolean, or this unboxing cast fails.
        if ((Boolean) arg) {
            controller.receiver.unregister();
        } else {
            controller.receiver.register();
            ThreadPools.getCommonScheduler().execute(new DownloadController.InstalledAppScanner(
                    controller));
        }
    }
}
