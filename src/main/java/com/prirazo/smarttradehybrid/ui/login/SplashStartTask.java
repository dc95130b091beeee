/*
 * Sleeps for delay seconds on its own thread, then sends message 1 to the activity's handler. An
 * interrupt only cuts the wait short; the message is still sent.
 */
package com.prirazo.smarttradehybrid.ui.login;

/**
 * 闪屏计时线程：等待delay秒后通知SplashActivityLogin跳转
 * 
 */
class SplashStartTask extends Thread {
	final SplashActivityLogin activity;

	SplashStartTask(SplashActivityLogin activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(activity.delay * 1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		activity.handler.obtainMessage(1).sendToTarget();
	}
}
