package com.prirazo.smarttradehybrid.ui.message;

import org.apache.http.Header;

import com.prirazo.smarttradehybrid.Utils.http.LoginService;

class MessageCountResponseHandler extends com.b.a.a.f {
    final MessageFragment fragment;

    MessageCountResponseHandler(MessageFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void a(int statusCode, Header[] headers, byte[] responseBody) {
        String message = new String(responseBody);
        if (message.contains("InvalidLoginIdentity")) {
            LoginService.login(fragment.getActivity(),fragment.handler,500);
        }
    }

    @Override
    public void b() {
        super.b();
    }

    @Override
    public void c() {
        super.c();
    }

    @Override
    public void a(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    }

}
