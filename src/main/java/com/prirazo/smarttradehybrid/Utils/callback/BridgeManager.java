/*
 * Keeps one process-wide listener list. addListener skips a listener already present, and refresh
 * calls ChanageMenuUI on each one in registration order, over a copy, so a listener can remove
 * itself during the call. Every registrant must call removeListener, since the singleton holds
 * listeners strongly.
 */
package com.prirazo.smarttradehybrid.Utils.callback;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the screens that show the unread count on their menu button to redraw it.
 */
public class BridgeManager {
	public interface MenuUiListener {
		void ChanageMenuUI();
	}

	private static BridgeManager instance;

	private final List<MenuUiListener> listeners = new ArrayList<MenuUiListener>();

	private BridgeManager() {
	}

	public static synchronized BridgeManager getInstance() {
		if (instance == null) {
			instance = new BridgeManager();
		}
		return instance;
	}

	public void addListener(MenuUiListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(MenuUiListener listener) {
		listeners.remove(listener);
	}

	public void refresh() {
		for (MenuUiListener listener : new ArrayList<MenuUiListener>(listeners)) {
			listener.ChanageMenuUI();
		}
	}
}
