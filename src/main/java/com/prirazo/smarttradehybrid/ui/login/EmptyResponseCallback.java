/*
 * Response handler for LoginAppActivity requests whose outcome is ignored: success and failure
 * bodies are dropped, and onFinish only runs the library default.
 */
package com.prirazo.smarttradehybrid.ui.login;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class EmptyResponseCallback extends AsyncHttpResponseHandler {
	final LoginAppActivity activity;

	EmptyResponseCallback(LoginAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {

	}

	@Override
	public void onFinish() {
		super.onFinish();
	}
}
