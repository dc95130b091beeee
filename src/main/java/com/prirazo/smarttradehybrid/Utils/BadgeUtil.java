/*
 * Shows or hides a viewbadger badge from a count string. A null, empty or "0" value hides it. Any
 * other text sets the label, pins the badge top-right and plays a shrinking scale animation.
 */
package com.prirazo.smarttradehybrid.Utils;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.animation.ScaleAnimation;

import com.readystatesoftware.viewbadger.BadgeView;

@SuppressLint("NewApi")
public class BadgeUtil {
	public static void showBadge(BadgeView badgeView, String number) {
		// Only these three values hide the badge; any other text, such as "-1" or "abc", is shown
		// as it is.
		if (number == null || number.equals("0") || number.equals("")) {
			badgeView.setVisibility(View.GONE);
			badgeView.hide();
		} else {
			badgeView.setVisibility(View.VISIBLE);
			badgeView.setText(number);
			badgeView.animate();
			badgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
			badgeView.show();
			// Scales from 3x down to 0.1x around the absolute point (10, 10) over 500 ms. No
			// fill-after is set, so the badge snaps back to normal size when the animation ends.
			ScaleAnimation sa = new ScaleAnimation(3.0f, 0.1f, 3.0f, 0.1f, 10.0f, 10.0f);
			sa.setDuration(500);
			badgeView.startAnimation(sa);
		}
	}
}
