/*
 * Binds one order's goods into item_detals_order rows with eight text fields. OrderDetailsAdapter
 * and SingleOrderDetailsAdapter each create one per order row. Recycled rows reuse the cached
 * holder, and all eight fields are rewritten on each bind, so no stale text stays.
 */
package com.telvolia.android.distribution.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvolia.android.distribution.entity.SingleOrderDetails;
import com.telvolia.android.distribution.neimeng.R;

import java.util.List;

/**
 * 单个订单详情列表
 */
public class SingleOrderSubroutineAdapter extends BaseAdapter {
	private Context context;
	private List<SingleOrderDetails> order_goods;

	/**
	 * The list is used as given, which is usually an order entity's own goods list, so the row
	 * count follows that list.
	 */
	public SingleOrderSubroutineAdapter(Context context, List<SingleOrderDetails> order_goods) {
		this.context = context;
		this.order_goods = order_goods;

	}

	@Override
	public int getCount() {
		// Row count is the goods list size; an empty list shows an empty nested list.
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
		viewHolder vHolder = null;
		if (convertView == null) {
			// Inflating without a parent leaves the root's layout params unresolved until the
			// ListView adds the row.
			convertView = View.inflate(context, R.layout.item_detals_order, null);
			vHolder = new viewHolder();
			vHolder.item_specifications = (TextView) convertView.findViewById(R.id.item_details_order_specifications);
			vHolder.item_batch = (TextView) convertView.findViewById(R.id.item_details_order_batch);
			vHolder.item_goods = (TextView) convertView.findViewById(R.id.item_details_order_goods);
			vHolder.item_manufactor = (TextView) convertView.findViewById(R.id.item_details_order_manufactor);
			vHolder.item_price = (TextView) convertView.findViewById(R.id.item_details_order_price);
			vHolder.item_amount = (TextView) convertView.findViewById(R.id.item_details_order_amount);
			vHolder.item_batch_1 = (TextView) convertView.findViewById(R.id.item_details_order_batch_1);
			vHolder.item_changjia = (TextView) convertView.findViewById(R.id.item_details_order_changjia);
			convertView.setTag(vHolder);
		} else {
			vHolder = (viewHolder) convertView.getTag();
		}
		SingleOrderDetails entity = order_goods.get(position);
		// Field names and data differ: item_batch_1 shows the quantity, item_manufactor the goods
		// count, item_batch the supplier batch and item_changjia the manufacturer.
		vHolder.item_batch_1.setText(entity.getErp_goods_qty());
		vHolder.item_goods.setText(entity.getErp_goods_name());
		vHolder.item_manufactor.setText(entity.getErp_goods_count());
		vHolder.item_specifications.setText(entity.getErp_goods_spec());
		vHolder.item_price.setText(entity.getUnit_price());
		vHolder.item_amount.setText(entity.getAmount());
		vHolder.item_batch.setText(entity.getSupplier_batch());
		vHolder.item_changjia.setText(entity.getManufacturer());
		return convertView;
	}

	class viewHolder {
		TextView item_batch_1, item_goods, item_manufactor, item_specifications, item_price, item_amount, item_batch, item_changjia;
	}
}
