/*
 * Shows pickup or delivery points as expandable groups, with each group's single orders as child
 * rows that hold their own nested goods list. A group checkbox checks or unchecks all of its
 * children. A child checkbox recomputes the group's select_status and select_flag, where "0" means
 * fully selected and "1" means partly selected. After every checkbox click, singleList holds the
 * selected children and goes to info together with the group index. A click on a child's delete
 * area is forwarded to the Callback.
 */
package com.telvolia.android.distribution.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvolia.android.distribution.entity.ExtractGoodsEntity;
import com.telvolia.android.distribution.entity.SingleOrderDetailsEntity;
import com.telvolia.android.distribution.neimeng.R;
import com.telvolia.android.distribution.utils.ExtractGoodsInfo;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * @ClassName: ExtraGoodDatasAdapter
 * @Description: 单据提货一级列表对应的adpater
 *
 */
public class ExtraGoodDatasAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
    private Context context;
    private List<ExtractGoodsEntity> orderlist;
    /**
     * singleList holds the child orders counted as selected, shared with info on every checkbox
     * click. The constructor seeds it with the children whose select_status is true.
     */
    private List<SingleOrderDetailsEntity> singleList = new ArrayList<SingleOrderDetailsEntity>();
    /**
     * Set to 0 by every getGroupView call; getChildView only shows the child checkbox while it is
     * 0.
     */
    private int selectFlag;
    private ExtractGoodsInfo info;
    private boolean isClick = false;
    private int click = 0;
    private Callback mCallback;

    /**
     * singleList is seeded from each group's content list, which is read without a null check. A
     * null or empty orderlist skips seeding, but the getters below still read orderlist directly.
     */
    public ExtraGoodDatasAdapter(Context context, List<ExtractGoodsEntity> orderlist, int selectFlag, ExtractGoodsInfo info, Callback callback) {
        this.context = context;
        this.orderlist = orderlist;
        this.selectFlag = selectFlag;
        this.info = info;
        mCallback = callback;
        if (orderlist != null && orderlist.size() > 0) {
            for (int i = 0; i < orderlist.size(); i++) {
                for (int j = 0; j < orderlist.get(i).getContent().size(); j++) {
                    if (orderlist.get(i).getContent().get(j).isSelect_status()) {
                        singleList.add(orderlist.get(i).getContent().get(j));
                    }
                }
            }
        }


    }

    /**
     * Gets clicks on a child row's delete area; the clicked view's tag is the child position
     * within its group, with no group index.
     */
    public static interface Callback {
        public void click(View v);
    }

    @Override
    public int getGroupCount() {
        return orderlist.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return orderlist.get(groupPosition).getContent().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return orderlist.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return orderlist.get(groupPosition).getContent().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in every group, so the same id repeats across groups;
        // hasStableIds returning false matches this.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A holder is created only when a new row is inflated; a recycled convertView keeps its
        // holder in the tag, so each binding below must set every field it relies on.
        View v = convertView;
        if (v == null) {
            v = View.inflate(context, R.layout.item_remove_distribution, null);
            viewHolder vHolder = new viewHolder();
            vHolder.distributionNum = (TextView) v.findViewById(R.id.distribution_nubm_select);
            vHolder.ll_dis = (LinearLayout) v.findViewById(R.id.ll_dis);
            vHolder.distribution_name = (TextView) v.findViewById(R.id.distribution_name_select);
            vHolder.distribution_click_start = (ImageView) v.findViewById(R.id.click_start);
            vHolder.distribution_address = (TextView) v.findViewById(R.id.distribution_address_tv);
            vHolder.distribution_select_image = (CheckBox) v.findViewById(R.id.distribution_select_image);
            vHolder.distribution_triangle_image = (ImageView) v.findViewById(R.id.distribution_triangle_image);
            v.setTag(vHolder);
        }
        viewHolder vHolder = (viewHolder) v.getTag();
        ExtractGoodsEntity entity = orderlist.get(groupPosition);
        // Numbering is 1-based: group 0 shows "1.".
        vHolder.distributionNum.setText(groupPosition + 1 + ".");
        vHolder.distribution_name.setText(entity.getName());
        vHolder.distribution_address.setText(entity.getAddress());
        // A selected group shows the full icon when select_flag is "0" and the partial icon when
        // it is "1". Any other flag value sets no background, so a recycled row keeps the icon
        // from its earlier binding.
        if (entity.isSelect_status()) {
            Log.i("selectFlag", "1111111111111111111----");
            //true
            if (entity.getSelect_flag().equals("0")) {
                vHolder.distribution_select_image.setBackgroundResource(R.drawable.chose_true);
            } else if (entity.getSelect_flag().equals("1")) {
                vHolder.distribution_select_image.setBackgroundResource(R.drawable.chose_part);
            }

        } else if (!entity.isSelect_status()) {
            Log.i("selectFlag", "22222222222222222222----");
            //false
            vHolder.distribution_select_image.setBackgroundResource(R.drawable.chose_false);

        }
        // The visibility set here is overwritten by the select_click check below. What lasts is
        // selectFlag becoming 0 in both branches.
        if (isExpanded) {
            vHolder.distribution_click_start.setVisibility(View.GONE);
            vHolder.distribution_select_image.setVisibility(View.VISIBLE);
            selectFlag = 0;
        } else {
            vHolder.distribution_click_start.setVisibility(View.VISIBLE);
            vHolder.distribution_select_image.setVisibility(View.GONE);
            selectFlag = 0;
        }
        // select_click alone decides whether the checkbox or the click_start image is shown.
        if (entity.isSelect_click()) {
            vHolder.distribution_click_start.setVisibility(View.GONE);
            vHolder.distribution_select_image.setVisibility(View.VISIBLE);
        } else {
            vHolder.distribution_click_start.setVisibility(View.VISIBLE);
            vHolder.distribution_select_image.setVisibility(View.GONE);
        }
        //提货/配送点选中状态的显示
        vHolder.distribution_select_image.setChecked(entity.isSelect_status());
        // A new listener is set on each binding so that a recycled row's checkbox acts on the
        // group now shown in it.
        vHolder.distribution_select_image.setOnClickListener(new MyListener(groupPosition));
        return v;
    }


    /**
     * Handles the group checkbox; mPosition is the group index captured when the row was bound.
     */
    private class MyListener implements View.OnClickListener {
        int mPosition;

        public MyListener(int inPosition) {
            mPosition = inPosition;
        }

        private ExtractGoodsEntity extractEntity;

        @Override
        public void onClick(View v) {
            CheckBox cb = (CheckBox) v;
            // CheckBox toggles itself before calling its click listener, so this value is the
            // state after the click.
            boolean ischeched = cb.isChecked();

            extractEntity = orderlist.get(mPosition);
            // Checking a group marks it fully selected ("0"), marks every child selected and adds
            // all the children to singleList.
            if (ischeched) {
                extractEntity.setSelect_status(true);
                extractEntity.setSelect_flag("0");
                for (int i = 0; i < extractEntity.getContent().size(); i++) {
                    extractEntity.getContent().get(i).setSelect_status(true);
                }
                for (int i = 0; i < extractEntity.getContent().size(); i++) {
                    singleList.add(extractEntity.getContent().get(i));
                }
                // Copying through a LinkedHashSet drops repeated entries while keeping first-seen
                // order. For example, a child already checked on its own and then added again by
                // its group is left with one entry. Whether two entries are repeats depends on the
                // entity's equals and hashCode.
                Set<SingleOrderDetailsEntity> set = new LinkedHashSet<SingleOrderDetailsEntity>();
                set.addAll(singleList);
                singleList.clear();
                singleList.addAll(set);
                info.SendExtractGoodsInfo(singleList, mPosition, true);
            } else {
                // Unchecking clears the group and all of its children; select_flag is left
                // unchanged, and the icon falls back to chose_false because select_status is
                // false.
                extractEntity.setSelect_status(false);
                for (int i = 0; i < extractEntity.getContent().size(); i++) {
                    extractEntity.getContent().get(i).setSelect_status(false);
                }
                for (int i = 0; i < extractEntity.getContent().size(); i++) {
                    // remove(Object) drops only the first equal entry; the deduplication steps
                    // keep one entry per child, so one call removes each child.
                    singleList.remove(extractEntity.getContent().get(i));
                }
                Set<SingleOrderDetailsEntity> set = new LinkedHashSet<SingleOrderDetailsEntity>();
                set.addAll(singleList);
                singleList.clear();
                singleList.addAll(set);
                info.SendExtractGoodsInfo(singleList, mPosition, false);
            }

        }

    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        View v = convertView;
        if (v == null) {
            v = View.inflate(context, R.layout.item_single_detals_order, null);
            viewHolders vHolder = new viewHolders();
            vHolder.single_order_flag = (CheckBox) v.findViewById(R.id.single_order_flag);
            vHolder.single_order_number = (TextView) v.findViewById(R.id.single_order_number);
            vHolder.single_order_isfast = (TextView) v.findViewById(R.id.single_order_isfast);
            vHolder.delete_small_order = (RelativeLayout) v.findViewById(R.id.delete_small_order);
            vHolder.distribution_single_order_list = (ListView) v.findViewById(R.id.distribution_single_order_list);
            v.setTag(vHolder);
        }
        viewHolders vHolder = (viewHolders) v.getTag();
        SingleOrderDetailsEntity entity = orderlist.get(groupPosition).getContent().get(childPosition);
        vHolder.single_order_number.setText(entity.getErp_order_num());
        vHolder.single_order_isfast.setText(entity.getErp_is_fast());

        // selectFlag is only ever 0 after a group has been bound, so this shows the checkbox and
        // never hides it.
        if (selectFlag == 0) {
            vHolder.single_order_flag.setVisibility(View.VISIBLE);
        }
        if (entity.isSelect_status()) {
            //true
            vHolder.single_order_flag.setBackgroundResource(R.drawable.chose_true__child);

        } else if (!entity.isSelect_status()) {
            //false
            vHolder.single_order_flag.setBackgroundResource(R.drawable.chose_false_child);

        }
        vHolder.single_order_flag.setChecked(entity.isSelect_status());

        //单据状态的选择
        vHolder.single_order_flag.setOnClickListener(new MyChildListener(groupPosition, childPosition));

        // A new adapter for the order's goods is built on every binding, so the nested list always
        // matches the order shown in this row.
        SingleOrderSubroutineAdapter adapter = new SingleOrderSubroutineAdapter(context, entity.getOrder_goods());
        vHolder.distribution_single_order_list.setAdapter(adapter);

        // The adapter itself is the listener; onClick passes the view to mCallback, which reads
        // childPosition from the tag.
        vHolder.delete_small_order.setOnClickListener(this);
        vHolder.delete_small_order.setTag(childPosition);

        return v;
    }


    /**
     * Handles a child checkbox: it updates the child, recomputes the parent group's state from all
     * of its children and reports the updated singleList to info.
     */
    private class MyChildListener implements View.OnClickListener {
        private int conunt;
        private int conunts;
        private int removrflag;
        int mgroupPosition;
        int mchildPosition;

        public MyChildListener(int groupPosition, int childPosition) {
            mgroupPosition = groupPosition;
            mchildPosition = childPosition;
        }

        private int flag;

        @Override
        public void onClick(View v) {

            SingleOrderDetailsEntity singleOrder = orderlist.get(mgroupPosition).getContent().get(mchildPosition);

            CheckBox cb = (CheckBox) v;
            boolean ischeched = cb.isChecked();
            // conunt counts the selected children, and the group state is rewritten at each match,
            // so the last selected child decides the result. With 3 children, 2 of them selected,
            // the counts reach 1 and then 2, and the flag ends as "1". With all 3 selected, the
            // count reaches 3 and the flag ends as "0".
            if (ischeched) {
                conunt = 0;
                singleOrder.setSelect_status(true);
                for (int j = 0; j < orderlist.get(mgroupPosition).getContent().size(); j++) {
                    if (orderlist.get(mgroupPosition).getContent().get(j).isSelect_status()) {
                        conunt += 1;
                        if (conunt == orderlist.get(mgroupPosition).getContent().size()) {
                            orderlist.get(mgroupPosition).setSelect_status(true);
                            orderlist.get(mgroupPosition).setSelect_flag("0");
                        } else if (conunt < orderlist.get(mgroupPosition).getContent().size() && conunt > 0) {
                            orderlist.get(mgroupPosition).setSelect_status(true);
                            orderlist.get(mgroupPosition).setSelect_flag("1");
                        }
                    }
                }
                // The child is appended and then deduplicated as in the group handler, so checking
                // a child that is already in the list leaves one entry.
                singleList.add(orderlist.get(mgroupPosition).getContent().get(mchildPosition));
                Set<SingleOrderDetailsEntity> set = new LinkedHashSet<SingleOrderDetailsEntity>();
                set.addAll(singleList);
                singleList.clear();
                singleList.addAll(set);
                info.SingleOrderDetailsInfo(singleList, mgroupPosition, true);
            } else {
                // conunts counts the unselected children. If all of them are unselected, the group
                // becomes unselected and its flag is left as it was. Otherwise the group stays
                // selected as partial ("1"). For example, unchecking 1 of 3 children gives 1 < 3,
                // so the group shows partial.
                conunts = 0;
                singleOrder.setSelect_status(false);
                for (int j = 0; j < orderlist.get(mgroupPosition).getContent().size(); j++) {
                    if (!orderlist.get(mgroupPosition).getContent().get(j).isSelect_status()) {
                        conunts += 1;
                        if (conunts == orderlist.get(mgroupPosition).getContent().size()) {
                            orderlist.get(mgroupPosition).setSelect_status(false);
                        } else if (conunts > 0 && conunts < orderlist.get(mgroupPosition).getContent().size()) {
                            orderlist.get(mgroupPosition).setSelect_status(true);
                            orderlist.get(mgroupPosition).setSelect_flag("1");
                        }
                    }
                }
                // indexOf finds the first equal entry. The child must be in singleList, because an
                // index of -1 would make remove throw. No deduplication is needed, because a
                // removal adds nothing.
                singleList.remove(singleList.indexOf(orderlist.get(mgroupPosition).getContent().get(mchildPosition)));
                //提货/配送点中的单据选中状态的显示
                info.SingleOrderDetailsInfo(singleList, mgroupPosition, false);
            }

        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable as list items; their checkbox and delete area take the
        // clicks instead.
        return false;
    }

    class viewHolder {

        TextView distributionNum, distribution_name, distribution_address;
        CheckBox distribution_select_image;
        ImageView distribution_image, distribution_triangle_image, distribution_click_start;
        LinearLayout ll_dis;

    }

    class viewHolders {

        CheckBox single_order_flag;
        TextView single_order_number, single_order_isfast;
        ListView distribution_single_order_list;
        RelativeLayout delete_small_order;

    }


    /**
     * Receives only clicks on a child's delete area, set up in getChildView; mCallback must be
     * non-null when one arrives.
     */
    @Override
    public void onClick (View v){
        mCallback.click(v);
    }
}
