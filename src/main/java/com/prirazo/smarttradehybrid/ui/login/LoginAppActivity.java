/*
 * Runs the login screen: it binds the views, pre-fills the user name, starts a status-polling
 * thread and asks the saved server address for its init parameters. The reply decides whether the
 * verification-code row and the GPS address row are shown, and whether the login button is
 * enabled. Clicks go through one onClick switch. Login posts the user name, the DES-encrypted
 * password, optional coordinates and the push registration ID. On a success reply,
 * handleLoginResponse writes the session fields to the "ServerSetting" preferences, registers the
 * push token with the server and hands over to AppBaseActivity, while location fixes and address
 * text arrive through the MapEventDispatcher listener and wait in fields until login.
 */
package com.prirazo.smarttradehybrid.ui.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.loopj.android.http.RequestParams;
import com.prirazo.smarttradehybrid.R;
import com.prirazo.smarttradehybrid.Utils.LocationHelper;
import com.prirazo.smarttradehybrid.Utils.UrlEncoder;
import com.prirazo.smarttradehybrid.Utils.crypto.DesEncryptor;
import com.prirazo.smarttradehybrid.Utils.dispatcher.MapEventDispatcher;
import com.prirazo.smarttradehybrid.Utils.http.HttpHelper;
import com.prirazo.smarttradehybrid.Utils.http.NetworkUtils;
import com.prirazo.smarttradehybrid.ui.base.AppBaseActivity;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State is shared through fields: applyServerParams sets needClientIdentifier and needGpsWhenLogin
 * and doLogin reads them; the listener callbacks fill the coordinates and address; initPush fills
 * deviceToken, which every login post carries.
 */
@SuppressLint({"HandlerLeak", "ShowToast", "CommitPrefEdits", "DefaultLocale"})
public class LoginAppActivity extends Activity implements View.OnClickListener, MapEventDispatcher.EventListener {
    public ImageView usernameClearView, passwordClearView, verifyClearView;
    EditText userNameEdit, passwordEdit, testNumEdit;
    SharedPreferences preferences;
    ProgressDialog progressDialog;
    private boolean gpsEnabled;
    public boolean active = true;
    Handler uiHandler = new LoginAppHandler(this);
    private String userNameValue, passwordValue, testNumberValue;
    Button loginButton;
    private Button settingsButton;
    TextView reconnectText, connectStatusText;
    String serverUrl;
    // doLogin compares the typed code to this value exactly. It starts empty and doLogin rejects
    // empty input first, so no typed code can match until something assigns a non-empty value
    // here.
    String verifyCode = "";
    String phoneNumber;
    String resultText = "";
    // Starts true, so until the server parameters are applied doLogin takes the verification-code
    // branch, even though initViews hides that row.
    private boolean needClientIdentifier = true;
    private boolean needGpsWhenLogin;
    private Button getCodeButton;
    CodeCountDownTimer codeTimer;
    // Last fix passed to onLocationChanged. Both stay 0.0 until the first callback, and doLogin
    // sends whatever they hold when the server requires GPS.
    private double latitude, longitude;
    // Address text from onStatus, posted as "loginPlace" when GPS is required.
    private String loginPlace = "";
    private MapEventDispatcher locationManagerHelper;
    private ImageView savePasswordIcon;
    // Toggled by the icon and the label in onClick, saved under "savspassword" on a successful
    // login, and read back in onCreate to restore the password.
    private boolean savePasswordChecked;
    private TextView savePasswordText;
    private TextView addressText;
    private TextView versionText;
    private ImageView addressIcon;
    private TextView testNumberLabel;
    // Set on every path that leaves the screen: successful login, opening settings, the second
    // back press and onDestroy.
    boolean exiting;
    private boolean handled = false;
    private LocationHelper gpsLocator;
    private LinearLayout longin_linearlayout_ui;
    private String deviceToken = "";
    // Time of the first back press; onKeyDown measures a 2000 ms window from it.
    private long lastBackPressTime = 0; // 最后按下返回键的时间

    // Drives the get-code button for the resend lockout. Each tick keeps the button unclickable
    // and shows the whole seconds left, and onFinish restores the label and makes it clickable
    // again.
    class CodeCountDownTimer extends CountDownTimer { //倒计时器

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onFinish() {
            getCodeButton.setText("获取");
            getCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCodeButton.setClickable(false);
            // Integer division drops the fraction, so 59,400 ms left shows as "59秒".
            getCodeButton.setText((millisUntilFinished / 1000) + "秒");
        }

    }

