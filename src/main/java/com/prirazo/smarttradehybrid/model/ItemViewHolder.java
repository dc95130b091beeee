/*
 * Plain holder for the title, detail, icon and action-button views of one row; it has no
 * behaviour.
 */
package com.prirazo.smarttradehybrid.model;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViewHolder {
	public TextView titleText;
	public TextView detailText;
	public ImageView iconView;
	public ImageButton actionButton;
}
