package com.prirazo.smarttradehybrid.ui.login;

import org.apache.http.Header;

class EmptyResponseCallback extends com.b.a.a.f {
	final LoginAppActivity activity;

	EmptyResponseCallback(LoginAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(int arg0, Header[] arg1, byte[] arg2) {

	}

	@Override
	public void a(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {

	}

	@Override
	public void c() {
		super.c();
	}
}
