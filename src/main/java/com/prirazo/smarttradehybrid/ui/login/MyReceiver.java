/*
 * Receives JPush broadcasts. A custom message is parsed into the instance fields, stored as an
 * unread row, and refreshes the BridgeManager and MessageCache singletons when it belongs to the
 * saved account. A notification tap re-reads the JSON and, depending on the islogin flag and
 * whether the account matches, opens AppBaseActivity, a web view, the login screen or a refusal
 * dialog.
 */
package com.prirazo.smarttradehybrid.ui.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.prirazo.smarttradehybrid.Utils.TimeFormatUtils;
import com.prirazo.smarttradehybrid.Utils.callback.BridgeManager;
import com.prirazo.smarttradehybrid.Utils.callback.MessageCache;
import com.prirazo.smarttradehybrid.db.DBHelper;
import com.prirazo.smarttradehybrid.ui.base.AppBaseActivity;
import com.prirazo.smarttradehybrid.ui.message.SmarttradeWebView;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下发的消息推送广播接收
 * 
 */
public class MyReceiver extends BroadcastReceiver {
	private Context context;
	private BridgeManager brigeCache;
	private MessageCache messageCache;
	SharedPreferences preferences;
	private String messageType = "";
	private String userId = "";
	private String customerCode = "";
	private String callId = "";
	private String movementTypeId = "";
	private String messageText = "";
	private String calUrl = "";
	private String messageTime = "";
	private ArrayList<String> messageList=new ArrayList<String>();
	/**
	 * Copies the JSON in the extra-extras string into the fields: A to messageType, B userId, C
	 * customerCode, D messageText, E callId, F movementTypeId, L calUrl. The keys are read in that
	 * order, so a missing key stops the reads there and the later fields keep their earlier
	 * values, which start as empty strings.
	 */
	public void parseExtras(Bundle extras){
		
		messageTime=TimeFormatUtils.getTimeMinutesAgo(Calendar.getInstance(),0);
		try {
			JSONObject jsonobject = new JSONObject(extras
					.getString(JPushInterface.EXTRA_EXTRA));
			messageType = jsonobject.getString("A");
			userId = jsonobject.getString("B");
			customerCode = jsonobject.getString("C");
			messageText = jsonobject.getString("D");
			callId = jsonobject.getString("E");
			movementTypeId = jsonobject.getString("F");
			calUrl=jsonobject.getString("L");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		Bundle extras = intent.getExtras();
		brigeCache=BridgeManager.getInstance();
		messageCache=MessageCache.getInstance();
		// Loaded before branching because both message paths compare the sender with the saved
		// customerCode and username.
		preferences=context.getSharedPreferences("ServerSetting", Context.MODE_PRIVATE);
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())
				|| JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			// these actions need no handling
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			parseExtras(extras);
			String messageContent=extras.getString(JPushInterface.EXTRA_TITLE);
			DBHelper dbHelper = DBHelper.getInstance(context);
			ContentValues newValues = new ContentValues();
			newValues.put("message_time",messageTime);		
			newValues.put("nofition_content", messageContent);
			newValues.put("message_customerCode", customerCode);
			newValues.put("message_isread", "0");
			newValues.put("message_message", messageText);
			newValues.put("message_type", messageType);
			newValues.put("messagre_userid", userId);
			newValues.put("message_title", "易宝");
			newValues.put("message_callid", callId);
			newValues.put("calMovementTypeID", movementTypeId);
			newValues.put("message_calUrl", calUrl);
			// The row is inserted for every custom message, whoever it belongs to; only the
			// refresh below is filtered.
			dbHelper.insert(
					"message", newValues);
			// A refresh happens when the message matches the saved customerCode and username and
			// its type is not 1, or whenever its type is 9. For example, with saved user u1 at
			// customer c1, a type 2 message for u1/c1 refreshes, a type 1 message for u1/c1 does
			// not, and a type 9 message for anyone does.
			if((customerCode.equals(preferences.getString("customerCode", ""))&&userId.equals(preferences.getString("username", ""))&&!messageType.equals("1"))||messageType.equals("9")){
				brigeCache.refresh();
				messageCache.refresh();
			}
			
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			JPushInterface.reportNotificationOpened(context, extras.getString(JPushInterface.EXTRA_MSG_ID));
			String title=extras.getString(JPushInterface.EXTRA_TITLE);
			// Only keys A to D are re-read here, so callId, movementTypeId and calUrl keep their
			// previous values.
			try {
				JSONObject jsonobject = new JSONObject(extras
						.getString(JPushInterface.EXTRA_EXTRA));
				messageType = jsonobject.getString("A");
				userId = jsonobject.getString("B");
				customerCode = jsonobject.getString("C");
				messageText = jsonobject.getString("D");
			
				System.out.println("type : " + messageType + "/n" + "userId: "
						+ userId + "/n" + "customercode:" + customerCode + "/n"
						+ "message:" + messageText);
			} catch (JSONException e) {

				e.printStackTrace();
			}
			if(messageList!=null){
				messageList.clear();
			}
			// islogin defaults to false, so a device with no saved login state takes the
			// logged-out branch.
			if(preferences.getBoolean("islogin", false)){
				if((customerCode.equals(preferences.getString("customerCode", ""))&&userId.equals(preferences.getString("username", ""))&&!messageType.equals("1"))||messageType.equals("9")){
					Intent pushIntent=new Intent(context,AppBaseActivity.class);
					Bundle bundle = new Bundle();
					bundle.putBoolean("bool", false);
					pushIntent.putExtras(bundle);
					// NEW_TASK is required to start an activity from a receiver context, and
					// CLEAR_TASK drops any existing task.
					pushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					pushIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					context.startActivity(pushIntent);
				}else{
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("提示");
					builder.setMessage("该消息属于" + userId + ":"
							+ customerCode + ",您没有权限查看...");
					builder.setNegativeButton("确定", null);
					Dialog dialog = builder.create();
					// A dialog built on a receiver context has no activity window, so it is raised
					// as a system alert window.
					dialog.getWindow().setType(
							WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
					dialog.show();
					JPushInterface.clearNotificationById(context, extras.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
				}
			}else{
				// Type 9 opens in the web view even when nobody is logged in, with the title as
				// the page title and the D value as the URL.
				if(messageType.equals("9")){
						  	Intent notificationIntent = new Intent(context,SmarttradeWebView.class);
						  	extras.putString("webtitle", title);
						  	extras.putString("weburl", messageText);
						  	notificationIntent.putExtras(extras);
						  	notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						  	notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						  	context.startActivity(notificationIntent);
					  }else{
						  Intent intentJump=new Intent(context,LoginAppActivity.class);
						  intentJump.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						  intentJump.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						  context.startActivity(intentJump);
						  AlertDialog.Builder builder = new AlertDialog.Builder(context);
		    			  builder.setTitle("提示");
		    			  builder.setMessage("您尚未登录，请先登录再查看消息，谢谢！");
		    			  builder.setNegativeButton("确定", null);
		    			  Dialog dialog = builder.create();
		    			  dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		    			  dialog.show();
					  }
				
			}
		} else if (!JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent
				.getAction())) {
			Log.d("JPush", "[MyReceiver] Unhandled intent - "
					+ intent.getAction());
		}
	}


	
	
}
