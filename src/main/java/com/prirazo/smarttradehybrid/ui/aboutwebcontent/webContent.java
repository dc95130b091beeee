/*
 * Shows one server-hosted page in a WebView, with a title bar holding a menu button, a refresh
 * button and a badge for the unread message count. onCreateView reads the ServerSetting
 * preferences, wires the views and registers with the BridgeManager and CacheCallbackManager
 * singletons (onDestroyView removes both). It then builds the full page address from the stored
 * ip, port, basePath and the given url, and loads it through loadUrl, which posts the load onto
 * the WebView's queue. Pages call back through two JavaScript bridges; their requests reach the
 * fragment through the two Handler fields. getNewloginIdentity and Logout read and update the same
 * shared preferences.
 */
package com.prirazo.smarttradehybrid.ui.aboutwebcontent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.viewbadger.BadgeView;
import com.prirazo.smarttradehybrid.R;
import com.prirazo.smarttradehybrid.Utils.BadgeUtil;
import com.prirazo.smarttradehybrid.Utils.MessageCountUtils;
import com.prirazo.smarttradehybrid.Utils.UrlEncoder;
import com.prirazo.smarttradehybrid.Utils.callback.BridgeManager;
import com.prirazo.smarttradehybrid.Utils.callback.CacheCallbackManager;
import com.prirazo.smarttradehybrid.Utils.callback.CallBackOpenToggleManager;
import com.prirazo.smarttradehybrid.Utils.http.HttpHelper;
import com.prirazo.smarttradehybrid.Utils.http.LoginService;
import com.prirazo.smarttradehybrid.Utils.http.NetworkUtils;
import com.prirazo.smarttradehybrid.ui.base.AppBaseActivity;
import com.prirazo.smarttradehybrid.wigts.aboutweb.MyJavaScriptBridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本类是用来加载HTMl页面的
 */
