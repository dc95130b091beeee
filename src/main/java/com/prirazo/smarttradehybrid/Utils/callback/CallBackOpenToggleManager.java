/*
 * Relays one request to every registered OnToggleListener. notifyListeners calls openMenu on a
 * snapshot of the list, in registration order, and does nothing when the list is empty. A listener
 * stays registered, and referenced, until removeListener is called.
 */
package com.prirazo.smarttradehybrid.Utils.callback;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the main screen to open the side menu (a web page's JS loSliMenu).
 */
public class CallBackOpenToggleManager {
	public interface OnToggleListener {
		void openMenu();
	}

	private static CallBackOpenToggleManager instance;

	private final List<OnToggleListener> listeners = new ArrayList<OnToggleListener>();

	private CallBackOpenToggleManager() {
	}

	public static synchronized CallBackOpenToggleManager getInstance() {
		if (instance == null) {
			instance = new CallBackOpenToggleManager();
		}
		return instance;
	}

	public void addListener(OnToggleListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(OnToggleListener listener) {
		listeners.remove(listener);
	}

	public void notifyListeners() {
		for (OnToggleListener listener : new ArrayList<OnToggleListener>(listeners)) {
			listener.openMenu();
		}
	}
}
