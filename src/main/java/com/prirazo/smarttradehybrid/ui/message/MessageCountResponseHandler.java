package com.prirazo.smarttradehybrid.ui.message;

import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.prirazo.smarttradehybrid.Utils.http.LoginService;

class MessageCountResponseHandler extends AsyncHttpResponseHandler {
    final MessageFragment fragment;

    MessageCountResponseHandler(MessageFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String message = new String(responseBody);
        if (message.contains("InvalidLoginIdentity")) {
            LoginService.login(fragment.getActivity(),fragment.handler,500);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    }

}
