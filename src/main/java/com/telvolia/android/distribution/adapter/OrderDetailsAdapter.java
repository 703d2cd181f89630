/*
 * Shows one row per order, with its order number, its fast flag and a nested ListView of that
 * order's goods. The nested list is filled by a new SingleOrderSubroutineAdapter built from
 * entity.getOrder_goods() on every bind. The list passed to the constructor is read directly, so
 * changes to it appear after notifyDataSetChanged.
 */
package com.telvolia.android.distribution.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telvolia.android.distribution.entity.SingleOrderDetailsEntity;
import com.telvolia.android.distribution.neimeng.R;

import java.util.List;

/**
 * 订单详情列表
 */
public class OrderDetailsAdapter extends BaseAdapter {
	private Context context;
	private List<SingleOrderDetailsEntity> orderDetailslist;

	public OrderDetailsAdapter(Context context, List<SingleOrderDetailsEntity> orderDetailslist) {
		this.context = context;
		this.orderDetailslist = orderDetailslist;

	}

	@Override
	public int getCount() {
		// Row count is the order list's size; an empty list gives no rows.
		return orderDetailslist.size();
	}

	@Override
	public Object getItem(int position) {
		return orderDetailslist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder vHolder = null;
		if (convertView == null) {
			// Each new row inflates the order layout; the holder cached in the tag lets recycled
			// rows skip the view lookups.
			convertView = View.inflate(context, R.layout.item_detals_order_external, null);
			vHolder = new viewHolder();
			vHolder.order_details_number = (TextView) convertView.findViewById(R.id.order_details_number);
			vHolder.order_details_isfast = (TextView) convertView.findViewById(R.id.order_details_isfast);
			vHolder.order_details_list = (ListView) convertView.findViewById(R.id.order_details_list);

			convertView.setTag(vHolder);
		} else {
			vHolder = (viewHolder) convertView.getTag();
		}

		final SingleOrderDetailsEntity entity = orderDetailslist.get(position);
		vHolder.order_details_number.setText(entity.getErp_order_num());
		vHolder.order_details_isfast.setText(entity.getErp_is_fast());
		// 每个二级列表数据源
		SingleOrderSubroutineAdapter adapter = new SingleOrderSubroutineAdapter(context, entity.getOrder_goods());
		// A fresh adapter on every bind makes a recycled row's inner list show this order's goods
		// instead of the previous order's.
		vHolder.order_details_list.setAdapter(adapter);
		return convertView;
	}

	class viewHolder {
		TextView order_details_number, order_details_isfast;
		ListView order_details_list;
	}
}