    // A null or empty versionName and a failed package lookup both give "", so the version label
    // never receives null.
    private String getAppVersion(Context context) {
        String versionName = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionName = pi.versionName;
            if (TextUtils.isEmpty(versionName)) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    // Only the GPS provider is checked. When GPS is off, the login button is greyed and disabled
    // before the dialog appears, and the dialog's two buttons go to LocationSettingsListener and
    // LoginNoopListener. applyServerParams calls this only when the server demands GPS at login.
    public void showGpsWarning() {
        LocationManager locationManager = (LocationManager)
                getSystemService(Context.LOCATION_SERVICE);
        gpsEnabled = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gpsEnabled) {
            loginButton.setEnabled(false);
            loginButton.setBackgroundColor(Color.GRAY);
            AlertDialog.Builder builder = new Builder(LoginAppActivity.this);
            builder.setTitle("温馨提示");
            builder.setMessage("由于您的GPS未打开，可能会影响到您的定位偏差，建议您打开GPS功能");
            builder.setPositiveButton("确定", new LocationSettingsListener(this));
            builder.setNegativeButton("取消", new LoginNoopListener(this));
            builder.show();
        }
    }

    // MapEventDispatcher calls this once onCreate registers the listener. It only stores the fix;
    // nothing is sent until doLogin reads the fields.
    @Override
    public void onLocationChanged(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    // The address is both shown in the address row and kept for the next login post.
    @Override
    public void onStatus(String address) {
        loginPlace = address;
        addressText.setText(address);
    }

    // Does nothing when offline. The password is DES-encrypted under a fixed key and then
    // URL-encoded; if encryption throws, an empty password is sent. The loginIdentity saved by
    // handleLoginResponse is appended, so this must run after that commit.
    public void registerDeviceToken(String userName, String password,
                                    String token) { // 上传设备token
        if (NetworkUtils.isNetworkAvailable(this)) {
            String passwd = "";
            try {
                passwd = DesEncryptor.encrypt(password.getBytes(), "YOUR_KEY".getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }
            String url = serverUrl + "SmartTrade/Mobile/Main.aspx?act=setAndroidToken"
                    + "&user_name=" + UrlEncoder.encode(userName)
                    + "&user_password=" + UrlEncoder.encode(passwd) + "&token="
                    + token + "&loginIdentity="
                    + preferences.getString("loginIdentity", "");
            HttpHelper.postParams(url, null, new EmptyResponseCallback(this));
        }

    }

    // Needs initViews to have run first, because the edits and preferences are bound there. The
    // user name comes from the saved "username", or "admin" when nothing is saved.
    public void initInputs() {
        passwordEdit.setOnEditorActionListener(new PasswordEnterListener(this));
        testNumEdit.setOnEditorActionListener(new UsernameEnterListener(this));
        if (preferences.getString("username", "").equals("")) {
            userNameEdit.setText("admin");
            userNameValue = "admin";
        } else {
            userNameEdit.setText(preferences.getString("username", ""));
            userNameValue = preferences.getString("username", "");
        }
        // A plain background thread, started once each time the activity is created.
        new Thread(new StatusPollingTask(this)).start();// 启动线程
    }

    // Expects a JSON array whose first object holds the booleans NeedClientidentifier and
    // NeedGPSWhenLogin and the string ServerVersion. An empty array or a missing key throws
    // JSONException, which is only logged. Fields assigned before the throw keep their new values,
    // and the views stay as they were.
    public void applyServerParams(String result) {
        try {
            JSONObject obj;
            JSONArray ary = new JSONArray(result);
            obj = (JSONObject) ary.get(0);
            needClientIdentifier = obj.getBoolean("NeedClientidentifier");
            needGpsWhenLogin = obj.getBoolean("NeedGPSWhenLogin");
            String ServerVersion = obj.getString("ServerVersion");
            if ((!needClientIdentifier)) {
                getCodeButton.setVisibility(View.INVISIBLE);
                testNumEdit.setVisibility(View.INVISIBLE);
                testNumberLabel.setVisibility(View.INVISIBLE);
            } else if (needClientIdentifier) {
                getCodeButton.setVisibility(View.VISIBLE);
                testNumEdit.setVisibility(View.VISIBLE);
                testNumberLabel.setVisibility(View.VISIBLE);
            }
            // When GPS is required, the warning runs first, then a LocationHelper is created for
            // this activity and the address row is shown.
            if (needGpsWhenLogin) {
                showGpsWarning();
                gpsLocator = new LocationHelper(LoginAppActivity.this);
                addressIcon.setVisibility(View.VISIBLE);
                addressText.setVisibility(View.VISIBLE);
            } else {
                addressIcon.setVisibility(View.GONE);
                addressText.setVisibility(View.GONE);
            }
            String[] ary2 = ServerVersion.split("\\.");
            String versionDigits = "";
            for (int i = 0; i < ary2.length; i++) {
                versionDigits += ary2[i];
            }
            if (Integer.parseInt(versionDigits) < 8320) {
                loginButton.setEnabled(false);
                loginButton.setBackgroundColor(Color.GRAY);
                AlertDialog alert = new Builder(LoginAppActivity.this).create();
                alert.setTitle("错误!");
                alert.setMessage("您的易宝服务器端版本太低(最低可支持版本为v8.3.2.0)，请升级您的服务器端软件，谢谢！");
                alert.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
                        new LoginRetryListener(this));
                alert.show();
                return;
            } else {
                // Enabling the button here also undoes the grey state that showGpsWarning may have
                // just applied above.
                loginButton.setEnabled(true);
                loginButton
                        .setBackgroundResource(R.drawable.login_selector_for_login_button);
            }

        } catch (JSONException e) {

            e.printStackTrace();
        }

    }

    // Must run before anything that reads preferences or serverUrl. The code row and the
    // connection status are hidden until the server reply or a network failure decides otherwise.
    public void initViews() {
        getCodeButton = (Button) findViewById(R.id.getButton);
        loginButton = (Button) findViewById(R.id.loginButton);
        settingsButton = (Button) findViewById(R.id.setButton);
        usernameClearView = (ImageView) findViewById(R.id.login_clear_userName);
        passwordClearView = (ImageView) findViewById(R.id.login_clear_passWord);
        verifyClearView = (ImageView) findViewById(R.id.login_clear_testNumber);
        addressIcon = (ImageView) findViewById(R.id.login_adress_img);

        userNameEdit = (EditText) findViewById(R.id.userName);
        passwordEdit = (EditText) findViewById(R.id.passWord);
        testNumEdit = (EditText) findViewById(R.id.testNum);
        savePasswordIcon = (ImageView) findViewById(R.id.is_save_password_iv);
        savePasswordText = (TextView) findViewById(R.id.is_save_password_tv);
        connectStatusText = (TextView) findViewById(R.id.serverconnect_text);

        reconnectText = (TextView) findViewById(R.id.serverconnect_reconnet);
        testNumberLabel = (TextView) findViewById(R.id.textView4);
        addressText = (TextView) findViewById(R.id.login_adress_txt);
        versionText = (TextView) findViewById(R.id.versionsname); // 显示版本信息
        longin_linearlayout_ui = (LinearLayout) findViewById(R.id.longin_linearlayout_ui);


        getCodeButton.setVisibility(View.INVISIBLE);//隐藏验证码 和 获取验证码 这个功能
        testNumEdit.setVisibility(View.INVISIBLE);
        testNumberLabel.setVisibility(View.INVISIBLE);
        connectStatusText.setVisibility(View.INVISIBLE);
        reconnectText.setVisibility(View.INVISIBLE);
        // Mode 0 is private mode. The same file holds the server address, the saved credentials
        // and the session fields written after login.
        preferences = getSharedPreferences("ServerSetting", 0);
        serverUrl = preferences.getString("smartTradeForAndroidUrl",
                ""); // 服务器地址
        longin_linearlayout_ui.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        reconnectText.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        usernameClearView.setOnClickListener(this);
        passwordClearView.setOnClickListener(this);
        verifyClearView.setOnClickListener(this);
        userNameEdit.setOnClickListener(this);
        passwordEdit.setOnClickListener(this);
        testNumEdit.setOnClickListener(this);
        versionText.setText(getAppVersion(LoginAppActivity.this));
        savePasswordIcon.setOnClickListener(this);
        savePasswordText.setOnClickListener(this);
        // Runs last, so deviceToken is filled before any login can be posted.
        initPush();
    }

    // When offline, the screen shows the failure, disables and greys the login button, and reveals
    // the reconnect link, which hides itself and calls this again. When online, a post with no
    // parameters goes out and its reply goes to ServerConnectCallback.
    public void requestServerInfo(String url) {
        if (!NetworkUtils.isNetworkAvailable(LoginAppActivity.this)) {
            Toast.makeText(LoginAppActivity.this, "您的网络未连接，请检查网络，谢谢！",
                    Toast.LENGTH_SHORT).show();
            connectStatusText.setText("网络未连接..");
            connectStatusText.setVisibility(View.VISIBLE);
            loginButton.setEnabled(false);
            reconnectText.setVisibility(View.VISIBLE);
            loginButton.setBackgroundColor(Color.GRAY);
        } else {
            HttpHelper.postParams(url, null, new ServerConnectCallback(this));
        }
    }

    // Always re-reads the edits, so cleared or edited fields take effect. The two branches differ
    // only in requiring and checking the verification code; both post to LoginHybrid.aspx
    // asynchronously.
    public void doLogin() {
        if (needGpsWhenLogin && !loginPlace.equals("") && latitude != 0) {
        }
        userNameValue = userNameEdit.getText().toString();
        passwordValue = passwordEdit.getText().toString();
        if (!NetworkUtils.isNetworkAvailable(LoginAppActivity.this)) {
            Toast.makeText(LoginAppActivity.this, "您的网络未连接", Toast.LENGTH_SHORT)
                    .show();
        } else {
            if (needClientIdentifier) {
                testNumberValue = testNumEdit.getText().toString();
                userNameValue = userNameEdit.getText().toString();
                passwordValue = passwordEdit.getText().toString();
                // All three fields are required on this branch; an empty one stops the post before
                // the code is compared.
                if ((userNameValue.equals(""))
                        || (passwordValue.equals(""))
                        || (testNumberValue.equals(""))) {
                    Toast.makeText(LoginAppActivity.this, "请将内容输入完整！",
                            Toast.LENGTH_SHORT).show();
                } else if ((testNumberValue.equals(verifyCode))) {
                    RequestParams params = new RequestParams();
                    params.put("user_name", userNameValue);
                    // If encryption throws, "user_password" is left out of the post entirely.
                    try {
                        params.put("user_password", DesEncryptor.encrypt(passwordValue.getBytes(), "YOUR_KEY".getBytes()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Coordinates are added only when the server asked for GPS, and they are still
                    // 0.0 if no fix has arrived yet.
                    if (needGpsWhenLogin) {
                        params.put("lat", Double.valueOf(latitude));
                        params.put("lon", Double.valueOf(longitude));
                        params.put("loginPlace", loginPlace);
                    }
                    params.put("deviceToken", deviceToken);
                    params.put("deviceType", "2");
                    HttpHelper.postParamsAsync(serverUrl + "SmartTrade/Mobile/LoginHybrid.aspx", params, new LoginResponseHandler(this));
                } else
                    Toast.makeText(LoginAppActivity.this, "你输入的验证码有误，请重新输入",
                            Toast.LENGTH_SHORT).show();
            } else {
                userNameValue = userNameEdit.getText().toString();
                passwordValue = passwordEdit.getText().toString();
                // Without the code requirement, the user name is checked first, then the password,
                // so only the first missing field is reported.
                if (userNameValue.equals("")) {
                    Toast.makeText(LoginAppActivity.this, "请输入用户名！",
                            Toast.LENGTH_SHORT).show();
                } else if (passwordValue.equals("")) {
                    Toast.makeText(LoginAppActivity.this, "请输入密码！",
                            Toast.LENGTH_SHORT).show();
                } else {
                    RequestParams params = new RequestParams();
                    params.put("user_name", userNameValue);
                    try {
                        params.put("user_password", DesEncryptor.encrypt(passwordValue.getBytes(), "YOUR_KEY".getBytes()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (needGpsWhenLogin) {
                        params.put("lat", Double.valueOf(latitude));
                        params.put("lon", Double.valueOf(longitude));
                        params.put("loginPlace", loginPlace);
                    }
                    params.put("deviceToken", deviceToken);
                    params.put("deviceType", "2");
                    HttpHelper.postParamsAsync(serverUrl + "SmartTrade/Mobile/LoginHybrid.aspx", params, new LoginResponseCallback(this));

                }
            }
        }
    }

    // Expects an object holding a "loginmessage" object whose string "code" is "true" on success.
    // For example, {"loginmessage":{"code":"false","message":"locked"}} shows "locked" in a
    // dialog. A missing key, including any of the success fields, lands in the catch and shows the
    // no-permission dialog instead.
    public void handleLoginResponse(String para) {
        try {
            JSONObject json = new JSONObject(para);
            json = json.getJSONObject("loginmessage");
            String code = json.getString("code");
            String message = json.getString("message");

            // login success
            if (code.equals("true")) {
                String loginID = json.getString("loginIdentity");
                String opeID = json.getString("opeID");
                String branchID = json.getString("branchID");
                String userName = json.getString("trueName");
                String customerCode = json.getString("customerCode");
                String basePath = json.getString("basePath");
                // Saves the user name and password as typed in the edits, not the encrypted form.
                // The whole raw reply goes under "items" and the inner loginmessage object under
                // "jsoninfomation".
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("username", userNameEdit.getText().toString()); // 用户名
                editor.putString("password", passwordEdit.getText().toString()); // 密码
                editor.putString("loginIdentity", loginID); // 用户标识
                editor.putString("opeID", opeID); // 操作者ID
                editor.putString("branchID", branchID); // 营业部ID
                editor.putString("customerCode", customerCode);
                editor.putString("items", para);
                editor.putString("opeName", userName); // 操作者名
                editor.putBoolean("islogin", true);
                editor.putBoolean("savspassword", savePasswordChecked);
                editor.putString("basePath", basePath);
                editor.putString("jsoninfomation", json.toString()); // 添加到文件中
                // commit writes synchronously, so registerDeviceToken below can read loginIdentity
                // back from the preferences.
                editor.commit();
                exiting = true;
                // Cleared only after being saved above; registerDeviceToken reads the credentials
                // from preferences, not from the edits.
                passwordEdit.setText("");
                testNumEdit.setText("");
                registerDeviceToken(preferences.getString("username", ""), preferences.getString("password", ""), JPushInterface.getRegistrationID(LoginAppActivity.this));
                Intent intent = new Intent(LoginAppActivity.this, AppBaseActivity.class);
                Bundle bundle = new Bundle();
                // AppBaseActivity receives "bool" set to true in its extras.
                bundle.putBoolean("bool", true);
                intent.putExtras(bundle);
                startActivity(intent);
                // Finishing removes the login screen, so back from the next screen does not return
                // here.
                LoginAppActivity.this.finish();
            } else {
                Builder builder = new Builder(this);
                builder.setMessage(message);
                builder.setPositiveButton("确认", new LoginDismissListener(this));
                builder.show();

            }
        } catch (JSONException e) {
            e.printStackTrace();
            Builder builder = new Builder(LoginAppActivity.this);
            builder.setMessage("对不起，您的账号没有权限使用本应用，如有疑问，请与管理员联系，谢谢！");
            builder.setPositiveButton("确认", new LoginCancelListener(this));
            builder.show();
        }
    }

    // Push is resumed if it was stopped. The registration ID read at this moment is kept in
    // deviceToken and sent with every later login from this screen.
    public void initPush() {
        JPushInterface.init(this);
        if (JPushInterface.isPushStopped(LoginAppActivity.this)) {
            JPushInterface.resumePush(LoginAppActivity.this);
        }
        deviceToken = JPushInterface.getRegistrationID(LoginAppActivity.this); //获取设备唯一识别码
        Log.e("设备唯一识别码", "===" + deviceToken + "====");
        if (deviceToken != "") {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 点击空白区域隐藏键盘隐藏，点击空白地方，自动收回键盘的代码
            case R.id.longin_linearlayout_ui:
                // Tapping the blank root layout hides the keyboard for whichever view has focus;
                // with no focused view nothing happens.
                View view = getCurrentFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null && view != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                break;
            case R.id.login_clear_userName:
                userNameEdit.setText("");
                break;
            case R.id.login_clear_passWord:
                passwordEdit.setText("");
                break;
            case R.id.login_clear_testNumber:
                testNumEdit.setText("");
                break;
            case R.id.getButton:
                // A user name is required before a code is requested, and the countdown and
                // sending thread start only when the network is up.
                if (userNameEdit.getText() == null
                        || userNameEdit.getText().toString().equals("")) {
                    Toast.makeText(LoginAppActivity.this, "请输入用户名，谢谢！",
                            Toast.LENGTH_SHORT).show();
                } else {
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        // 60,000 ms total with a 1,000 ms tick gives a lockout of about a minute,
                        // with the label counting down once a second.
                        codeTimer = new CodeCountDownTimer(60 * 1000, 1000);
                        codeTimer.start();
                        new Thread(new VerifyCodeSendTask(this)).start();
                    } else {
                        Toast.makeText(LoginAppActivity.this, "您的网络未连接",
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.serverconnect_reconnet:
                // The link hides itself before retrying; requestServerInfo shows it again if the
                // network is still down.
                reconnectText.setVisibility(View.INVISIBLE);
                requestServerInfo(serverUrl
                        + "SmartTrade/Mobile/Main.aspx?act=getInitParam");
                break;
            case R.id.loginButton:
                doLogin();
                break;
            case R.id.setButton:
                // Opens the server address screen and finishes this one, so serverUrl is read
                // fresh when the login screen is created again.
                startActivity(new Intent(LoginAppActivity.this,
                        IPAndPortActivity.class));
                LoginAppActivity.this.finish();
                exiting = true;
                break;
            // The label and the icon share the same toggle, so tapping either flips
            // savePasswordChecked and swaps the icon.
            case R.id.is_save_password_tv:
                if (savePasswordChecked) {
                    savePasswordIcon.setImageResource(R.drawable.sava_password_box);
                    savePasswordChecked = false;
                } else {
                    savePasswordIcon.setImageResource(R.drawable.sava_password_yes);
                    savePasswordChecked = true;
                }
                break;
            case R.id.is_save_password_iv:
                if (savePasswordChecked) {
                    savePasswordIcon.setImageResource(R.drawable.sava_password_box);
                    savePasswordChecked = false;
                } else {
                    savePasswordIcon.setImageResource(R.drawable.sava_password_yes);
                    savePasswordChecked = true;
                }
                break;
        }
    }

    // The order matters. initViews binds the views and loads preferences, initInputs needs both,
    // and the server request needs serverUrl. The saved password is restored after the edits
    // exist, and the cursor moves to the end of the pre-filled text last.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.app_login);
        initViews();
        initInputs();
        requestServerInfo(serverUrl
                + "SmartTrade/Mobile/Main.aspx?act=getInitParam");
        // "savspassword" is the key handleLoginResponse writes; when it is true, the stored plain
        // password is put back into the edit.
        if (preferences.getBoolean("savspassword", false)) {
            savePasswordIcon.setImageResource(R.drawable.sava_password_yes);
            passwordEdit.setText(preferences.getString("password", ""));
            savePasswordChecked = true;
        } else {
            savePasswordIcon.setImageResource(R.drawable.sava_password_box);
        }
        // Registers this activity as the dispatcher's listener, so onLocationChanged and onStatus
        // start receiving updates.
        locationManagerHelper = MapEventDispatcher.getInstance();
        locationManagerHelper.setListener(LoginAppActivity.this);
        userNameEdit.setSelection(userNameEdit.getText().toString().length());
        passwordEdit.setSelection(passwordEdit.getText().toString().length());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        exiting = true;
        super.onDestroy();
    }

    // Back is caught on ACTION_DOWN. A second press within 2000 ms exits the process; otherwise a
    // toast appears and the window restarts. For example, presses 1,500 ms apart exit, while
    // presses 2,500 ms apart just show the toast again.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                Toast.makeText(LoginAppActivity.this.getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                exiting = true;
                finish();
                // System.exit ends the whole process, not just this activity.
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics pause and resume are called in matching lifecycle callbacks so session timing
        // stays paired.
        MobclickAgent.onPause(LoginAppActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(LoginAppActivity.this);
    }

}
