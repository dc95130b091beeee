/*
 * Thread that shows the crash toast using the handler's context. It prepares and runs its own
 * Looper because Toast needs one on the calling thread. loop() never returns, so the thread lasts
 * until the process is killed.
 */
package com.prirazo.smarttradehybrid.Utils;

import android.os.Looper;
import android.widget.Toast;

class CrashToastThread extends Thread {
    final CrashHandler crashHandler;

    CrashToastThread(CrashHandler crashHandler2) {
        this.crashHandler = crashHandler2;
    }

    public void run() {
        Looper.prepare();
        Toast.makeText(this.crashHandler.context, "很抱歉，程序出现异常，即将退出。", Toast.LENGTH_LONG).show();
        Looper.loop();
    }
}
