/*
 * Runs every submitted Runnable on one shared background thread, in submission order; a later task
 * starts only after the earlier one returns.
 */
package com.prirazo.smarttradehybrid.Utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载队列：一个工作线程依次执行排队的下载任务
 */
public class DownloadQueue {

	private static DownloadQueue instance;

	/**
	 * A single worker thread, so ImageDownloadTask runs never overlap.
	 */
	private final ExecutorService worker = Executors.newSingleThreadExecutor();

	private DownloadQueue() {
	}

	public static synchronized DownloadQueue getInstance() {
		if (instance == null) {
			instance = new DownloadQueue();
		}
		return instance;
	}

	public void addTask(Runnable task) {
		worker.execute(task);
	}
}
