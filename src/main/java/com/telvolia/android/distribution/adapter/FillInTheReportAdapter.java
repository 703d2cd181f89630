/*
 * Binds a list of SingleOrderDetails goods rows into report_childview_adapter_item views for
 * FillInTheReportActivity. Each row shows the goods name, a slash-joined detail line, a remote or
 * placeholder image, a badge coloured by the exceptions code and a selection flag. The flag's
 * state lives in each entity's isClick field. Taps go back out with the row position: the image
 * goes to FillIntheInfo and the badge goes to StateInfo. The flag toggles isClick, asks the
 * activity to refresh its select-all state and then redraws. The constructor keeps the caller's
 * list itself, so getOrder_goods returns that same list with the isClick values this adapter
 * changed.
 */
package com.telvolia.android.distribution.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvolia.android.distribution.activity.FillInTheReportActivity;
import com.telvolia.android.distribution.config.IpConfig;
import com.telvolia.android.distribution.entity.SingleOrderDetails;
import com.telvolia.android.distribution.neimeng.R;
import com.telvolia.android.distribution.utils.FillIntheInfo;
import com.telvolia.android.distribution.utils.StateInfo;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 填写报告-adapter
 *
 */
public class FillInTheReportAdapter extends BaseAdapter {
    /**
     * Held as the concrete activity type, not a plain Context, so the flag click can call
     * updateSelectAllState on it.
     */
    private FillInTheReportActivity context;
    /**
     * The empty initial list is replaced by the constructor argument, so every method works on the
     * caller's list.
     */
    private List<SingleOrderDetails > order_goods = new ArrayList<SingleOrderDetails>();

    private LayoutInflater inflater;
    private FillIntheInfo info;
    private StateInfo stateInfo;
    private String Erp_state;
    private String mState;
    private int number;

    public FillInTheReportAdapter(FillInTheReportActivity context, List<SingleOrderDetails> order_goods, FillIntheInfo info, StateInfo stateInfo,String mState) {
        this.context = context;
        this.order_goods = order_goods;
        this.inflater = LayoutInflater.from(context);
        this.info = info;
        this.stateInfo=stateInfo;
        this.mState=mState;
    }

    /**
     * Callers read the isClick values from this list to find which goods rows are selected.
     */
    public List<SingleOrderDetails> getOrder_goods(){
        return order_goods;
    }

