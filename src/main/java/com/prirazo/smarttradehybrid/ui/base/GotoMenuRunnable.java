/*
 * AppBaseActivity.openMenu runs this on the UI thread; it toggles the sliding menu open or closed
 * with SlidingActivity.toggle.
 */
package com.prirazo.smarttradehybrid.ui.base;

class GotoMenuRunnable implements Runnable {
    final AppBaseActivity activity;

    GotoMenuRunnable(final AppBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 侧滑菜单操作，由SlidingActivity提供
        activity.toggle();
    }

}
