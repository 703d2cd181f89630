/*
 * Shows exception reasons as checkable buttons and keeps at most one of them selected. getView
 * styles each button from its entity's select flag and the current type: "0", "1" and "2" each use
 * a different background when the button is selected. It also attaches a MyListener for that
 * position. A click updates the entities' select flags and the shared selects list, then reports
 * the position, selects and the checked state to the ExceptionReasonInfo. Through the
 * ExceptionInfo interface, an outside caller can change type and make every row bind again.
 */
package com.telvolia.android.distribution.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.telvolia.android.distribution.entity.ExceptionReasonEntity;
import com.telvolia.android.distribution.neimeng.R;
import com.telvolia.android.distribution.utils.ExceptionInfo;
import com.telvolia.android.distribution.utils.ExceptionReasonInfo;

import java.util.ArrayList;
import java.util.List;

public class ExceptionReasonAdapter extends BaseAdapter implements ExceptionInfo{

	private Context context;
	private ArrayList<ExceptionReasonEntity> exceptionReasonList;
	private ExceptionReasonInfo info;
	/**
	 * Holds one true value while a reason is selected and none otherwise; at most one is selected.
	 * A check click or the bind of a selected row fills it, an uncheck empties it. It is passed to
	 * info as is.
	 */
	private List<Boolean> selects = new ArrayList<Boolean>();
	/**
	 * Must be set before rows are bound, because getView switches on it. For values other than
	 * "0", "1" or "2", a row only gets its text set.
	 */
	public String type;
	
	/**
	 * Leaves type unset, so setType or ExceptionInfo must supply it before the list draws.
	 */
	public ExceptionReasonAdapter(Context context,ArrayList<ExceptionReasonEntity> exceptionReasonList,ExceptionReasonInfo info) {
		super();
		this.context = context;
		this.exceptionReasonList = exceptionReasonList;
		this.info = info;
	}
	
	public ExceptionReasonAdapter(Context context,ArrayList<ExceptionReasonEntity> exceptionReasonList,ExceptionReasonInfo info,String type) {
		super();
		this.context = context;
		this.exceptionReasonList = exceptionReasonList;
		this.info = info;
		this.type = type;
		Log.i("lihan", "type--"+type);
	}
	
	/**
	 * Unlike ExceptionInfo, this does not rebind the rows, so shown rows keep their old style
	 * until the next redraw.
	 */
	public void setType(String type) {
		this.type = type;
	}
	@Override
	public int getCount() {
		return exceptionReasonList.size();
	}

	@Override
	public Object getItem(int position) {
		return exceptionReasonList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Log.i("lihan", "type44444--"+type);
				
		viewHolder vHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_exception_reporting_gv, null);
			vHolder = new viewHolder();
			vHolder.item_exception_reson = (CheckBox) convertView.findViewById(R.id.item_exception_reporting_tv);
			convertView.setTag(vHolder);
		}
		// The tag is read on both paths, so a newly inflated row and a recycled one are handled
		// the same way.
		vHolder = (viewHolder) convertView.getTag();
		ExceptionReasonEntity entity = exceptionReasonList.get(position);
		vHolder.item_exception_reson.setText(entity.getName());
		
		// Rows that are not selected look the same for every type: grey text on abnormal_shape.
		// Only the selected background depends on type.
		switch (type) {
		case "0":
			if (entity.isSelect()) {
				vHolder.item_exception_reson.setTextColor(Color.parseColor("#FFFFFF"));
				vHolder.item_exception_reson.setBackgroundResource(R.drawable.click_abnormal_shape);
				vHolder.item_exception_reson.setChecked(true);
				// A rebound row adds nothing more, so the count stays one.
				if (selects.isEmpty()) {
					selects.add(true);
				}
			} else {
				if (!entity.isSelect()) {
					vHolder.item_exception_reson.setTextColor(Color.parseColor("#595550"));
					vHolder.item_exception_reson.setBackgroundResource(R.drawable.abnormal_shape);
					vHolder.item_exception_reson.setChecked(false);
				}
			}
			break;
		case "1":
			if (entity.isSelect()) {
				vHolder.item_exception_reson.setTextColor(Color.parseColor("#FFFFFF"));
				vHolder.item_exception_reson.setBackgroundResource(R.drawable.click_yichang_shape);
				vHolder.item_exception_reson.setChecked(true);
				if (selects.isEmpty()) {
					selects.add(true);
				}
			} else {
				if (!entity.isSelect()) {
					vHolder.item_exception_reson.setTextColor(Color.parseColor("#595550"));
					vHolder.item_exception_reson.setBackgroundResource(R.drawable.abnormal_shape);
					vHolder.item_exception_reson.setChecked(false);
				}
			}
			break;
		case "2":
			if (entity.isSelect()) {
				vHolder.item_exception_reson.setTextColor(Color.parseColor("#FFFFFF"));
				vHolder.item_exception_reson.setBackgroundResource(R.drawable.click_jushoul_shape);
				vHolder.item_exception_reson.setChecked(true);
				if (selects.isEmpty()) {
					selects.add(true);
				}
			} else {
				if (!entity.isSelect()) {
					vHolder.item_exception_reson.setTextColor(Color.parseColor("#595550"));
					vHolder.item_exception_reson.setBackgroundResource(R.drawable.abnormal_shape);
					vHolder.item_exception_reson.setChecked(false);
				}
			}
			break;
		}
		
		// A new listener is set on each bind, so a recycled button reports its current position.
		vHolder.item_exception_reson.setOnClickListener(new MyListener(position));
		return convertView;
	}
	
	
	class viewHolder {
		public CheckBox item_exception_reson;
	}
	
	private class MyListener implements View.OnClickListener{
		int mPosition;
		
		public MyListener(int Position){
		this.mPosition = Position;
		}
		
		@Override
		public void onClick(View v) {

		CheckBox cb = (CheckBox) v;
		boolean ischeched = cb.isChecked();
		ExceptionReasonEntity entity = exceptionReasonList.get(mPosition);
		// Checking clears every other entry's flag. For example, with row 0 selected, a click on
		// row 2 gives flags false, false, true. No notifyDataSetChanged is called here, so the
		// other buttons change their look only at the next redraw.
		if (ischeched) {
			entity.setSelect(true);
			for (int i = 0; i < exceptionReasonList.size(); i++) {
				if (i != mPosition) {
					exceptionReasonList.get(i).setSelect(false);
				}
			}
			selects.clear();
			selects.add(true);
		} else {
			entity.setSelect(false);
			selects.remove(0);
		}
		// The same selects instance is passed every time, so info sees later changes to it.
		info.SendExceptionResonInfo(mPosition, selects,ischeched);
		}
	}
	@Override
	public void ExceptionInfo(String type) {
		this.type = type;
		notifyDataSetChanged();
	}
}
