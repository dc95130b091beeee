/*
 * Feeds a two-level menu to an ExpandableListView from two parallel lists: groups[i] holds the
 * group's "groupName", and children[i] holds that group's child maps with "childName" and
 * "imgurl". Child rows reuse convertView through a ChildViewHolder tag, show their name in white
 * (or red for the selected child index), and load an icon from imageBaseUrl plus imgurl through
 * ImageCache. Group rows are inflated fresh on each call; the "消息管理" group gets an unread-count
 * badge and "注销登录" gets a logout icon. Both lists are held by reference, so callers change them
 * and then call notifyDataSetChanged.
 */
package com.prirazo.smarttradehybrid.ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.readystatesoftware.viewbadger.BadgeView;
import com.prirazo.smarttradehybrid.R;
import com.prirazo.smarttradehybrid.Utils.BadgeUtil;
import com.prirazo.smarttradehybrid.Utils.ImageCache;
import com.prirazo.smarttradehybrid.Utils.MessageCountUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class MenuAdapter extends BaseExpandableListAdapter{
	private ArrayList<HashMap<String, String>> groups;
	private ArrayList<ArrayList<HashMap<String, Object>>> children;
	/**
	 * Compared only with childPosition, never with the group, so the same position is highlighted
	 * in every group: a value of 2 marks the third child of each group. MainMenuFragment sets it
	 * to 100 to clear the highlight.
	 */
	private int selectedChildIndex = 0;
	private Context context; // 上下文对象
	private SharedPreferences prefs;
	private String imageBaseUrl;

	public MenuAdapter(
			Context context,
			ArrayList<HashMap<String, String>> groups,
			ArrayList<ArrayList<HashMap<String, Object>>> children,
			ImageCache.ImageCallback imageCallback, String imageBaseUrl) {
		this.groups = groups;
		this.children = children;
		this.context = context;
		this.imageCallback = imageCallback;
		this.imageBaseUrl = imageBaseUrl;
		prefs = context.getSharedPreferences("zhangsan", Context.MODE_PRIVATE);
	}

	public void setSelectedChildIndex(int idx) {
		selectedChildIndex = idx;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Both indices must be valid, or the list access throws IndexOutOfBoundsException.
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which matches hasStableIds returning false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// For a recycled row this fresh holder is replaced by the one stored in the view's tag.
		ChildViewHolder childHolder = new ChildViewHolder();
		if (convertView == null) {
			LinearLayout ll = (LinearLayout) inflater.inflate(
					R.layout.adapter_chilch_listmenu, null);
			childHolder.iconView = (ImageView) ll
					.findViewById(R.id.listmenu_chilch_icon_iv);
			childHolder.nameView = (TextView) ll
					.findViewById(R.id.listmenu_chilch_name_tx);
			ll.setTag(childHolder);
			convertView = ll;
		}else {
            childHolder = (ChildViewHolder) convertView.getTag();  
      }
		// Each child map must contain a non-null "childName", otherwise toString throws
		// NullPointerException.
		childHolder.nameView.setText(children.get(groupPosition)
				.get(childPosition).get("childName").toString());
		// White is set first so that a recycled row that was red is reset before the selection
		// check.
		childHolder.nameView.setTextColor(context.getResources().getColor(R.color.white));
		if(childPosition == selectedChildIndex) {
			childHolder.nameView.setTextColor(context.getResources().getColor(R.color.red));
		}
		
		String imgUrl = imageBaseUrl
				+ children.get(groupPosition).get(childPosition).get("imgurl")
						.toString();

		// The icon request is made on every bind, including recycled rows. The caller's callback
		// decides how the loaded bitmap is placed.
		if (!imgUrl.equals(null) && !imgUrl.equals(""))
			ImageCache.display(imgUrl, childHolder.iconView, context,
					imageCallback, false);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
    public View getGroupView(int groupPosition, boolean arg1, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
        GroupViewHolder holder = new GroupViewHolder();   
        // A new row is inflated on every call, so no state from an earlier group row carries over.
        LinearLayout ll = (LinearLayout)inflater.inflate(R.layout.adapter_group_listmenu, null);
        holder.nameView = (TextView)ll.findViewById(R.id.listmenu_group_name_tx);
        holder.iconView = (ImageView)ll.findViewById(R.id.listmenu_group_name_img);
        
        holder.nameView.setText(groups.get(groupPosition).get("groupName").toString());
        // The badge is chosen by the displayed text. Changing the group text in
        // MainMenuFragment.initMenu removes the badge.
        if(holder.nameView.getText().toString().equals("消息管理")){
            BadgeView badge = new BadgeView(context, holder.nameView);
            // A new BadgeView is made on each bind, showing the count MessageCountUtils reads at
            // that moment.
            BadgeUtil.showBadge(badge, MessageCountUtils.getUnreadMessageCount(context));
        }
            
 
        
        // The logout icon is also chosen by text; every other group gets the default header image.
        if(holder.nameView.getText().toString().equals("注销登录")){
        	holder.iconView.setImageResource(R.drawable.logout);
        }else{
        	holder.iconView.setImageResource(R.drawable.menu_header_img);
        }

        return ll;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Set in the constructor and passed to every ImageCache.display call.
	 */
	private ImageCache.ImageCallback imageCallback;

	/**
	 * Used only inside getGroupView and never stored as a tag.
	 */
	class GroupViewHolder {  
	    ImageView iconView;
	    TextView nameView; 
	}  
	class ChildViewHolder {  
	    ImageView iconView;
	    TextView nameView; 
	}  

}
