/*
 * Supplies rows for a list of order details, each showing a type, a date, a fee and a fixed
 * success label. getView reuses a recycled row and its tag-held ViewHolder and sets the three
 * dividers from the row's position. It fills the texts from the order at that position and makes
 * the row open DispatchDetialActivity with that order's extras. A tap casts the context to
 * Activity for the slide transition, so the adapter must be built with an Activity context.
 */
package com.telnotix.module.dispatch.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
 * 功能：详情列表适配
 */
public class DispatchInfoAdapter extends BaseAdapter {

    private Context context;
    private Resources resources;
    public ArrayList<OrderInfo> items;

    public DispatchInfoAdapter(Context context, ArrayList<OrderInfo> items) {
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
        DispatchInfoAdapter.ViewHolder holder = null;
        OrderInfo item = items.get(position);
        if (view == null) {
            // Inflated only when no recycled view is given; the holder stored as the tag lets
            // later binds skip the view lookups.
            view = LayoutInflater.from(context).inflate(R.layout.dispatch_item_info, null);
            holder = new DispatchInfoAdapter.ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (DispatchInfoAdapter.ViewHolder) view.getTag();
        }

        // Dividers follow the position. With 3 items, row 0 shows top and middle, row 1 only
        // middle, and row 2 only bottom. A single item is both first and last, so it shows top and
        // bottom. Each branch sets both views, so a recycled row never keeps dividers from its
        // earlier position.
        if (position == 0) {
            holder.topDivideView.setVisibility(View.VISIBLE);
        } else {
            holder.topDivideView.setVisibility(View.GONE);
        }

        //判断是否只有一条数据和是否最后一条条目
        if (items.size() == 1 || position == items.size() - 1) {
            holder.middleDivideView.setVisibility(View.GONE);
            holder.bottomDivideView.setVisibility(View.VISIBLE);
        } else {
            holder.middleDivideView.setVisibility(View.VISIBLE);
            holder.bottomDivideView.setVisibility(View.GONE);
        }

        //配送方式
        holder.tvInfoType.setText(item.getPayCode());
        //配送费用
        holder.tvInfoDistpatchFee.setText(item.getStatus());
        //日期
        holder.tvInfoCreateTime.setText(item.getGoodsAmount());
        //交易成功
        holder.tvInfoDispatchState.setText("交易成功");

        // As in the history list, the tapped row reads the order at its position when tapped and
        // passes its sn and confirm time as the express_id and dispatch_time extras.
        holder.lInfoItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ActivityIntent is assigned to an Intent variable, so it is an Intent subtype and
                // carries the extras as an Intent does.
                Intent intent = new ActivityIntent(context, DispatchDetialActivity.class);
                intent.putExtra("express_id", items.get(position).getOrderSn());
                intent.putExtra("dispatch_time", items.get(position).getConfirmTime());
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

        return view;
    }

    static class ViewHolder {
        @BindView(R.id.top_divide_view)
        View topDivideView;
        @BindView(R.id.ll_info_item)
        LinearLayout lInfoItem;
        @BindView(R.id.tv_info_type)
        TextView tvInfoType;
        @BindView(R.id.tv_info_create_time)
        TextView tvInfoCreateTime;
        @BindView(R.id.tv_info_distpatch_fee)
        TextView tvInfoDistpatchFee;
        @BindView(R.id.tv_info_dispatch_state)
        TextView tvInfoDispatchState;
        @BindView(R.id.middle_divide_view)
        View middleDivideView;
        @BindView(R.id.bottom_divide_view)
        View bottomDivideView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
