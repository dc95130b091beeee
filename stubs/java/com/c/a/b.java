// Stand-in for the page analytics client: no analytics server here, so page tracking records nothing.
package com.c.a;

import android.content.Context;

public class b {
	/** page paused */
	public static void a(Context context) {
	}

	/** page resumed */
	public static void b(Context context) {
	}
}
