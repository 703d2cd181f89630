/*
 * Package-level row holder used by ReportChildviewAadapter; the nested viewHolder classes in other
 * adapters shadow it.
 */
package com.telvolia.android.distribution.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class viewHolder {
	CheckBox item_order_flag;
	ImageView first_map;
	TextView item_drug_name,tv_first_images,item_specifications,item_details;
}
