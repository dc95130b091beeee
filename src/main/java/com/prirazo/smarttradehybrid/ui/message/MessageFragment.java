package com.prirazo.smarttradehybrid.ui.message;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.readystatesoftware.viewbadger.BadgeView;
import com.prirazo.smarttradehybrid.R;
import com.prirazo.smarttradehybrid.adapter.MessageAdapter;
import com.prirazo.smarttradehybrid.Utils.BadgeUtil;
import com.prirazo.smarttradehybrid.Utils.MessageCountUtils;
import com.prirazo.smarttradehybrid.Utils.UrlEncoder;
import com.prirazo.smarttradehybrid.Utils.callback.BridgeManager;
import com.prirazo.smarttradehybrid.Utils.callback.BridgeManager.MenuUiListener;
import com.prirazo.smarttradehybrid.Utils.callback.MessageCache;
import com.prirazo.smarttradehybrid.Utils.http.HttpHelper;
import com.prirazo.smarttradehybrid.Utils.http.NetworkUtils;
import com.prirazo.smarttradehybrid.db.DBHelper;
import com.prirazo.smarttradehybrid.ui.base.AppBaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 消息中心的主界面：显示消息列表和未读消息的数目，以及点击界面时的操作处理
 */
@SuppressLint({ "NewApi", "HandlerLeak" })
public class MessageFragment extends Fragment implements View.OnClickListener, View.OnTouchListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, MenuUiListener {
    private View rootView;
    private ArrayList<HashMap<String, String>> typeThreeMessages = new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> typeNineMessages = new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> typeTwoMessages = new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> typeEightMessages = new ArrayList<HashMap<String, String>>();
    private int currentTab = 0;// 0代表全部，1代表typeTwoMessages，2代表typeThreeMessages，3代表typeEightMessages，4代表typeNineMessages
    private ImageButton deleteButton;// 清空所有消息的按钮
    private ImageButton menuButton;// 菜单按钮
    private Button logoutButton;// 注销
    ProgressDialog progressDialog;
    private ListView listView;// 消息列表
    private Spinner spinner;
    private ArrayAdapter<String> spinnerAdapter;
    ArrayList<HashMap<String, String>> visibleMessages = new ArrayList<HashMap<String, String>>();// 当前可以显示的数据
    private ArrayList<HashMap<String, String>> allMessages = new ArrayList<HashMap<String, String>>();// 全部消息（不含类型为1的消息）
    MessageAdapter messageAdapter;
    String serverUrl;
    DBHelper dbHelper;
    Handler handler = new MessageHandler(this);
    BadgeView badgeView;//显示未读的消息的标签的显示控件
    SharedPreferences prefs;
    private int unreadCount;//当前选中的tab中未读消息的数量
    private BridgeManager menuNotifier;
    private MessageCache unreadRefresher;
    boolean viewDestroyed;

