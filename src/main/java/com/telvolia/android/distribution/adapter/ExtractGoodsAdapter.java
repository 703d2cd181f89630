/*
 * Lists the pickup points found by a search as numbered rows with a name, an address and a
 * checkbox. Each checkbox click adds the row's entity to newList or removes it, and getView reads
 * newList to restore the checked state when rows are redrawn or recycled. selectFlag, fixed at
 * construction, decides whether the checkbox and triangle image are shown.
 */
package com.telvolia.android.distribution.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvolia.android.distribution.entity.ExtractGoodsEntity;
import com.telvolia.android.distribution.neimeng.R;
import com.telvolia.android.distribution.utils.ExtractGoodsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ExtractGoodsAdapter
 * @Description: 去提货搜索出来对应的adapter
 *
 */
public class ExtractGoodsAdapter extends BaseAdapter {
    private Context context;
    private List<ExtractGoodsEntity> entityList;
    private int selectFlag;
    private ExtractGoodsInfo info;
    /**
     * Entities checked so far, in click order.
     */
    private List<ExtractGoodsEntity> newList = new ArrayList<ExtractGoodsEntity>();

    /**
     * newList starts empty, so every row is unchecked until its box is clicked.
     */
    public ExtractGoodsAdapter(Context context, List<ExtractGoodsEntity> entityList, int selectFlag, ExtractGoodsInfo info) {
        this.context = context;
        this.entityList = entityList;
        this.selectFlag = selectFlag;
        this.info = info;

    }

    @Override
    public int getCount() {
        return entityList.size();
    }

    @Override
    public Object getItem(int position) {
        return entityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        if (v == null) {
            v = View.inflate(context, R.layout.item_remove_distribution, null);
            viewHolder vHolder = new viewHolder();
            vHolder.distributionNum = (TextView) v.findViewById(R.id.distribution_nubm_select);
            vHolder.distribution_name = (TextView) v.findViewById(R.id.distribution_name_select);
            vHolder.distribution_address = (TextView) v.findViewById(R.id.distribution_address_tv);
            vHolder.distribution_select_image = (CheckBox) v.findViewById(R.id.distribution_select_image);
            vHolder.distribution_triangle_image = (ImageView) v.findViewById(R.id.distribution_triangle_image);
            v.setTag(vHolder);
        }
        viewHolder vHolder = (viewHolder) v.getTag();
        ExtractGoodsEntity entity = entityList.get(position);

        // Rows are numbered from 1: position 0 shows "1.".
        vHolder.distributionNum.setText(position + 1 + ".");
        vHolder.distribution_name.setText(entity.getName());
        vHolder.distribution_address.setText(entity.getAddress());
        // Only 0 and 1 change visibility; any other value leaves whatever the layout or a recycled
        // row already had.
        if (selectFlag == 0) {
            vHolder.distribution_triangle_image.setVisibility(View.VISIBLE);
            vHolder.distribution_select_image.setVisibility(View.VISIBLE);
        } else if (selectFlag == 1) {
            vHolder.distribution_triangle_image.setVisibility(View.GONE);
            vHolder.distribution_select_image.setVisibility(View.GONE);
        }
        // The box shows whether this row's entity is checked, not what a recycled view held.
        boolean checked = newList.contains(entity);
        vHolder.distribution_select_image.setChecked(checked);
        vHolder.distribution_select_image.setBackgroundResource(checked ? R.drawable.chose_true : R.drawable.chose_false);
        // A fresh listener ties the checkbox to the position shown now, since recycled views
        // change position.
        vHolder.distribution_select_image.setOnClickListener(new MyListener(position));


        return v;
    }


    class viewHolder {

        TextView distributionNum, distribution_name, distribution_address;
        CheckBox distribution_select_image;
        ImageView distribution_image, distribution_triangle_image;

    }


    private class MyListener implements View.OnClickListener {
        int mPosition;

        public MyListener(int inPosition) {
            mPosition = inPosition;
        }

        private ExtractGoodsEntity extractEntity;

        @Override
        public void onClick(View v) {
            CheckBox cb = (CheckBox) v;
            // The checkbox has already toggled when this runs, so the value is the new state.
            boolean ischeched = cb.isChecked();
            if (ischeched) {
                // The icon is changed here directly because a click does not cause getView to run
                // again.
                cb.setBackgroundResource(R.drawable.chose_true);
                extractEntity = entityList.get(mPosition);
                newList.add(extractEntity);
            } else {
                cb.setBackgroundResource(R.drawable.chose_false);
                // Removes the first entry equal to this row's entity; the entity must be in
                // newList, since an index of -1 would make remove throw.
                newList.remove(newList.indexOf(entityList.get(mPosition)));
            }

        }

    }


}
