/*
 * Binds goods rows into report_childview_adapter_item and fills only the name and the
 * specification text. The other views are looked up and cached but left as the layout or a
 * recycled row set them.
 */
package com.telvolia.android.distribution.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvolia.android.distribution.entity.SingleOrderDetails;
import com.telvolia.android.distribution.neimeng.R;

import java.util.List;

/**
 * Reads the given list directly, with no copy, so the row count follows that list.
 */
public class ReportChildviewAadapter extends BaseAdapter {
	private Context context;
	private List<SingleOrderDetails> order_goods;

	public ReportChildviewAadapter(Context context, List<SingleOrderDetails> order_goods) {
		this.context = context;
		this.order_goods = order_goods;
	}

	@Override
	public int getCount() {
		return order_goods.size();
	}

	@Override
	public Object getItem(int position) {
		return order_goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This viewHolder is the package-level class from viewHolder.java, since this adapter
		// declares no nested holder.
		viewHolder vHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.report_childview_adapter_item, null);
			vHolder = new viewHolder();
			vHolder.item_specifications = (TextView) convertView.findViewById(R.id.item_specifications);
			vHolder.item_drug_name = (TextView) convertView.findViewById(R.id.item_drug_name);
			vHolder.tv_first_images = (TextView) convertView.findViewById(R.id.tv_first_images);
			vHolder.item_details = (TextView) convertView.findViewById(R.id.item_details);
			vHolder.first_map=(ImageView)convertView.findViewById(R.id.iv_first_map);
			vHolder.item_order_flag=(CheckBox)convertView.findViewById(R.id.item_order_flag);
			convertView.setTag(vHolder);
		} else {
			vHolder = (viewHolder) convertView.getTag();
		}
		// Only two fields are bound; the image, the image text, the details and the flag keep
		// whatever a recycled row last showed.
		SingleOrderDetails entity = order_goods.get(position);
		vHolder.item_drug_name.setText(entity.getErp_goods_name());
		vHolder.item_specifications.setText(entity.getErp_goods_spec());
		return convertView;
	}

}
