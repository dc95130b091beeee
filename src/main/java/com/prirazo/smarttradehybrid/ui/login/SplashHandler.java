package com.prirazo.smarttradehybrid.ui.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.prirazo.smarttradehybrid.R;

class SplashHandler extends Handler {
    final SplashActivityLogin activity;
    
    SplashHandler(SplashActivityLogin activity){
        this.activity=activity;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if ("".equals(activity.serverUrl)) {
                    Intent intent = new Intent();
                    intent.setClass(activity, IPAndPortActivity.class);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.splash_screen_fade, R.anim.splash_screen_hold);
                    activity.finish();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(activity, LoginAppActivity.class);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.splash_screen_fade, R.anim.splash_screen_hold);
                    activity.finish();
                }
                break;
        }
    }

}
