/*
 * Supplies rows for a list of past dispatched orders. getView reuses a recycled row and its
 * tag-held ViewHolder and shows the top divider on the first row only, with the bottom divider on
 * every row. It fills six text fields from the order at that position, and a tap anywhere on the
 * row opens DispatchDetialActivity for that order with a slide transition. items is public and is
 * read on each call, so a row shows whatever the list holds when getView runs.
 */
package com.telnotix.module.dispatch.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnotix.base.model.OrderInfo;
import com.telnotix.express.R;
import com.telnotix.module.dispatch.activity.DispatchDetialActivity;
import com.telnotix.utils.ActivityIntent;

import java.util.ArrayList;

/**
 * 功能：历史记录列表适配
 */
public class DispatchHistoryAdapter extends BaseAdapter {

    private Context context;
    private Resources resources;
    public ArrayList<OrderInfo> items;

    public DispatchHistoryAdapter(Context context, ArrayList<OrderInfo> items) {
        this.context = context;
        this.items = items;
        resources = context.getResources();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        DispatchHistoryAdapter.ViewHolder holder = null;
        final OrderInfo item = items.get(position);
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.dispatch_item_history, null);
            holder = new DispatchHistoryAdapter.ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (DispatchHistoryAdapter.ViewHolder) view.getTag();
        }

        // Only position 0 shows the top divider; the GONE branch clears it from a recycled view
        // that used to be the first row.
        if (position == 0) {
            holder.topDivideView.setVisibility(View.VISIBLE);
        } else {
            holder.topDivideView.setVisibility(View.GONE);
        }

        // Set on every bind, so each row shows its bottom divider whatever state the recycled view
        // was in.
        holder.bottomDivideView.setVisibility(View.VISIBLE);

        // The listener reads items when the row is tapped, not when it is bound, so it opens
        // whatever order sits at that position at tap time.
        holder.llHistoryItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order's sn and confirm time are passed as the express_id and dispatch_time
                // extras of the detail screen's intent.
                ActivityIntent intent = new ActivityIntent(context, DispatchDetialActivity.class);
                intent.putExtra("express_id", items.get(position).getOrderSn());
                intent.putExtra("dispatch_time", items.get(position).getConfirmTime());
                // After the detail screen is started, the context is cast to Activity to set the
                // slide transition. The adapter must therefore be built with an Activity context,
                // or a tap throws.
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

        //配送方式
        holder.tvInfoType.setText(items.get(position).getPayCode());
        //配送费用
        holder.tvHistoryFee.setText(items.get(position).getStatus());
        //日期
        holder.tvHistoryCreateTime.setText(items.get(position).getPayNote());
        //发货地址
        holder.dispatchHistorySellerAddress.setText(items.get(position).getPayName());
        //收货地址
        holder.dispatchHistoryConsigneeAddress.setText(items.get(position).getShippingName());
        //订单状态
        holder.dispatchHistoryOrderState.setText(items.get(position).getAddress());


        return view;
    }

    static class ViewHolder {
        @BindView(R.id.top_divide_view)
        View topDivideView;
        @BindView(R.id.ll_history_item)
        LinearLayout llHistoryItem;
        @BindView(R.id.tv_info_type)
        TextView tvInfoType;
        @BindView(R.id.tv_history_fee)
        TextView tvHistoryFee;
        @BindView(R.id.tv_history_create_time)
        TextView tvHistoryCreateTime;
        @BindView(R.id.dispatch_history_seller_address)
        TextView dispatchHistorySellerAddress;
        @BindView(R.id.dispatch_history_consignee_address)
        TextView dispatchHistoryConsigneeAddress;
        @BindView(R.id.dispatch_history_order_state)
        TextView dispatchHistoryOrderState;
        @BindView(R.id.bottom_divide_view)
        View bottomDivideView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
