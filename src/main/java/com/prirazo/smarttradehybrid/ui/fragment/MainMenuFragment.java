/*
 * Builds the drawer menu from JSON saved in the "ServerSetting" preferences and reports clicks to
 * the host activity. onCreateView first reads the server address. initMenu then parses the "items"
 * JSON into groupData and childData, appends two fixed groups, binds a MenuAdapter and expands
 * every group. After that the fragment registers with MessageCache so that unread changes refresh
 * the adapter; onDestroy unregisters it. The host must implement OnMenuSelectedListener, and
 * onAttach enforces this.
 */
package com.prirazo.smarttradehybrid.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.prirazo.smarttradehybrid.R;
import com.prirazo.smarttradehybrid.Utils.ImageCache;
import com.prirazo.smarttradehybrid.Utils.callback.MessageCache;
import com.prirazo.smarttradehybrid.ui.adapter.MenuAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MainMenuFragment extends Fragment implements
		AdapterView.OnItemClickListener, ExpandableListView.OnChildClickListener,
		ExpandableListView.OnGroupClickListener, MessageCache.MessageCacheListener {
	/**
	 * Set by newInstance to the most recently created fragment.
	 */
	static MainMenuFragment instance;

	public static final MainMenuFragment newInstance() {
		instance = new MainMenuFragment();
		return instance;
	}
	/* 菜单属性列表 */
	ExpandableListView menuListView;
	private MenuAdapter adapter;
	// 选中菜单
	private int checkedPosition = -1;
	// 菜单点击回调
	public interface OnMenuSelectedListener {
		/**
		 * position is the group index. permission is "500" for a child click and "000" for a group
		 * click, and url is empty for group clicks.
		 */
		public void onMenuSelected(int position, String text, String url,
				String permission);
	}
	private OnMenuSelectedListener listener;

	/**
	 * Built at field initialisation, before menuListView is set. Bitmaps that arrive before
	 * initMenu are dropped by the callback's null handling.
	 */
	ImageCache.ImageCallback imageCallback = new FragmentImageCallback(this);

	// 未读信息Hub
	private MessageCache eventHub;

	/**
	 * Parallel lists: index i of each describes the same group. The adapter holds these same
	 * objects, so clearing them in initMenu changes what it shows.
	 */
	private ArrayList<HashMap<String, String>> groupData = new ArrayList<HashMap<String, String>>();
	private ArrayList<ArrayList<HashMap<String, Object>>> childData = new ArrayList<ArrayList<HashMap<String, Object>>>();
	// 初始化系统设置相关
	private SharedPreferences serverPrefs;
	private String serverUrl;

	@Override
	public void onCacheChanged() {
		// Needs adapter to be set. onCreateView registers this listener only after initMenu has
		// assigned it.
		adapter.notifyDataSetChanged();
	}

	public void initMenu(View inflater) {
		// 菜单列表
		menuListView = (ExpandableListView) inflater
				.findViewById(R.id.main_menu_listview);

		// Both lists are created at field initialisation. Clearing them rebuilds the menu from
		// scratch whenever the view is created.
		if (groupData != null) {
			groupData.clear();
		}
		if (childData != null) {
			childData.clear();
		}
		try {
			JSONObject jsObject;
			// Expected shape:
			// {"function":[{"displayNam","img","items":[{"displayNam","url","img"}]}]}. A missing
			// pref gives "", which throws JSONException, leaving only the two fixed groups. A
			// missing key in module k keeps modules 0 to k-1, because a group is added only after
			// its children have all been parsed.
			jsObject = new JSONObject(serverPrefs.getString("items", ""));
			JSONArray moduleArray = jsObject.getJSONArray("function");
			for (int i = 0; i < moduleArray.length(); i++) {
				JSONObject jsObject_next = (JSONObject) moduleArray.opt(i);
				String modulename = jsObject_next.getString("displayNam");
				String moduleimgurl = jsObject_next.getString("img");
				JSONArray itemArray = jsObject_next.getJSONArray("items");
				ArrayList<HashMap<String, Object>> childMap = new ArrayList<HashMap<String, Object>>();
				for (int j = 0; j < itemArray.length(); j++) {
					JSONObject jsObject_child = (JSONObject) itemArray.opt(j);
					String childName = jsObject_child.getString("displayNam");
					String childUrl = jsObject_child.getString("url");
					String childImgUrl = jsObject_child.getString("img");
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("childName", childName);
					map.put("imgurl", childImgUrl);
					map.put("url", childUrl);
					childMap.add(map);
				}

				HashMap<String, String> map = new HashMap<String, String>();
				map.put("groupName", modulename);
				map.put("imgurl", moduleimgurl);
				groupData.add(map);
				childData.add(childMap);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The fixed groups go after the parsed ones, each with an empty child list so the two
		// lists stay aligned. MenuAdapter matches their text to choose the badge and the icon.
		HashMap<String, String> message = new HashMap<String, String>();
		message.put("groupName", "消息管理");
		HashMap<String, String> logout = new HashMap<String, String>();
		logout.put("groupName", "注销登录");
		groupData.add(message);
		childData.add(new ArrayList<HashMap<String, Object>>());
		groupData.add(logout);
		childData.add(new ArrayList<HashMap<String, Object>>());

		try {
			// 设置二级item点击的监听器
			adapter = new MenuAdapter(getActivity(), groupData, childData,
					imageCallback, serverUrl);
			menuListView.setAdapter(adapter);
			menuListView.setOnItemClickListener(this);
			menuListView.setOnChildClickListener(this);
			menuListView.setOnGroupClickListener(this);

			// Expanding every group shows all children without a tap.
			int groupCount = adapter.getGroupCount();
			for (int i = 0; i < groupCount; i++) {
				menuListView.expandGroup(i);
			}

		} catch (Exception ex) {

		}
		try {
			// 设置菜单默认选中哪个
			if (checkedPosition != -1) {
				// With checkedPosition at its initial -1 the else branch runs, so row 0 is checked
				// and scrolled to.
				menuListView.setItemChecked(checkedPosition, true);
				menuListView.setSelection(checkedPosition);
			} else {
				menuListView.setItemChecked(0, true);
				menuListView.setSelection(0);
			}
		} catch (Exception e) {

		}
	}

	public void buildServerUrl() {
		serverPrefs = getActivity().getSharedPreferences("ServerSetting",
				Context.MODE_PRIVATE);
		serverUrl = "http://" + serverPrefs.getString("ip", "") + ":"
				+ serverPrefs.getString("port", "") + "/";
	}

	@Override
	public void onAttach(Activity activity) {
		// 依附activity时获取activity的传递参数
		try {
			// A host that does not implement the interface fails this cast, and the error is
			// rethrown with the activity's name.
			listener = (OnMenuSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnResolveTelsCompletedListener");
		}
		super.onAttach(activity);
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		if (listener != null) {
			// Sends the group index together with the clicked child's name and url.
			listener.onMenuSelected(
					groupPosition,
					childData.get(groupPosition).get(childPosition)
							.get("childName").toString(),
					childData.get(groupPosition).get(childPosition).get("url")
							.toString(), "500");
			// Stores the clicked url under "indexurl" in the ServerSetting preferences; commit
			// writes it synchronously.
			serverPrefs
					.edit()
					.putString(
							"indexurl",
							childData.get(groupPosition).get(childPosition)
									.get("url").toString()).commit();
			// Only the child position is kept, so the same position lights up in every group.
			adapter.setSelectedChildIndex(childPosition);
			adapter.notifyDataSetChanged();
		}
		// Returning false leaves the list's default click handling in place.
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;

		view = inflater.inflate(R.layout.main_menu_drawer_layout, null);

		// Must run before initMenu, which reads both serverPrefs and serverUrl.
		buildServerUrl();
		serverPrefs = getActivity().getSharedPreferences("ServerSetting",
				Context.MODE_PRIVATE);
		initMenu(view);
		// 初始化消息缓存管理类
		eventHub = MessageCache.getInstance();

		// Registered after initMenu so that onCacheChanged finds adapter already set.
		eventHub.addListener(MainMenuFragment.this);
		return view;
	}

	@Override
	public void onDestroy() {
		// Pairs with the addListener call in onCreateView.
		MessageCache.getInstance().removeListener(this);
		super.onDestroy();
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		if (listener != null) {
			listener.onMenuSelected(groupPosition,
					groupData.get(groupPosition).get("groupName"), "", "000");
			// 100 matches no child in groups of up to 100 children, so no child name stays red.
			adapter.setSelectedChildIndex(100);
		}
		// Returning false lets the group expand or collapse as usual.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
}