@SuppressLint({ "HandlerLeak", "ShowToast" })
public class webContent extends Fragment implements View.OnClickListener, BridgeManager.MenuUiListener,
        CacheCallbackManager.CacheCallbackListener {
    /**
     * Cache存放文件名
     */
    private static final String APP_CACAHE_DIRNAME = "/webcache";
    /**
     * 相机标志位
     */
    public static final int CAMERA = 0x001;
    /**
     * 404标志
     */
    static final int ERROR = 404;
    boolean isdestory;
    /**
     * 页面加载完成，消除进度条
     */
    private static final int FINISHREFRESH = 300;
    // Static reference to the instance most recently made by getInstance; each call overwrites it.
    static webContent salesmanWorkbench;
    /**
     * 从服务器获取身份信息的标志
     */
    static final int GET_INDETITY_SUC = 500;
    /**
     * 从服务器获取身份信息失败的标志
     */
    static final int GET_INDETITY_SUC_FAL = 503;
    /**
     * 从服务器注销的标志
     */
    static final int GET_LOGOUT_LITY = 800;
    /**
     * 清除缓存的标志
     */
    static final int CLEAR_CACHE = 10000;
    /**
     * 一个ProgressDialog提示进度的框
     */
    ProgressDialog dialog;
    /**
     * 提示用户等待网页加载得框
     */
    ProgressDialog lo_diaDialog;
    /**
     * 用于加载页面的WebView
     */
    WebView m_webview = null;
    /**
     * app中得SharedPreferences
     */
    SharedPreferences sharedPreferences;
    public Object mObject;
    private String smartTradeForAndroidUrl;
    /**
     * 等待加载的界面
     */
    RelativeLayout rl_onloadLayout;
    boolean isloadSuc;// 判断页面是否加载成功
    /**
     * 页面地址
     */
    private String url;
    /**
     * 菜单按钮 监控对象
     */
    private BridgeManager mBridge;
    /**
     * 打开 菜单键 监控对象
     */
    private CallBackOpenToggleManager callBackOpenToggle;
    /**
     * 展示最新消息总数类
     */
    private BadgeView bVi_menu;
    /**
     * 加载数据失败的界面
     */
    LinearLayout ll_onload_faiLayout;
    /**
     * 刷新按钮
     */
    Button btn_refreshButton;
    /**
     * 菜单按钮
     */
    private ImageButton btn_menu;
    /**
     * 刷新按钮
     */
    private ImageButton btn_refresh;
    /**
     * 标题文本
     */
    TextView txt_title;
    /**
     * webContent的View
     */
    private View view;
    // Created by initHandler and handed to MyJavaScriptBridge when that bridge is built; it is
    // separate from the handler field, which serves the "android" bridge.
    Handler m_handler = null;
    /**
     * 界面显示标志
     */
    private final int HIDE = 0;
    private final int SHOW = 1;
    private final int FAIL = 2;
    /**
     * 清空缓存的回调
     */
    private CacheCallbackManager mcallBackCache;
    /**
     * 暴露给页面JS调用的接口
     */
    public class webJavaScript {

        // 打开侧滑菜单
        @JavascriptInterface
        public void loSliMenu() {

            // The toggle listeners live on a singleton; AppBaseActivity registers itself there in
            // its onCreate, so the notification reaches the hosting activity.
            if (getActivity() instanceof AppBaseActivity) {
                callBackOpenToggle.notifyListeners();
            }

        }

        /**
         * 从服务器获取身份信息
         */
        @JavascriptInterface
        public void getloginIdentity() {
            // The login result is delivered to handler with what code GET_INDETITY_SUC, not
            // returned here.
            LoginService.login(getActivity(), handler, GET_INDETITY_SUC);
        }

        @JavascriptInterface
        public String getUserInfo() {
            // Returns the stored user profile JSON text, or the getString default when none is
            // saved; getNewloginIdentity keeps its loginIdentity up to date.
            return sharedPreferences.getString("jsoninfomation", "");
        }

        @JavascriptInterface
        public void clearCache() {
            // WebView calls JavaScript interface methods on a background thread, so the request
            // goes through handler instead of touching the WebView here.
            handler.obtainMessage(CLEAR_CACHE).sendToTarget();
        }
    }

    // The url may be relative; onCreateView completes it. The url is held only in a field, so a
    // fragment the system recreates with the default constructor starts with a null url and uses
    // indexurl instead.
    public static final webContent getInstance(String url) {
        salesmanWorkbench = new webContent();
        salesmanWorkbench.url = url;
        return salesmanWorkbench;
    }

    /**
     * 获取地址 smartTradeForAndroidUrl
     */
    public void GetAddress() {
        // Sets sharedPreferences, which the rest of the fragment and the JavaScript bridge read,
        // so this must run before any of them.
        sharedPreferences = this.getActivity().getSharedPreferences("ServerSetting", Activity.MODE_PRIVATE);
        String ip = sharedPreferences.getString("ip", "");
        String port = sharedPreferences.getString("port", "");
        smartTradeForAndroidUrl = "http://" + ip + ":" + port + "/";
    }

    /**
     * 初始化 webview
     */
    @SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
    private void initWebView(View view) {
        m_webview = (WebView) view.findViewById(R.id.myweb);
        m_webview.getSettings().setSupportZoom(false);
        m_webview.getSettings().setBuiltInZoomControls(false);
        // JavaScript must be on for both bridges added below to be reachable from the page.
        m_webview.getSettings().setJavaScriptEnabled(true);
        m_webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        m_webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        m_webview.getSettings().setAppCacheEnabled(true);
        // This is the same files-dir "/webcache" folder that AppBaseActivity.clearWebView deletes.
        final String cacheDirPath = getActivity().getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
        m_webview.getSettings().setAppCachePath(cacheDirPath);
        // 使用缓存的策略
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // The cache mode is chosen once, when the view is created; a later change in
            // connectivity does not update it.
            m_webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            m_webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 没有网络时优先使用缓存
            Toast.makeText(getActivity(), "您的网络未连接，请链接网络才能访问", Toast.LENGTH_SHORT).show();
        }

        // Pages reach these objects as window.myjavascript and window.android. m_handler must
        // already exist, because the bridge receives it here.
        m_webview.addJavascriptInterface(new MyJavaScriptBridge(getActivity(), m_handler), "myjavascript");
        m_webview.addJavascriptInterface(new webJavaScript(), "android");
        m_webview.setWebViewClient(new WebContentViewClient(this));
        m_webview.setWebChromeClient(new WebContentChromeClient(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent arg2) {
        // 更新数据操作
        switch (resultCode) {
        // The switch is on resultCode, not requestCode. The result Intent must carry a "key"
        // extra; when it contains "refresh", the page's global getData() is called.
        case 400: {

            String key = arg2.getExtras().getString("key");
            if (key.contains("refresh"))
                // 回调到js进行刷新数据
                m_webview.loadUrl("javascript:getData()");
        }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.above_menu:// 打开菜单
            if (getActivity() instanceof AppBaseActivity) {
                ((AppBaseActivity) getActivity()).openMenu();
            }

            break;
        // The title-bar refresh and the failure-screen refresh button both reload the stored full
        // url, and only when the network is available.
        case R.id.above_refresh:// 刷新数据
            if (NetworkUtils.isNetworkAvailable(getActivity())) {

                loadUrl(m_webview, url);
            } else {
                Toast.makeText(getActivity(), "您的网络未连接，请链接网络才能访问", Toast.LENGTH_SHORT).show();
            }

            break;
        case R.id.onload_refresh_btn:// 刷新数据
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                loadUrl(m_webview, url);
            } else {
                Toast.makeText(getActivity(), "您的网络未连接，请链接网络才能访问", Toast.LENGTH_SHORT).show();
            }

            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must come first, because sharedPreferences and smartTradeForAndroidUrl are used further
        // down in this method.
        GetAddress();
        view = inflater.inflate(R.layout.salesmanworkbench, null);
        btn_menu = (ImageButton) view.findViewById(R.id.above_menu);
        btn_refresh = (ImageButton) view.findViewById(R.id.above_refresh);
        btn_refresh.setOnClickListener(this);
        txt_title = (TextView) view.findViewById(R.id.above_title);
        bVi_menu = new BadgeView(getActivity(), btn_menu);
        // Shows the unread count once at creation; later updates arrive through ChanageMenuUI.
        BadgeUtil.showBadge(bVi_menu, MessageCountUtils.getUnreadMessageCount(getActivity()));

        btn_menu.setOnClickListener(this);
        mBridge = BridgeManager.getInstance();
        // Paired with removeListener in onDestroyView, so a destroyed view is not updated.
        mBridge.addListener(this);
        rl_onloadLayout = (RelativeLayout) view.findViewById(R.id.onload);// 等待加载的界面

        ll_onload_faiLayout = (LinearLayout) view.findViewById(R.id.onloadfaid);// 加载数据失败的界面
        btn_refreshButton = (Button) view.findViewById(R.id.onload_refresh_btn);// 刷新数据按钮
        btn_refreshButton.setOnClickListener(this);
        // The failure screen's refresh button starts hidden.
        btn_refreshButton.setVisibility(android.view.View.GONE);
        // 初始化handler
        initHandler();
        // 初始化改变WebView
        initWebView(view);
        callBackOpenToggle = CallBackOpenToggleManager.getInstance();

        // 获取URL地址！！！
        if (url == null) {
            // The url is null when getInstance was given null or the fragment was recreated
            // without it.
            url = sharedPreferences.getString("indexurl", "");
        }
        // 去掉开头的斜杠
        if (url.length() > 0 && String.valueOf(url.charAt(0)).equals("/")) {
            // replaceFirst removes only the first slash, which here is the leading one:
            // "/Mobile/a.html" becomes "Mobile/a.html".
            url = url.replaceFirst("/", "");
        }

        if (!url.startsWith(smartTradeForAndroidUrl)) {// 重建视图时url已是完整地址
            url = smartTradeForAndroidUrl + sharedPreferences.getString("basePath", "") + url;
        }

        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            loadUrl(m_webview, url);
        } else {
            Toast.makeText(getActivity(), "您的网络未连接，请链接网络才能访问", Toast.LENGTH_SHORT).show();
        }

        mcallBackCache = CacheCallbackManager.getInstance();
        // Lets AppBaseActivity's "清除缓存" menu item reach this fragment's clearWebViewCache.
        mcallBackCache.addListener(this);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        isdestory = true;
        mBridge.removeListener(this);
        mcallBackCache.removeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        isdestory = false;
        super.onStop();
    }

    final void loadUrl(final WebView webView, final String url) {
        // Posting queues the load on the WebView's UI-thread message queue; WebContentLoadRunnable
        // does the load.
        webView.post(new WebContentLoadRunnable(this, webView, url));
    }

    // Created when the fragment is constructed, so it exists before the bridge methods can post
    // login results or CLEAR_CACHE to it.
    private Handler handler = new WebContentHandler(this);

    /**
     * 弹出短信/拨号选择框
     */
    public void makePhonetel(final String phonenumber) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

        alert.setTitle(phonenumber);
        alert.setMessage(phonenumber);
        // The positive button is labelled "取消" and has no listener, so it only closes the dialog;
        // SMS and dial use the neutral and negative buttons.
        alert.setPositiveButton("取消", null);
        // 短信
        alert.setNeutralButton("短信", new WebContentSmsListener(this, phonenumber));
        // 电话
        alert.setNegativeButton("拨号", new WebContentCallListener(this, phonenumber));
        alert.create();
        alert.show();
    }


    public void Logout() {
        // Sends the same clear-login request as AppBaseActivity.logout: the stored username and
        // loginIdentity are URL-encoded into the query, there is no body, and the reply goes to
        // LogoutHandler.
        HttpHelper.postParams(smartTradeForAndroidUrl + "SmartTrade/Mobile/ClearLoginUser.aspx" + "?user_name="
                + UrlEncoder.encode(sharedPreferences.getString("username", "")) + "&loginIdentity="
                + UrlEncoder.encode(sharedPreferences.getString("loginIdentity", "")), null, new LogoutHandler(this));
    }

    /**
     * 初始化handler
     */
    private void initHandler() {
        // 接收JS桥传过来的消息
        m_handler = new WebContentStateHandler(this);
    }

    public void gotomenu() {
        // Does the same as the menu button, and only when hosted by AppBaseActivity.
        FragmentActivity activity = getActivity();
        if (activity instanceof AppBaseActivity) {
            ((AppBaseActivity) activity).openMenu();
        }
    }

    /**
     * 刷新菜单按钮上的最新消息总数
     */
    @Override
    public void ChanageMenuUI() {
        // Called through the BridgeManager listener to redraw the badge with the current unread
        // count.
        BadgeUtil.showBadge(bVi_menu, MessageCountUtils.getUnreadMessageCount(this.getActivity()));
    }

    @SuppressLint("ShowToast")
    public String getNewloginIdentity() {
        String loginidentity = sharedPreferences.getString("loginIdentity", "");

        try {
            // Copies the current loginIdentity into the stored profile JSON. If that text is not
            // valid JSON, the exception is caught, the preferences stay unchanged, and the
            // identity is still returned.
            JSONObject jsonObject = new JSONObject(sharedPreferences.getString("jsoninfomation", ""));
            jsonObject.put("loginIdentity", sharedPreferences.getString("loginIdentity", ""));
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // commit writes synchronously, so a following getUserInfo call sees the new value.
            editor.putString("jsoninfomation", jsonObject.toString()).commit();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return loginidentity;
    }

    @Override
    public void clearWebViewCache() {
        // Runs when the activity notifies CacheCallbackManager; the activity does the actual
        // clearing of this fragment's WebView.
        FragmentActivity activity = getActivity();
        if (activity instanceof AppBaseActivity) {
            ((AppBaseActivity) activity).clearWebView(m_webview);
        }

    }

}
