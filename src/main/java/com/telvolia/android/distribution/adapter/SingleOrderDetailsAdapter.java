/*
 * Lists orders, each with a checkbox, its number, its fast flag and a nested goods list from
 * SingleOrderSubroutineAdapter. Checked orders are kept in newList, in the order they were
 * checked. Each checkbox click adds or removes that order and passes the whole newList to
 * SingleOrderInfo. Binding sets each box from newList, so checked state survives view recycling.
 */
package com.telvolia.android.distribution.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.telvolia.android.distribution.entity.SingleOrderDetailsEntity;
import com.telvolia.android.distribution.neimeng.R;
import com.telvolia.android.distribution.utils.SingleOrderInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个订单详情列表
 */
public class SingleOrderDetailsAdapter extends BaseAdapter {
	private Context context;
	private List<SingleOrderDetailsEntity> singleOrderList;
	/**
	 * Selected orders; contains and indexOf compare entities with SingleOrderDetailsEntity.equals.
	 */
	private List<SingleOrderDetailsEntity> newList=new ArrayList<SingleOrderDetailsEntity>();
	private SingleOrderInfo info;

	public SingleOrderDetailsAdapter(Context context, List<SingleOrderDetailsEntity> singleOrderList,SingleOrderInfo info) {
		this.context = context;
		this.singleOrderList = singleOrderList;
		this.info=info;

	}

	@Override
	public int getCount() {
		return singleOrderList.size();
	}

	@Override
	public Object getItem(int position) {
		return singleOrderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder vHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_single_detals_order, null);
			vHolder = new viewHolder();
			vHolder.single_order_flag = (CheckBox) convertView.findViewById(R.id.single_order_flag);
			vHolder.single_order_number = (TextView) convertView.findViewById(R.id.single_order_number);
			vHolder.single_order_isfast = (TextView) convertView.findViewById(R.id.single_order_isfast);
			vHolder.distribution_single_order_list = (ListView) convertView.findViewById(R.id.distribution_single_order_list);
			convertView.setTag(vHolder);
		} else {
			vHolder = (viewHolder) convertView.getTag();
		}
		// The same entity object is used for the membership check here and for the add and remove
		// in MyListener.
		final SingleOrderDetailsEntity entity = singleOrderList.get(position);
		vHolder.single_order_number.setText(entity.getErp_order_num());
		vHolder.single_order_isfast.setText(entity.getErp_is_fast());
		// The listener keeps this bind's position. The box shows whether this order is checked, not
		// what a recycled view held.
		boolean checked = newList.contains(entity);
		vHolder.single_order_flag.setChecked(checked);
		// Background and checked state are set together, so the drawable matches the box even on a
		// recycled view.
		vHolder.single_order_flag.setBackgroundResource(checked ? R.drawable.chose_true : R.drawable.chose_false);
		vHolder.single_order_flag.setOnClickListener(new MyListener(position));
		//每个二级列表数据源
		SingleOrderSubroutineAdapter adapter = new SingleOrderSubroutineAdapter(context, entity.getOrder_goods());
		// A new inner adapter on each bind keeps the nested list in step with this row's order.
		vHolder.distribution_single_order_list.setAdapter(adapter);
		return convertView;
	}

	class viewHolder {
		CheckBox single_order_flag;
		TextView single_order_number, single_order_isfast;
		ListView distribution_single_order_list;
	}

	/**
	 * 勾选框点击事件
	 */
	private class MyListener implements View.OnClickListener {
		int mPosition;
		/**
		 * Holds the last order added to newList; it is overwritten on each check.
		 */
		private SingleOrderDetailsEntity singleOrder;
		public MyListener(int inPosition) {
			this.mPosition = inPosition;
		}

		@Override
		public void onClick(View v) {
			// A CheckBox flips its own checked state before calling onClick, so isChecked here is
			// the new state.
			CheckBox cb = (CheckBox) v;
			boolean ischeched = cb.isChecked();
			if (ischeched) {
				cb.setBackgroundResource(R.drawable.chose_true);
				singleOrder=singleOrderList.get(mPosition);
				// Checked and unchecked states alternate per box, and binding restores the box
				// from newList. An order is therefore added only when it is absent, so duplicates
				// do not arise.
				newList.add(singleOrder);
			} else {
				cb.setBackgroundResource(R.drawable.chose_false);
				// remove takes an index here, and the order must already be in newList. Unchecking
				// after a check of the same order meets this.
				newList.remove(newList.indexOf(singleOrderList.get(mPosition)));
			}
			// Passes the adapter's own list, not a copy, so the receiver sees later changes to the
			// selection.
			info.SingleOrderDetailsInfo(newList);
		}

	}
}
