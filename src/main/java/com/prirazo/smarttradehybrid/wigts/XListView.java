/*
 * A ListView with pull-to-refresh, done by growing the height of the header row while the user
 * drags down at the top, and a tappable footer that loads more. onTouchEvent tracks the finger,
 * resizes the header and fires onRefresh on release. The owner must call stopRefresh and
 * stopLoadMore when its work is done, because the refreshing and loading flags block repeat calls
 * until then.
 */
package com.prirazo.smarttradehybrid.wigts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、点击加载更多的列表：第0行是下拉刷新的头部，最后一行是加载更多的尾部
 */
public class XListView extends ListView {
	/**
	 * A 90 px drag at the top grows the header by 90 / 1.8 = 50 px.
	 */
	private static final float OFFSET_RATIO = 1.8f;	// 下拉阻尼

	public interface OnXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private OnXListViewListener listener;
	private LinearLayout headerContent;
	private TextView headerHint;
	private TextView headerTime;
	private LinearLayout footerView;
	private TextView footerHint;
	private boolean footerAdded;
	/**
	 * 60 dp in pixels, e.g. 120 px at density 2; set in init.
	 */
	private int refreshHeight;	// 松开即刷新的下拉高度
	/**
	 * -1 means no finger position is known, so the first move after it counts as zero distance.
	 */
	private float lastY = -1;
	private boolean refreshing;
	private boolean loading;
	private boolean pullLoadEnable = true;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
		LinearLayout header = new LinearLayout(context);
		header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		headerContent = new LinearLayout(context);
		headerContent.setOrientation(LinearLayout.VERTICAL);
		headerContent.setGravity(Gravity.CENTER);
		headerHint = new TextView(context);
		headerHint.setText("下拉刷新");
		headerTime = new TextView(context);
		headerContent.addView(headerHint);
		headerContent.addView(headerTime);
		// headerContent starts at height 0, so the header row takes no space until dragged; only
		// this height changes later.
		header.addView(headerContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		// false keeps the header from being selectable, and it stays list position 0.
		addHeaderView(header, null, false);

		footerView = new LinearLayout(context);
		footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		footerHint = new TextView(context);
		footerHint.setText("查看更多");
		footerHint.setGravity(Gravity.CENTER);
		// A quarter of refreshHeight, i.e. 15 dp.
		int padding = refreshHeight / 4;
		footerHint.setPadding(padding, padding, padding, padding);
		footerHint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footerView.addView(footerHint, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added once, before the first adapter, because ListView wraps the adapter
		// together with its header and footer rows; footerAdded keeps a later setAdapter from
		// adding it again.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(OnXListViewListener listener) {
		this.listener = listener;
	}

	/** 是否显示加载更多 */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		// Hiding only the text leaves the footer row in the list; pullLoadEnable also makes taps
		// do nothing.
		footerHint.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			headerHint.setText("下拉刷新");
			// Collapses the header, which was held at refreshHeight for the whole refresh.
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (loading) {
			loading = false;
			footerHint.setText("查看更多");
		}
	}

	private int getHeaderHeight() {
		return headerContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
		// Clamps negative heights from an upward drag to 0.
		params.height = Math.max(0, height);
		headerContent.setLayoutParams(params);
	}

	private void startLoadMore() {
		// Ignored while a load runs, so repeated taps before stopLoadMore produce one onLoadMore
		// call.
		if (pullLoadEnable && !loading) {
			loading = true;
			footerHint.setText("正在加载...");
			if (listener != null) {
				listener.onLoadMore();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Distance is measured in screen coordinates against the previous event, not the first
			// touch, so each move adds only its own step.
			float deltaY = lastY == -1 ? 0 : ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Acts only while the first row is showing and either the header is already open or
			// the finger moves down, so an upward drag first shrinks an open header.
			if (getFirstVisiblePosition() == 0 && (getHeaderHeight() > 0 || deltaY > 0)) {
				// 在顶部下拉：露出头部
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RATIO));
				if (!refreshing) {
					// At density 2, a header taller than 120 px shows the release hint.
					headerHint.setText(getHeaderHeight() > refreshHeight ? "松开刷新数据" : "下拉刷新");
				}
				// Keeps the list pinned at the top while the header grows, instead of letting
				// ListView scroll the drag.
				setSelection(0);
			}
			break;
		default:
			// UP, CANCEL and any other action end the drag here.
			lastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// A refresh starts only when released past refreshHeight with none running; the
				// header then rests at refreshHeight while refreshing, and otherwise snaps shut.
				if (!refreshing && getHeaderHeight() > refreshHeight) {
					refreshing = true;
					headerHint.setText("正在刷新...");
					if (listener != null) {
						listener.onRefresh();
					}
				}
				setHeaderHeight(refreshing ? refreshHeight : 0);
			}
			break;
		}
		// The event still reaches ListView for normal scrolling and item clicks.
		return super.onTouchEvent(ev);
	}
}
