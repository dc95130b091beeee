/*
 * Holds no message data, only a listener list without duplicates. refresh calls onCacheChanged on
 * each listener through a copy, so a listener may remove itself meanwhile. Listeners must
 * unregister with removeListener, or the singleton keeps them.
 */
package com.prirazo.smarttradehybrid.Utils.callback;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the side menu that the stored messages changed, so its message badge is read again.
 */
public class MessageCache {
	public interface MessageCacheListener {
		void onCacheChanged();
	}

	private static MessageCache instance;

	private final List<MessageCacheListener> listeners = new ArrayList<MessageCacheListener>();

	private MessageCache() {
	}

	public static synchronized MessageCache getInstance() {
		if (instance == null) {
			instance = new MessageCache();
		}
		return instance;
	}

	public void addListener(MessageCacheListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(MessageCacheListener listener) {
		listeners.remove(listener);
	}

	public void refresh() {
		for (MessageCacheListener listener : new ArrayList<MessageCacheListener>(listeners)) {
			listener.onCacheChanged();
		}
	}
}
