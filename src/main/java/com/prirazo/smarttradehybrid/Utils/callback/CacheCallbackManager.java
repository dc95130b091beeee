/*
 * Process-wide registry of pages that can clear their web view cache. addListener ignores a
 * listener already present. notifyListeners calls clearWebViewCache on each listener over a copy
 * of the list, so listeners may unregister while being called.
 */
package com.prirazo.smarttradehybrid.Utils.callback;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the web pages to clear their web view cache (menu 清除缓存).
 */
public class CacheCallbackManager {
	public interface CacheCallbackListener {
		void clearWebViewCache();
	}

	private static CacheCallbackManager instance;

	/**
	 * Listeners are held strongly until removeListener runs, so a page must remove itself when it
	 * closes.
	 */
	private final List<CacheCallbackListener> listeners = new ArrayList<CacheCallbackListener>();

	private CacheCallbackManager() {
	}

	public static synchronized CacheCallbackManager getInstance() {
		if (instance == null) {
			instance = new CacheCallbackManager();
		}
		return instance;
	}

	public void addListener(CacheCallbackListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(CacheCallbackListener listener) {
		listeners.remove(listener);
	}

	public void notifyListeners() {
		for (CacheCallbackListener listener : new ArrayList<CacheCallbackListener>(listeners)) {
			listener.clearWebViewCache();
		}
	}
}
