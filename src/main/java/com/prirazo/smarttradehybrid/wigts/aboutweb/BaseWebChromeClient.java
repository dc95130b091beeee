package com.prirazo.smarttradehybrid.wigts.aboutweb;

import android.webkit.WebChromeClient;

/**
 * 网页界面的WebChromeClient基类，各界面在子类中处理加载进度和标题
 */
public class BaseWebChromeClient extends WebChromeClient {
}
