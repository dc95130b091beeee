/*
 * Lets the user edit the server host and port, test them, and store them in the ServerSetting
 * preferences before returning to the login screen. onCreate fills the fields from the stored ip
 * and port, or from defaults when no ip is stored, and onClick routes the save, back, test and
 * background taps. Saving writes ip, port and a base URL built from them. Testing posts to a fixed
 * page on the entered server and hands the reply to ConnectTestCallback. Every way out starts
 * LoginAppActivity and finishes this screen.
 */
package com.prirazo.smarttradehybrid.ui.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.prirazo.smarttradehybrid.R;
import com.prirazo.smarttradehybrid.Utils.http.HttpHelper;
import com.prirazo.smarttradehybrid.Utils.http.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

@SuppressLint({"CommitPrefEdits"})
public class IPAndPortActivity extends Activity implements
        android.view.View.OnClickListener, android.view.View.OnTouchListener {
    private ImageButton backButton1;
    private Button backButton2;
    private Button saveButton;
    private Button testButton;
    private EditText ipEditText;
    private EditText portEditText;
    private ImageView clearIpButton;
    private ImageView clearPortButton;
    private RelativeLayout serverSetLayout;
    // Dismissed and cleared in onDestroy when it is still set.
    ProgressDialog progressDialog;
    // Set true on every way out through onClick and in onDestroy; onKeyDown finishes without
    // setting it, which leaves it to onDestroy.
    boolean finishing;
    private SharedPreferences preferences;
    Handler handler;

    public IPAndPortActivity() {
        handler = new IPAndPortHandler(this);
    }

    private void saveSettings() {
        try {
            String smartTradeForAndroidUrl = "http://"
                    + ipEditText.getText().toString() + ":"
                    + portEditText.getText().toString() + "/";
            android.content.SharedPreferences.Editor editor = preferences
                    .edit();
            editor.putString("ip", ipEditText.getText().toString());
            editor.putString("port", portEditText.getText().toString());
            editor.putString(
                    "smartTradeForAndroidUrl", smartTradeForAndroidUrl);
            // commit() writes synchronously, so the values are on disk before onClick starts
            // LoginAppActivity.
            editor.commit();
            Toast.makeText(getApplicationContext(), "数据保存成功！", Toast.LENGTH_LONG).show();
        } catch (NumberFormatException e) {
            Toast.makeText(getApplicationContext(), "数据保存失败！", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            Toast.makeText(getApplicationContext(), "数据保存失败！", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    public void testConnection() {
        // The checks run in order: empty host, then empty port, then network. Only the first
        // failure is shown as a toast, and nothing is sent.
        if (ipEditText.getText().toString().equals("")) {
            Toast.makeText(this, "请输入IP地址！", Toast.LENGTH_SHORT).show();
        } else if (portEditText.getText().toString().equals("")) {
            Toast.makeText(this, "请输入端口！", Toast.LENGTH_SHORT).show();
        } else {
            if (NetworkUtils.isNetworkAvailable(this)) {
                // Posts no parameters to the fixed SalesmanWorkbench page on the entered host and
                // port; the outcome is left to ConnectTestCallback.
                HttpHelper.postParams(
                        "http://" + ipEditText.getText().toString() + ":"
                                + portEditText.getText().toString()
                                + "/SmartTrade/Mobile/SalesmanWorkbench.aspx",
                        null,
                        new ConnectTestCallback(this));
            } else {
                Toast.makeText(this, "您的网络未连接", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save_button:
                saveSettings();
                // Save and both back buttons leave the same way: start the login screen, mark
                // finishing, then finish.
                startActivity(new Intent(this, LoginAppActivity.class));
                finishing = true;
                finish();
                break;
            case R.id.back_button1:
            case R.id.back_button2:
                startActivity(new Intent(this, LoginAppActivity.class));
                finishing = true;
                finish();
                break;
            case R.id.serverset_relativelayout2:
                // A tap on the background layout hides the soft keyboard from whichever view holds
                // focus; with no focused view, nothing happens.
                View view2 = getCurrentFocus();
                InputMethodManager imm = (InputMethodManager) this
                        .getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null && view2 != null)
                    imm.hideSoftInputFromWindow(view2.getWindowToken(), 0);
                break;
            case R.id.test_button:
                testConnection();
                break;
            default:
                break;
        }
        return;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature 1 is the platform's no-title window feature, and it must be requested before
        // setContentView.
        requestWindowFeature(1);
        setContentView(R.layout.ip_and_port_set);
        backButton1 = (ImageButton) findViewById(R.id.back_button1);
        backButton2 = (Button) findViewById(R.id.back_button2);
        saveButton = (Button) findViewById(R.id.save_button);
        testButton = (Button) findViewById(R.id.test_button);
        ipEditText = (EditText) findViewById(R.id.ip_edittext);
        portEditText = (EditText) findViewById(R.id.port_edittext);
        clearIpButton = (ImageView) findViewById(R.id.serverSetting_clear_ipadress);
        clearPortButton = (ImageView) findViewById(R.id.serverSetting_clear_port);
        serverSetLayout = (RelativeLayout) findViewById(R.id.serverset_relativelayout2);
        backButton1.setOnClickListener(this);
        backButton2.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        testButton.setOnClickListener(this);
        serverSetLayout.setOnClickListener(this);
        clearIpButton.setOnTouchListener(this);
        clearPortButton.setOnTouchListener(this);
        // Mode 0 keeps the file private to the app; saveSettings writes the same file and keys.
        preferences = getSharedPreferences("ServerSetting", 0);
        // Only the stored ip decides the branch: when an ip is stored, the port is read as stored,
        // even if it is empty.
        if (preferences.getString("ip", "").equals("")) {
            ipEditText.setText("www.server.example");
            portEditText.setText("8888");
        } else {
            ipEditText.setText(preferences.getString(
                    "ip", ""));
            portEditText.setText(preferences
                    .getString("port", ""));
        }
        // Places the cursor after the last character of the host text.
        ipEditText.setSelection(ipEditText.getText().toString()
                .length());
    }

    @Override
    protected void onDestroy() {
        finishing = true;
        // A dialog still showing when the activity is destroyed leaks its window, so it is
        // dismissed first.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 and 0 are the back-key code and the key-down action; the event still goes on to the
        // superclass afterwards.
        if (keyCode == 4 && event.getAction() == 0) {
            startActivity(new Intent(this, LoginAppActivity.class));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        // Clearing happens on any touch event that reaches the icon, not just a completed tap.
        // False is returned in every case, so the touch is never consumed.
        switch (view.getId()) {
            case R.id.serverSetting_clear_ipadress:
                ipEditText.setText("");
                return false;

            case R.id.serverSetting_clear_port:
                portEditText.setText("");
                break;

            default:
                return false;
        }
        return false;
    }
}
