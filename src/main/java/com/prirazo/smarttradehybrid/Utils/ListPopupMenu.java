/*
 * Builds a popup list below an anchor view, with one button per item labelled "n.name" and divider
 * images between the buttons. show stores the list because onClick reads it later using the index
 * kept in each button's tag. Picking a PoiData item sets the title, clears the map and passes the
 * item's location, name, address, index and page fields to the RouteSearchDispatcher singleton.
 */
package com.prirazo.smarttradehybrid.Utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.prirazo.smarttradehybrid.R;
import com.prirazo.smarttradehybrid.Utils.dispatcher.RouteSearchDispatcher;
import com.prirazo.smarttradehybrid.model.PoiData;

import java.util.List;

/**
 * Items are expected to be String or PoiData, and any other type gets an empty label. A click on a
 * PoiData item shows it on the map; a click on any other item only closes the menu.
 */
public class ListPopupMenu<T> implements View.OnClickListener {

	/**
	 * Cleared in onClick before each route notification.
	 */
	AMap aMap;
	TextView titleView;
	/**
	 * A new window is created on each show call, and onClick dismisses the most recent one.
	 */
	PopupWindow popupWindow;
	private RouteSearchDispatcher markerManager;
	int sel = 0;
	/**
	 * Set by show. onClick relies on show having run first with the same list.
	 */
	List<T> items;
	
	public ListPopupMenu(AMap aMap, TextView titleView){
		this.aMap = aMap;
		this.titleView = titleView;
		markerManager = RouteSearchDispatcher.getInstance();
	}
	
	private View buildMenuLayout(Context context, List<T> items) {
		LinearLayout layout = new LinearLayout(context);
		LayoutParams fp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(fp);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundResource(R.drawable.back_popup_more);
		ScrollView scrollView = new ScrollView(context);
		scrollView.setLayoutParams(fp);
		// Every item except the last is followed by a divider, so n items give n buttons and n-1
		// dividers. For 3 items the order is button, divider, button, divider, button. An empty
		// list gives an empty layout.
		for (int i = 0; i < items.size(); i++)
		{
			if(i != items.size() - 1) {
				ImageView img ;
				String itemName = "";
				if (items.get(i) instanceof String){
					itemName = (String)items.get(i);
				}else if(items.get(i) instanceof PoiData) {
					itemName = ((PoiData)items.get(i)).getName();
				}
				
				img = createDivider(context);
				Button btn = createItemButton(context,itemName, i);
				layout.addView(btn);
				layout.addView(img);
			} else {
				String itemName = "";
				if (items.get(i) instanceof String){
					itemName = (String)items.get(i);
				}else if(items.get(i) instanceof PoiData){
					itemName = ((PoiData)items.get(i)).getName();
				}
				Button btn = createItemButton(context,itemName, i);
				layout.addView(btn);
			}
		}
		return layout;
	}
	private Button createItemButton(Context context,String text, int index) {
		Button btn = new Button(context);
		// Labels count from 1 while the tag keeps the 0-based index, so item 0 shows "1.name" and
		// has tag 0.
		btn.setText(String.valueOf((index+1))+"."+text);
		btn.setTextColor(context.getResources().getColor(R.color.white));
		// The tag is an Integer that onClick parses back from its toString.
		btn.setTag(index);
		btn.setGravity(Gravity.LEFT);
		btn.setPadding(20, 15, 20, 15);
		btn.setBackgroundColor(Color.TRANSPARENT);
		btn.setOnClickListener(this);
		return btn;
	}
	private static ImageView createDivider(Context context) {
		ImageView img = new ImageView(context);
		img.setBackgroundResource(R.drawable.dis_popup_side);
		img.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return img;
	}
	public void show(View anchor, Context context, List<T> items) {
		this.items = items;
		int[] location = new int[2];
		int width = context.getResources().getDimensionPixelOffset(R.dimen.popupWindow_width);
		anchor.getLocationOnScreen(location); 
		View v = buildMenuLayout(context, items);
		popupWindow = new PopupWindow(v, width, LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A non-null background is needed for outside touches and the back key to dismiss the
		// popup on older Android versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// x is the full display width rather than a spot near the anchor. y is 10 px below the
		// anchor's bottom edge on screen.
		int xPos = wm.getDefaultDisplay().getWidth();
		popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, location[1] + anchor.getHeight()+10);
	}

	@Override
	public void onClick(View v) {
		int index = Integer.parseInt(v.getTag().toString());
		
		String address = "";
		String name = "";
		int pageindex = -1;
		int pageSize = -1;
		// For a String item the cast throws, and the exception is swallowed, leaving "" and -1.
		// Such items are then skipped by the instanceof check below.
		try {
			 name = (((PoiData)items.get(index)).getName());
			 address = (((PoiData)items.get(index)).getAddress());
			 ((PoiData)items.get(index)).getAddress();
			 pageindex = (((PoiData)items.get(index)).getPageIndex());
			 pageSize = (((PoiData)items.get(index)).getPageCount());
		} catch (Exception e) {
		}
		
			if (items.get(index) instanceof PoiData) {
				this.titleView.setText(((PoiData)items.get(index)).getName());
				Log.e("arr+ sizr", String.valueOf(((PoiData)items.get(index)).getItems().size()));
				 LatLonPoint location = ((PoiData)items.get(index)).getLocation();
				 aMap.clear();
				markerManager.notifyRouteSearch(location, name,address,index,pageindex,pageSize);
			}
		// Runs for every click, so any item closes the menu.
		popupWindow.dismiss();
	}
}
