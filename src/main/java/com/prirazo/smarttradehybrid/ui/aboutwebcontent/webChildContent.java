/*
 * Opens the page whose address is the string "url" inside the intent's "url" bundle extra, using
 * the base class setup.
 */
package com.prirazo.smarttradehybrid.ui.aboutwebcontent;

import android.os.Bundle;

public class webChildContent extends webChildBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, getIntent().getBundleExtra("url")
				.getString("url"));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
