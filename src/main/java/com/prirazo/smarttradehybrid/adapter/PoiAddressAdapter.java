/*
 * Adapts POI search results, each a map with "title" and "content" strings, to two-line rows with
 * a bold title. Row views are recycled through a holder kept in the view tag.
 */
package com.prirazo.smarttradehybrid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirazo.smarttradehybrid.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * POI检索地址结果适配支持 适配POI条目
 * 
 * @param title
 *            标题内容 convertView poi_address_title
 * @param content
 *            内容列表 convertView poi_address_content
 * 
 */
public class PoiAddressAdapter extends BaseAdapter {
    private ArrayList<HashMap<String, String>> items;
    private Context context;

    public PoiAddressAdapter(Context context,
            ArrayList<HashMap<String, String>> data) {
        this.items = data;
        this.context = context;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int arg0) {
        return items.get(arg0);
    }

    public long getItemId(int arg0) {
        return arg0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        PoiAddressHolder holder = null;
        if (convertView == null) {
            // The inflater is fetched only when a new row has to be built; recycled rows skip this
            // step.
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.poi_address_itme, null);
            holder = new PoiAddressHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.poi_address_title);
            holder.contentView = (TextView) convertView.findViewById(R.id.poi_address_content);
            convertView.setTag(holder);
        } else {
            holder = (PoiAddressHolder) convertView.getTag();
        }
        holder.titleView.setText(items.get(position).get("title"));
        holder.contentView.setText(items.get(position).get("content"));
        // This is set on every bind, so the title is bold whether the view is new or recycled.
        holder.titleView.getPaint().setFakeBoldText(true);
        return convertView;
    }

    /**
     * Holds the two text views found once at inflation, so getView avoids repeated findViewById
     * lookups.
     */
    public class PoiAddressHolder {
        TextView titleView;
        TextView contentView;
    }
}
