/*
 * Lists exception reporting entries, each with a number, a reason text and a checkbox, and tracks
 * which entries are still unchecked. The constructor copies every entry that is not selected into
 * list. A checkbox click flips that entity's select flag and moves the entity out of list or back
 * into it. It then passes list, the position, the checkbox and its new state to the
 * ExceptionReportingInfo.
 */
package com.telvolia.android.distribution.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telvolia.android.distribution.entity.ExceptionReportingEntity;
import com.telvolia.android.distribution.neimeng.R;
import com.telvolia.android.distribution.utils.ExceptionReportingInfo;

import java.util.ArrayList;
import java.util.List;

public class ExceptionReportingAdapter extends BaseAdapter {

	private Context context;
	private List<ExceptionReportingEntity> exceptionList;
	private ExceptionReportingInfo info;
	
	/**
	 * Starts with every entry that is not selected. Checking removes an entry and unchecking adds
	 * it back.
	 */
	private List<ExceptionReportingEntity> list = new ArrayList<ExceptionReportingEntity>();

	/**
	 * list is built once here, so entries added to exceptionList later are not in it.
	 */
	public ExceptionReportingAdapter(Context context,List<ExceptionReportingEntity> exceptionList,ExceptionReportingInfo info) {
		super();
		this.context = context;
		this.exceptionList = exceptionList;
		this.info = info;
		for (int i = 0; i < exceptionList.size(); i++) {
			if (!exceptionList.get(i).isSelect()) {
				list.add(exceptionList.get(i));
			}
		}
	}

	@Override
	public int getCount() {
		return exceptionList.size();
	}

	@Override
	public Object getItem(int position) {
		return exceptionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder vHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_exception_repprting, null);
			vHolder = new viewHolder();
			vHolder.exception_reporting_num = (TextView) convertView.findViewById(R.id.item_exception_reporting_num);//序号
			vHolder.exception_reporting_reason = (TextView) convertView.findViewById(R.id.item_exception_reporting_reason);//原因
			vHolder.exception_reporting_chekbox = (CheckBox) convertView.findViewById(R.id.item_exception_reporting_chekbox);//选项
			convertView.setTag(vHolder);
		}
		vHolder = (viewHolder) convertView.getTag();
		ExceptionReportingEntity entity = exceptionList.get(position);
		vHolder.exception_reporting_num.setText(entity.getNums());
		vHolder.exception_reporting_reason.setText(entity.getStauts());
		// The highlighted reason background is set only when there is a status text.
		if (entity.getStauts() != null) {
			vHolder.exception_reporting_reason.setBackgroundResource(R.drawable.exception_resporting_popu_true);
		}
		
		// The checkbox look follows the entity's select flag, so a recycled row shows the flag of
		// its current entity.
		if (entity.isSelect()) {
			vHolder.exception_reporting_chekbox.setBackgroundResource(R.drawable.chose_true);
			vHolder.exception_reporting_chekbox.setChecked(true);
		} else {
			if (!entity.isSelect()) {
				vHolder.exception_reporting_chekbox.setBackgroundResource(R.drawable.chose_false);
				vHolder.exception_reporting_chekbox.setChecked(false);
			}
		}
		vHolder.exception_reporting_chekbox.setOnClickListener(new MyListener(position));
		return convertView;
	}

	class viewHolder {
		TextView exception_reporting_num;
		TextView exception_reporting_reason;
		CheckBox exception_reporting_chekbox;
	}
	
	private class MyListener implements View.OnClickListener{
		int mPosition;
		
		public MyListener(int Position){
		this.mPosition = Position;  
		}
		
		@Override
		public void onClick(View v) {
		boolean ischeched;
		CheckBox cb = (CheckBox) v;
		ischeched = cb.isChecked();
		ExceptionReportingEntity entity = exceptionList.get(mPosition);
		if (ischeched) {
			entity.setSelect(true);
			// indexOf finds the entity by equals. For example, with list [A, B, C], checking B
			// gives [A, C], and unchecking B then gives [A, C, B], so the order follows the
			// clicks.
			list.remove(list.indexOf(exceptionList.get(mPosition)));
		} else {
			entity.setSelect(false);
			list.add(exceptionList.get(mPosition));
		}
		// The same list instance is passed every time, so the receiver sees later clicks change
		// it.
		info.SendExceptionReportingInfo(list, mPosition, cb,ischeched);   //list 未选择的数据
		}
	}
}