    @Override
    public int getCount() {
        return order_goods.size() > 0 ? order_goods.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Returns the entity itself, not a copy; an index outside 0..size-1 throws
        // IndexOutOfBoundsException.
        return order_goods.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    /**
     * Captures the row index at bind time, so a tap on the badge reports the row that was bound
     * when the listener was attached.
     */
    private class StateListener implements View.OnClickListener{
        int mPosition;
        public StateListener(int inPosition){
            mPosition= inPosition;
        }
        @Override
        public void onClick(View view) {
            stateInfo.StateInfo(mPosition);
        }
    }

    /**
     * Forwards the tapped row's index to FillIntheInfo; only mPosition is passed on.
     */
    private class MyListener implements View.OnClickListener {
        int mPosition;
        int number;

        public MyListener(int inPosition) {
            mPosition = inPosition;
            number = FillInTheReportAdapter.this.number;
        }

        @Override
        public void onClick(View v) {
            info.FillIntheInfo(mPosition);
        }
    }

    boolean isCheckedItem=false;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Holder pattern: views are looked up once per inflated row and cached in the tag, so
        // recycled rows skip findViewById.
        VHolder vHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.report_childview_adapter_item, null);
            vHolder = new VHolder();
            vHolder.item_drug_name = (TextView) convertView.findViewById(R.id.item_drug_name);
            vHolder.tv_first_images = (TextView) convertView.findViewById(R.id.tv_first_images);
            vHolder.first_map = (ImageView) convertView.findViewById(R.id.iv_first_map);
            vHolder.item_specifications = (TextView) convertView.findViewById(R.id.item_specifications);
            vHolder.tv_abnormal_reason_show = (TextView) convertView.findViewById(R.id.tv_abnormal_reason_show);
            vHolder.item_details = (TextView) convertView.findViewById(R.id.item_details);
            vHolder.item_ivews = (TextView) convertView.findViewById(R.id.item_ivews);
            vHolder.item_order_flag = (ImageView) convertView.findViewById(R.id.item_order_flag);
            vHolder.rl_order_flag = (RelativeLayout) convertView.findViewById(R.id.rl_order_flag);
            convertView.setTag(vHolder);
        } else {
            vHolder = (FillInTheReportAdapter.VHolder) convertView.getTag();
        }
        final SingleOrderDetails entity = order_goods.get(position);
        // A non-empty state other than "-1" disables the image and the badge, so their click
        // listeners do not fire. An empty state or "-1" leaves them as they are.
        if (!TextUtils.isEmpty(mState)&& !"-1".equals(mState)){
            vHolder.first_map.setEnabled(false);
            vHolder.tv_abnormal_reason_show.setEnabled(false);
        }
        vHolder.item_drug_name.setText(entity.getErp_goods_name());
        // Joins six fields with "/", for example spec "10mg", qty "2", price "3.5", amount "7",
        // manufacturer "M", batch "B1" give "10mg/2/3.5/7/M/B1". A null field appears as the text
        // "null".
        vHolder.item_specifications.setText((entity.getErp_goods_spec() + "/" + entity.getErp_goods_qty() + "/" + entity.getUnit_price() + "/" + entity.getAmount() + "/" + entity.getManufacturer() + "/" + entity.getSupplier_batch()));
        vHolder.tv_first_images.setText(entity.getMax_length());

        String goodImage=entity.getGood_image();
        if (!TextUtils.isEmpty(goodImage)){
            // A new BitmapUtils is created for each bind and loads the image from
            // IpConfig.IMAGEURL with the relative path appended.
            BitmapUtils bu=new BitmapUtils(context);
            bu.display(vHolder.first_map, IpConfig.IMAGEURL+goodImage);
        }else{
            // Setting the placeholder explicitly stops a recycled row from keeping the previous
            // row's picture.
            vHolder.first_map.setImageResource(R.drawable.item_no_picture);
        }
        //判断erp数据的正常与异常
        if (!TextUtils.isEmpty(entity.getErp_state())) {
            // Only the codes "0", "1" and "2" choose a style: green, yellow and red. Any other
            // code shows the badge without changing its text or colours.
            vHolder.tv_abnormal_reason_show.setVisibility(View.VISIBLE);
            if ("0".equals(entity.getExceptions())&&entity.getExceptions() !=null){
                vHolder.tv_abnormal_reason_show.setText(entity.getErp_state());
                vHolder.tv_abnormal_reason_show.setBackgroundResource(R.drawable.abnormal_shape3);
                vHolder.tv_abnormal_reason_show.setTextColor(Color.parseColor("#429051"));
            }else if ("1".equals(entity.getExceptions())&&entity.getExceptions() !=null){
                vHolder.tv_abnormal_reason_show.setText(entity.getErp_state());
                vHolder.tv_abnormal_reason_show.setBackgroundResource(R.drawable.abnormal_shape1);
                vHolder.tv_abnormal_reason_show.setTextColor(Color.parseColor("#f1cc24"));
            }else if ("2".equals(entity.getExceptions())&&entity.getExceptions() !=null){
                vHolder.tv_abnormal_reason_show.setText(entity.getErp_state());
                vHolder.tv_abnormal_reason_show.setBackgroundResource(R.drawable.abnormal_shape2);
                vHolder.tv_abnormal_reason_show.setTextColor(Color.parseColor("#f14124"));
            }
        } else {
            vHolder.tv_abnormal_reason_show.setVisibility(View.GONE);
        }
        // Any non-empty exceptions code shows the edit icon, disables the flag and forces isClick
        // to 0, so such a row can never stay selected. Otherwise the flag image follows isClick: 0
        // unchecked, anything else checked.
        if (!TextUtils.isEmpty(order_goods.get(position).getExceptions())){
            vHolder.item_order_flag.setImageResource(R.drawable.eidt_image);
            vHolder.item_order_flag.setEnabled(false);
            entity.setIsClick(0);
        }else {
            vHolder.item_order_flag.setEnabled(true);
            if(entity.getIsClick()==0){
                vHolder.item_order_flag.setImageResource(R.drawable.chose_false_child);
            }else{
                vHolder.item_order_flag.setImageResource(R.drawable.chose_true);
            }
        }
        // 判断底部线条位置
        if (position == order_goods.size() - 1) {
            vHolder.item_ivews.setVisibility(View.VISIBLE);
        } else {
            vHolder.item_ivews.setVisibility(View.GONE);
        }
        // Toggles isClick: 1 becomes 0 and any other value becomes 1. The activity's select-all
        // state is recomputed before notifyDataSetChanged, which rebinds the rows so the flag
        // image shows the new value.
        vHolder.rl_order_flag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (entity.getIsClick()==1){
                    entity.setIsClick(0);
                }else{
                    entity.setIsClick(1);
                }
                context.updateSelectAllState();
                notifyDataSetChanged();
            }
        });

        // 点击图片
        vHolder.first_map.setOnClickListener(new MyListener(position));
        // 点击异常原因
        vHolder.tv_abnormal_reason_show.setOnClickListener(new StateListener(position));
        return convertView;
    }

    /**
     * Cached row views; item_details is looked up but never filled in getView.
     */
    class VHolder {
        TextView tv_first_images,item_details,item_specifications,item_drug_name,tv_abnormal_reason_show,item_ivews;
        RelativeLayout  rl_order_flag;
        ImageView item_order_flag,first_map;
    }

    public interface ClickImageCallBack{
        void click(View v);
    }
    public ClickImageCallBack clickimagecallback;
}
