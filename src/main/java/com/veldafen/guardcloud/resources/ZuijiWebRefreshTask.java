/*
 * Task that shows the web screen's loading layout and starts its progress wheel, but only if the
 * activity is still loading when it runs.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;

class ZuijiWebRefreshTask implements Runnable {
    final ZuijiWebActivity activity;
    ZuijiWebRefreshTask(ZuijiWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if(activity.loading){
            activity.loadingLayout.setVisibility(View.VISIBLE);
            activity.progressWheel.startSpinning();
        }
    }
}