    private void loadMessages() {
        if (allMessages != null || allMessages.size() != 0) {
            visibleMessages.clear();
            allMessages.clear();
            typeTwoMessages.clear();
            typeThreeMessages.clear();
            typeNineMessages.clear();
            typeEightMessages.clear();
        }
        String table = "message";
        String[] col = {"_id", "message_message", "nofition_content", "message_time", "message_isread",
                "message_type", "message_callid", "message_customerCode", "calMovementTypeID", "messagre_userid",
                "message_calUrl"};
        Cursor cursor = dbHelper.query(table, col, null, null);
        ArrayList<HashMap<String, String>> unreadMessages = new ArrayList<HashMap<String, String>>();// 全部消息的用来倒序显示的临时使用的数组
        ArrayList<HashMap<String, String>> typeTwoTemps = new ArrayList<HashMap<String, String>>();// typeTwo消息的用来倒序显示的临时使用的数组
        ArrayList<HashMap<String, String>> typeThreeTemps = new ArrayList<HashMap<String, String>>();// typeThree消息的用来倒序显示的临时使用的数组
        ArrayList<HashMap<String, String>> typeNineTemps = new ArrayList<HashMap<String, String>>();// typeNine消息的用来倒序显示的临时使用的数组
        ArrayList<HashMap<String, String>> typeEightTemps = new ArrayList<HashMap<String, String>>();// typeEight消息的用来倒序显示的临时使用的数组
        while (cursor.moveToNext()) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("_id", cursor.getString(cursor.getColumnIndex("_id")));
            map.put("nofition_content", cursor.getString(cursor.getColumnIndex("nofition_content")));
            map.put("message_isread", cursor.getString(cursor.getColumnIndex("message_isread")));
            map.put("message_time", cursor.getString(cursor.getColumnIndex("message_time")));
            map.put("message_message", cursor.getString(cursor.getColumnIndex("message_message")));
            map.put("message_callid", cursor.getString(cursor.getColumnIndex("message_callid")));
            map.put("calMovementTypeID", cursor.getString(cursor.getColumnIndex("calMovementTypeID")));
            map.put("message_type", cursor.getString(cursor.getColumnIndex("message_type")));
            map.put("message_calUrl", cursor.getString(cursor.getColumnIndex("message_calUrl")));
            // 只取当前客户和用户的消息，以及类型为9的消息
            if (cursor.getString(cursor.getColumnIndex("message_customerCode")).equals(
                    prefs.getString("customerCode", ""))
                    && cursor.getString(cursor.getColumnIndex("messagre_userid")).equals(prefs.getString("username", ""))
                    || cursor.getString(cursor.getColumnIndex("message_type")).equals("9")) {
                if (cursor.getString(cursor.getColumnIndex("message_type")).equals("2")) {
                    typeTwoTemps.add(map);
                } else if (cursor.getString(cursor.getColumnIndex("message_type")).equals("3")) {
                    typeThreeTemps.add(map);
                } else if (cursor.getString(cursor.getColumnIndex("message_type")).equals("9")) {
                    typeNineTemps.add(map);
                } else if (cursor.getString(cursor.getColumnIndex("message_type")).equals("8")) {
                    typeEightTemps.add(map);
                }
                // 不存储类型为1的消息
                if (!cursor.getString(cursor.getColumnIndex("message_type")).equals("1")) {
                    unreadMessages.add(map);
                }
            }
        }
        cursor.close();
        // 把各临时数组中的消息倒序放到对应的集合里面用来显示
        for (int i = typeTwoTemps.size() - 1; i >= 0; i--) {
            typeTwoMessages.add(typeTwoTemps.get(i));
        }
        for (int i = typeThreeTemps.size() - 1; i >= 0; i--) {
            typeThreeMessages.add(typeThreeTemps.get(i));
        }
        for (int i = typeNineTemps.size() - 1; i >= 0; i--) {
            typeNineMessages.add(typeNineTemps.get(i));
        }
        for (int i = unreadMessages.size() - 1; i >= 0; i--) {
            allMessages.add(unreadMessages.get(i));
        }
        for (int i = typeEightTemps.size() - 1; i >= 0; i--) {
            typeEightMessages.add(typeEightTemps.get(i));
        }
    }

    //未读信息更新后改变界面的显示，对未读信息的数目进行显示
    @Override
    public void ChanageMenuUI() {
        BadgeUtil.showBadge(badgeView, MessageCountUtils.getUnreadMessageCount(getActivity()));
        selectTab(currentTab);
    }

    // 初始化服务器链接地址
    public void initServerUrl() {
        prefs = getActivity().getSharedPreferences("ServerSetting", Context.MODE_PRIVATE);
        String serverip = prefs.getString("ip", "");
        String serverport = prefs.getString("port", "");
        serverUrl = "http://" + serverip + ":" + serverport + "/";
    }

    //由onItemSelected调用，对当前处于那个tab有一个显示列表，选定要显示的列表中的相应的数据
    public void selectTab(int currentTab) {
        this.currentTab = currentTab;
        if(visibleMessages!= null || visibleMessages.size() != 0){
            visibleMessages.clear();
        }

        loadMessages();// 重新加载消息到相应的集合里面

        switch (currentTab) {
            case 0:
                visibleMessages.addAll(allMessages);// 把全部消息放到集合中用来显示
                break;
            case 1:
                visibleMessages.addAll(typeTwoMessages);
                break;
            case 2:
                visibleMessages.addAll(typeThreeMessages);
                break;
            case 3:
                visibleMessages.addAll(typeEightMessages);
                break;
            case 4:
                visibleMessages.addAll(typeNineMessages);
                break;
        }
        unreadCount = 0;
        for (int i = 0; i < visibleMessages.size(); i++) {
            if (visibleMessages.get(i).get("message_isread").equals("0")) {
                unreadCount = unreadCount + 1;
            }
        }

        BadgeUtil.showBadge(badgeView, String.valueOf(unreadCount));
        //更新主页面的未读消息的显示
        unreadRefresher.refresh();
        messageAdapter.notifyDataSetChanged();// 将数据显示在界面上
    }

    // 返回客户端未读消息数(服务端记录)
    public void sendMessageCount(String noticeCount) {
        String id = prefs.getString("opeID", "");
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "您的网络未连接", Toast.LENGTH_SHORT).show();
            return;
        }

        String url = serverUrl + "SmartTrade/Mobile/Main.aspx?act=setAndroidMsgCount&opeID=" + id + "&msgCount="
                + noticeCount + "&loginIdentity=" + prefs.getString("loginIdentity", "");
        HttpHelper.postParams(url, null, new MessageCountResponseHandler(this));
    }

    // 注销 Logout
    public void clearLoginUser() {
        String Url = serverUrl + "SmartTrade/Mobile/ClearLoginUser.aspx";
        Url += "?user_name=" + UrlEncoder.encode(prefs.getString("username", "")) + "&loginIdentity="
                + UrlEncoder.encode(prefs.getString("loginIdentity", ""));
        HttpHelper.postParams(Url, null, new LogoutResponseHandler(this));
    }

    public void markReadAndRefresh(int position) {
        int unreadCounts = 0;// 当前消息列表中未读消息的数量
        for (int i = 0; i < visibleMessages.size(); i++) {
            if (visibleMessages.get(i).get("message_isread").equals("0")) {
                unreadCounts = unreadCounts + 1;
            }
        }
        //刷新未读的消息的数

        BadgeUtil.showBadge(badgeView, String.valueOf(unreadCounts));
        //更新主页面的消息的显示
        unreadRefresher.refresh();


        int num = 0;
        for (int i = 0; i < allMessages.size(); i++) {
            if (allMessages.get(i).get("message_isread").equals("0")) {
                num = num + 1;
            }
        }
        if (visibleMessages.get(position).get("message_isread").equals("0"))
            num = num - 1;
        sendMessageCount(num + "");

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("message_isread", num + "");// 当前全部未读数据依赖于全部消息里面的isRead状态
        editor.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_delecte_ibt:
                AlertDialog confirmDeleteAllMessageDialog = new AlertDialog.Builder(getActivity()).create();
                confirmDeleteAllMessageDialog.setTitle("温馨提示:");
                confirmDeleteAllMessageDialog.setMessage("您是否要永久删除所有的消息，删除后将无法还原");
                confirmDeleteAllMessageDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "确定",
                        new ClearAllConfirmListener(this));
                confirmDeleteAllMessageDialog.setButton(DialogInterface.BUTTON_POSITIVE, "取消",
                        new NegativeClickListener(this));
                confirmDeleteAllMessageDialog.show();
                break;
            case R.id.above_menu_imbt:
                FragmentActivity activity = getActivity();
                if (activity instanceof AppBaseActivity) {
                    AppBaseActivity ac = (AppBaseActivity) activity;
                    ac.openMenu();
                }
                break;
            case R.id.above_logout_bt:
                AlertDialog logoutDialog = new AlertDialog.Builder(getActivity()).create();
                logoutDialog.setTitle("温馨提示:");
                logoutDialog.setMessage("您是否确定注销当前账户");
                logoutDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "确定",
                        new ReloadClickListener(this));
                logoutDialog.setButton(DialogInterface.BUTTON_POSITIVE, "取消", new KeepClickListener(this));
                logoutDialog.show();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.app_messagemanage, null);
        initServerUrl();
        deleteButton = (ImageButton) rootView.findViewById(R.id.message_delecte_ibt);
        menuButton = (ImageButton) rootView.findViewById(R.id.above_menu_imbt);
        logoutButton = (Button) rootView.findViewById(R.id.above_logout_bt);
        listView = (ListView) rootView.findViewById(R.id.message_manage_listview);
        spinner = (Spinner) rootView.findViewById(R.id.above_spinner);
        menuButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        deleteButton.setOnClickListener(this);
        spinnerAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item, getResources()
                .getStringArray(R.array.messagemanage));
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_list_item_checked);
        spinner.setAdapter(spinnerAdapter);
        badgeView = new BadgeView(getActivity(), menuButton);
        spinner.setOnItemSelectedListener(new SpinnerSelectionListener());
        spinner.setOnTouchListener(this);
        messageAdapter = new MessageAdapter(this.getActivity(), visibleMessages);
        listView.setAdapter(messageAdapter);
        dbHelper = DBHelper.getInstance(this.getActivity());
        loadMessages();// 加载消息
        messageAdapter.notifyDataSetChanged();
        menuNotifier = BridgeManager.getInstance();
        menuNotifier.addListener(this);
        unreadRefresher = MessageCache.getInstance();

        // 隐藏注销的按钮
        logoutButton.setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        viewDestroyed = true;
        menuNotifier.removeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String url = visibleMessages.get(position).get("message_message");
        int mId = Integer.parseInt(visibleMessages.get(position).get("_id"));
        switch (Integer.parseInt(visibleMessages.get(position).get("message_type"))) {
            case 2:
                String urlstring = "";
                try {
                    urlstring = URLDecoder.decode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                urlstring = serverUrl + urlstring + "";
                Intent intent = new Intent(this.getActivity(), SmarttradeWebView.class);
                Bundle bundle = new Bundle();
                bundle.putString("webtitle", visibleMessages.get(position).get("nofition_content"));
                bundle.putString("weburl", urlstring);
                intent.putExtras(bundle);
                startActivity(intent);
                // 设置已读
                String table = "message";
                ContentValues cv = new ContentValues();
                cv.put("message_isread", "1");
                dbHelper.update(table, cv, "_id=?", new String[]{mId + ""});
                visibleMessages.get(position).put("message_isread", "1");
                // 刷新主页面的未读数量
                try {
                    markReadAndRefresh(position);
                } catch (Exception e) {
                    Log.e("error", e.toString());
                }
                break;
            case 3:
                AlertDialog infoDialog = new AlertDialog.Builder(this.getActivity()).create();
                // 消息标题
                infoDialog.setTitle(visibleMessages.get(position).get("nofition_content"));
                // 消息内容
                infoDialog.setMessage(visibleMessages.get(position).get("message_message"));
                infoDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "查看消息详情", new OpenMessageUrlListener(this,
                        position));
                infoDialog.show();
                // 设置已读
                table = "message";
                cv = new ContentValues();
                cv.put("message_isread", "1");
                dbHelper.update(table, cv, "_id=?", new String[]{mId + ""});
                visibleMessages.get(position).put("message_isread", "1");

                // 刷新主页面的未读数量
                markReadAndRefresh(position);
                break;
            case 8:
                AlertDialog infdialog = new AlertDialog.Builder(this.getActivity()).create();
                infdialog.setTitle(visibleMessages.get(position).get("nofition_content"));
                infdialog.setMessage(visibleMessages.get(position).get("message_message"));
                infdialog.setButton(DialogInterface.BUTTON_NEGATIVE, "确定", new DismissClickListener(this));
                infdialog.show();
                // 设置已读
                table = "message";
                cv = new ContentValues();
                cv.put("message_isread", "1");
                dbHelper.update(table, cv, "_id=?", new String[]{mId + ""});
                visibleMessages.get(position).put("message_isread", "1");

                // 刷新主页面的未读数量
                markReadAndRefresh(position);
                break;
            case 9:
                Intent intentTypeNine = new Intent(this.getActivity(), SmarttradeWebView.class);
                Bundle bundleTypeNine = new Bundle();
                bundleTypeNine.putString("webtitle", visibleMessages.get(position).get("nofition_content"));
                bundleTypeNine.putString("weburl", visibleMessages.get(position).get("message_message"));
                intentTypeNine.putExtras(bundleTypeNine);
                startActivity(intentTypeNine);
                // 设置已读
                table = "message";
                cv = new ContentValues();
                cv.put("message_isread", "1");
                dbHelper.update(table, cv, "_id=?", new String[]{mId + ""});
                visibleMessages.get(position).put("message_isread", "1");
                // 刷新主页面的未读数量
                markReadAndRefresh(position);
                break;

            default:
                break;
        }

        // 设置已读
        String table = "message";
        ContentValues cv = new ContentValues();
        cv.put("message_isread", "1");
        dbHelper.update(table, cv, "_id=?", new String[]{mId + ""});
        visibleMessages.get(position).put("message_isread", "1");

        // 刷新主页面的未读数量
        markReadAndRefresh(position);

        messageAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        final int mId = Integer.valueOf(visibleMessages.get(position).get("_id").toString());
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setCancelable(true);
        dialog.setTitle("是否删除");
        // 确定
        dialog.setNegativeButton("确定", new DeleteMessageListener(this, mId, position));
        // 取消
        dialog.setPositiveButton("取消", new NeutralClickListener(this));
        dialog.create();
        dialog.show();
        return true;
    }

    @Override
    public void onPause() {
        MobclickAgent.onPause(getActivity());
        super.onPause();
    }

    @Override
    public void onResume() {
        MobclickAgent.onResume(getActivity());
        super.onResume();
    }

    @Override
    public void onStart() {
        viewDestroyed = false;
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * 点击Spinner时改变图片样式
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        spinner.setBackgroundResource(R.drawable.spin_drop_down_bg);
        return false;
    }

    class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            selectTab(position);
            spinner.setBackground(getActivity().getResources().getDrawable(R.drawable.spin_drop_up_bg));
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

    }

}
