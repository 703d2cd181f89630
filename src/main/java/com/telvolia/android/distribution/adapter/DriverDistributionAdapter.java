/*
 * Shows a driver's delivery stops as list rows, each with a 1-based number, the party names, the
 * estimated and actual arrival times, a status flag or status text, and a refresh icon. getView
 * inflates a row only when there is no recycled one and caches its views in a viewHolder stored as
 * the row's tag. On every bind it sets these views again from the row's entity. A click on the
 * refresh icon goes to the Callback given to setmCallback, along with the row position, so
 * setmCallback must be called before any row can be clicked.
 */
package com.telvolia.android.distribution.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvolia.android.distribution.entity.DriverDistributionEntityList;
import com.telvolia.android.distribution.neimeng.R;

import java.util.List;

public class DriverDistributionAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Read directly by getCount, getItem and getView, so changes the owner makes to this list
	 * appear after notifyDataSetChanged.
	 */
	private List<DriverDistributionEntityList> driverDistributionList;
	/**
	 * Stays null until setmCallback is called. Every refresh-icon listener calls it without a
	 * check.
	 */
	private Callback mCallback;

	public DriverDistributionAdapter(Context context,List<DriverDistributionEntityList> driverDistributionList) {
		super();
		this.context = context;
		this.driverDistributionList = driverDistributionList;
		// The list must be non-null here, because size() is called on it right away.
		Log.i("driverDistributionList","333---"+driverDistributionList.size());
	}
	public void setmCallback(Callback mCallback) {
		this.mCallback = mCallback;
	}
	@Override
	public int getCount() {
		return driverDistributionList.size();
	}

	@Override
	public Object getItem(int position) {
		return driverDistributionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so an item's id changes whenever items before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewHolder vHolder;
		// With no recycled row, the layout is inflated and its views are looked up once. A
		// recycled row reuses the holder stored in its tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_driver_distribution,null);
			vHolder = new viewHolder();
			vHolder.distribution_flag = (ImageView) convertView.findViewById(R.id.item_distribution_flag);//成功或失败标志
			vHolder.serial_number = (TextView) convertView.findViewById(R.id.serial_number);//序号
			vHolder.distribution_name = (TextView) convertView.findViewById(R.id.item_distribution_name);
			vHolder.item_distribution_setOut_name = (TextView) convertView.findViewById(R.id.item_distribution_setOut_name);//收货方
			vHolder.item_expected_arrival = (TextView) convertView.findViewById(R.id.item_expected_arrival);//预计到达时间
			vHolder.item_distribution_time02 = (TextView) convertView.findViewById(R.id.item_distribution_time02);//横棒
			vHolder.item_distribution_time03 = (TextView) convertView.findViewById(R.id.item_distribution_time03);//实际送达时间
			vHolder.item_distribution_state = (TextView) convertView.findViewById(R.id.item_distribution_state);//正在途中
			vHolder.item_distribution_shuxin = (ImageView) convertView.findViewById(R.id.item_distribution_shuxin);//刷新
			vHolder.item_distribution_zhong_name= (TextView) convertView.findViewById(R.id.item_distribution_zhong_name);
			convertView.setTag(vHolder);
		} else {
			vHolder = (viewHolder) convertView.getTag();
		}
		DriverDistributionEntityList entity = driverDistributionList.get(position);
		// Numbering starts at one: position 0 shows "1.", position 4 shows "5.".
		vHolder.serial_number.setText((position +1)+".");
		
		// If the sold-to party equals the ship-to name, the two name views are hidden and the name
		// is shown once in the combined view. Otherwise both names are shown and the combined view
		// is hidden.
		if (entity.getSold_to_party().equals(entity.getShip_to_party_name())) {
			vHolder.item_distribution_setOut_name.setVisibility(View.GONE);
			vHolder.distribution_name.setVisibility(View.GONE);
			vHolder.item_distribution_zhong_name.setVisibility(View.VISIBLE);
			vHolder.item_distribution_zhong_name.setText(entity.getShip_to_party_name());
		} else {
			vHolder.item_distribution_setOut_name.setVisibility(View.VISIBLE);
			vHolder.distribution_name.setVisibility(View.VISIBLE);
			vHolder.item_distribution_zhong_name.setVisibility(View.GONE);
			vHolder.distribution_name.setText(entity.getSold_to_party());
			vHolder.item_distribution_setOut_name.setText(entity.getShip_to_party_name());
		}
		Log.i("121212","11---++"+entity.getClick());
		// "-1" greys the refresh icon out and disables it; any other value, empty included, enables
		// it.
		if (!TextUtils.isEmpty(entity.getClick())) {
			if ("-1".equals(entity.getClick())) {
				vHolder.item_distribution_shuxin.setImageResource(R.drawable.hui_wei2);
				vHolder.item_distribution_shuxin.setEnabled(false);
			} else {
				vHolder.item_distribution_shuxin.setEnabled(true);
				vHolder.item_distribution_shuxin.setImageResource(R.drawable.hui_wei);
			}
		} else {
			vHolder.item_distribution_shuxin.setEnabled(true);
			vHolder.item_distribution_shuxin.setImageResource(R.drawable.hui_wei);
		}
		
		
		// A null, empty or literal "null" arrival time shows "-- : --". For example, null takes
		// the first branch, because isEmpty(null) is true and "null".equals(null) is false. Any
		// other value is shown as it is.
		if (TextUtils.isEmpty(entity.getArrive_time()) && !"null".equals(entity.getArrive_time())) {
			vHolder.item_distribution_time03.setText("-- : --");
		} else {
			if (!"null".equals(entity.getArrive_time())) {
				vHolder.item_distribution_time03.setText(entity.getArrive_time());
			} else {
				vHolder.item_distribution_time03.setText("-- : --");
			}
		}
		
		// The same placeholder rule as the arrival time: null, empty or the text "null" shows "--
		// : --".
		if (TextUtils.isEmpty(entity.getEstimated_time())) {
			vHolder.item_expected_arrival.setText("-- : --");
		} else {
			if (!"null".equals(entity.getEstimated_time())) {
				vHolder.item_expected_arrival.setText(entity.getEstimated_time());
			} else {
				vHolder.item_expected_arrival.setText("-- : --");
			}
		}
		
		
		
		//-1 TextView显示在途中，标志隐藏
		//0 显示成功标志，TextView隐藏
		//1 显示失败标志，TextView隐藏
		//2 显示失败标志，TextView隐藏
		//3 TextView显示未送达，标志隐藏
		
		// Only state -1 puts the grey background behind the refresh icon.
		vHolder.item_distribution_shuxin.setBackgroundResource(0);
		// States 1 and 2 show the same failure image. State 3 runs after the click check above, so
		// it greys out and disables the refresh icon even when click is not "-1". State values
		// outside -1 to 3 change neither the flag nor the status text.
		if (driverDistributionList.get(position).getState().equals("-1")) {
			vHolder.distribution_flag.setVisibility(View.GONE);//标志隐藏
			vHolder.item_distribution_state.setVisibility(View.VISIBLE);//TextView显示
			vHolder.item_distribution_state.setText("在途中");
			vHolder.item_distribution_shuxin.setBackgroundResource(R.drawable.hui_wei2);
		} else if (driverDistributionList.get(position).getState().equals("0")) {
			vHolder.distribution_flag.setVisibility(View.VISIBLE);//标志显示
			vHolder.item_distribution_state.setVisibility(View.GONE);//TextView隐藏
			vHolder.distribution_flag.setImageResource(R.drawable.distribution_success_image);
		} else if (driverDistributionList.get(position).getState().equals("1")) {
			vHolder.item_distribution_state.setVisibility(View.GONE);//TextView隐藏
			vHolder.distribution_flag.setVisibility(View.VISIBLE);//标志显示
			vHolder.distribution_flag.setImageResource(R.drawable.distribution_failure_image);
		} else if (driverDistributionList.get(position).getState().equals("2")) {
			vHolder.item_distribution_state.setVisibility(View.GONE);//TextView隐藏
			vHolder.distribution_flag.setVisibility(View.VISIBLE);//标志显示
			vHolder.distribution_flag.setImageResource(R.drawable.distribution_failure_image);
		} else if (driverDistributionList.get(position).getState().equals("3")) {
			vHolder.distribution_flag.setVisibility(View.GONE);//标志隐藏
			vHolder.item_distribution_state.setVisibility(View.VISIBLE);//TextView显示
			vHolder.item_distribution_state.setText("未送达");
			vHolder.item_distribution_state.setTextColor(Color.parseColor("#f6bb2e"));
			vHolder.item_distribution_shuxin.setImageResource(R.drawable.hui_wei2);
			vHolder.item_distribution_shuxin.setEnabled(false);
		}
		
		// A new listener is set on every bind, so a recycled icon reports its current position,
		// not the one from its earlier row.
		vHolder.item_distribution_shuxin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//刷新
				mCallback.click(v, position);
			}
		});
		
		return convertView;
	}

	/**
	 * Holds the looked-up views of one row so a recycled row skips the findViewById calls.
	 */
	class viewHolder {
		ImageView distribution_flag;//异常或成功
		TextView serial_number;
		TextView distribution_name;
		TextView item_distribution_setOut_name;
		TextView item_expected_arrival;//预计到达时间
		TextView item_distribution_time02;//横线
		TextView item_distribution_time03;//实际到达时间
		TextView item_distribution_state;//状态
		ImageView item_distribution_shuxin;//刷新按钮
		TextView item_distribution_zhong_name;
	}
	
	/**
	 * Gets refresh-icon clicks, with the clicked view and the row position.
	 */
	public interface Callback {
		void click(View v, int position);
	}
	
	
}
