/*
 * Shows stored messages as rows with text, time, a read/unread icon and an optional open button.
 * Each row is a string map. getView styles each row from message_isread, and for message type "3"
 * with both ids present it wires a MessageDetailClickListener that opens a web page and marks the
 * message read. The adapter also builds a server base URL from the "ServerSetting" preferences.
 * That listener reads the baseUrl, preferences and items fields directly, so those fields are
 * state shared between the two classes.
 */
package com.prirazo.smarttradehybrid.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirazo.smarttradehybrid.R;
import com.prirazo.smarttradehybrid.model.ItemViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * message adapter 监听已经阅读未阅读地状态
 * 
 */
public class MessageAdapter extends BaseAdapter {
    ArrayList<HashMap<String, String>> items;

    Context context;

    SharedPreferences preferences;

    String baseUrl;

    private LayoutInflater inflater;

    public MessageAdapter(Context context, ArrayList<HashMap<String, String>> data) {
        this.context = context;
        this.items = data;
        inflater = LayoutInflater.from(context);
        preferences = context.getSharedPreferences("ServerSetting", Context.MODE_PRIVATE);// 实例化SharePreferences对象
        refreshBaseUrl();
    }

    public void refreshBaseUrl() {
        preferences = context.getSharedPreferences("ServerSetting", Context.MODE_PRIVATE);// 实例化SharePreferences对象
        String ip = preferences.getString("ip", "");
        String port = preferences.getString("port", "");
        baseUrl = "http://" + ip + ":" + port + "/";
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, final ViewGroup parent) {
        ItemViewHolder holder = null;
        if (convertView == null) {
            holder = new ItemViewHolder();
            convertView = inflater.inflate(R.layout.messageadapter, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.message_content);
            holder.iconView = (ImageView) convertView.findViewById(R.id.message_bg);
            holder.detailText = (TextView) convertView.findViewById(R.id.message_recevice_time);
            holder.actionButton = (ImageButton) convertView.findViewById(R.id.message_open_rc_detail);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        // The row map must hold nofition_content, message_time and message_isread, or toString
        // throws NullPointerException.
        holder.titleText.setText(items.get(position).get("nofition_content").toString());
        holder.detailText.setText(items.get(position).get("message_time").toString());
        // Only the exact string "0" means unread, shown with bold text and the unread icon; any
        // other value is styled as read. Both branches reset the paint because the view may be
        // recycled.
        if(items.get(position).get("message_isread").toString().equals("0")){
        	holder.iconView.setBackgroundResource(R.drawable.unread);
            holder.titleText.getPaint().setFakeBoldText(true);
            holder.detailText.getPaint().setFakeBoldText(true);
        }else{
        	holder.iconView.setBackgroundResource(R.drawable.readed);
            holder.titleText.getPaint().setFakeBoldText(false);
            holder.detailText.getPaint().setFakeBoldText(false);
        }

        
        final String callId  = items.get(position).get("message_callid");
        final String movementTypeId = items.get(position).get("calMovementTypeID");
    	
        // Only type "3" rows show the open button, and only when both the call id and the
        // movement type id are non-empty; every other row hides it.
        if(items.get(position).get("message_type").equals("3")){
            if(callId!=null && movementTypeId != null 
            		&& !callId.equals("") && !movementTypeId.equals("")){
            	//显示打开 web 的button
            	holder.actionButton.setVisibility(View.VISIBLE);
            	// The listener receives movementTypeId as its callId argument, and position as
            	// both its position and its row index, so its switch runs on the movement type id.
            	holder.actionButton.setOnClickListener(new MessageDetailClickListener(this,movementTypeId,
						position, position));
            }else{
            	holder.actionButton.setVisibility(View.GONE);
            }
        }else{
        	holder.actionButton.setVisibility(View.GONE);
        }
        return convertView;
    }
}
