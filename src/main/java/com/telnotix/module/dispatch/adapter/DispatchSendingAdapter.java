/*
 * Feeds a ListView-style widget with one row per OrderInfo for orders being delivered. The rows
 * come from the dispatch_item_sending_list layout. getView inflates a row only when no recycled
 * view is offered, and keeps its ViewHolder in the view's tag. On every call it resets the
 * divider, the dispatch-type icon, the texts and both click handlers from the current item. The
 * route icon opens DispatchWatchRouteActivity with the order's addresses and start and end
 * locations. The detail area opens DispatchDetialActivity. Both start the screen with a slide-in
 * transition, so the context passed in must be an Activity.
 */
package com.telnotix.module.dispatch.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnotix.base.model.OrderInfo;
import com.telnotix.express.R;
import com.telnotix.module.dispatch.activity.DispatchDetialActivity;
import com.telnotix.module.dispatch.activity.DispatchWatchRouteActivity;
import com.telnotix.utils.ActivityIntent;

import java.util.ArrayList;

public class DispatchSendingAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list is stored by reference, not copied, so later edits to it show up in
     * getCount and getView. The adapter reads it without a null check, so it must not be null.
     */
    public ArrayList<OrderInfo> items;
    private Resources resources;

    @Override
    public Object getItem(int i) {
        // Delegates to getDispatchAt, so an index outside 0..size-1 throws from ArrayList.get.
        return getDispatchAt(i);
    }

    public DispatchSendingAdapter(Context context, ArrayList<OrderInfo> items) {
        this.context = context;
        this.items = items;
        resources = context.getResources();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public OrderInfo getDispatchAt(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids are not stable when the list is reordered or
        // changed.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final OrderInfo item = items.get(position);
        ViewHolder viewHolder;

        // A recycled convertView already carries its ViewHolder in its tag, so lookups happen only
        // for newly inflated rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dispatch_item_sending_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // only the last item shows the bottom divider
        if(position == items.size()-1){
            // Both branches set visibility because a recycled row keeps its old state. With 5
            // items, only position 4 is VISIBLE and positions 0 to 3 are GONE.
            viewHolder.bottomDivideView.setVisibility(View.VISIBLE);
        }else{
            viewHolder.bottomDivideView.setVisibility(View.GONE);
        }

        // The match is exact and case-sensitive. Any status text other than "grab" gets the system
        // dispatch icon.
        if(item.getStatusText().equals("grab")){
            viewHolder.ivDispatchType.setImageResource(R.drawable.dispatch_icon_grab_single_item_topright);
        }else{ //system_dispatch
            viewHolder.ivDispatchType.setImageResource(R.drawable.dispatch_icon_system_dispatch_item_topright);
        }

        // Every text is set on each call, because a recycled row would otherwise still show the
        // previous item's values.
        viewHolder.tvOrderPayType.setText(item.getOrderTime());
        viewHolder.tvOrderSn.setText(item.getMemo());
        viewHolder.tvExpectReceiveTime.setText(item.getInvoiceTitle());
        viewHolder.tvSendAddress.setText(item.getShippingName());

        // A new listener replaces the old one on each bind, so a recycled row's click always acts
        // on the item captured in the final local above.
        viewHolder.ivWatchRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityIntent intent = new ActivityIntent(context, DispatchWatchRouteActivity.class);
                // The route button in DispatchWaitPickupAdapter uses the same extra keys, but
                // fills guide_name and guide_phone from different getters.
                intent.putExtra("guide_name",item.getPayTime());
                intent.putExtra("guide_phone",item.getOrderAmount());
                intent.putExtra("express_sn",item.getMemo());
                intent.putExtra("DISPATCH_FROM_ADDRESS",item.getPayName());
                intent.putExtra("DISPATCH_TO_ADDRESS",item.getShippingName());

                Bundle bundle = new Bundle();
                // putSerializable takes a Serializable, so the start and end location types must
                // implement it for this to compile.
                bundle.putSerializable("DISPATCH_FROM_LOCATION",item.getStartLocation());
                bundle.putSerializable("DISPATCH_TO_LOCATION",item.getEndLocation());
                intent.putExtras(bundle);

                // overridePendingTransition applies to the activity just started, so it must
                // follow startActivity. The cast fails unless the adapter was built with an
                // Activity context.
                context.startActivity(intent);
                ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

        viewHolder.llSendingDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityIntent intent = new ActivityIntent(context, DispatchDetialActivity.class);
                // The detail screen receives only the order sn and the confirm time under these
                // two keys.
                intent.putExtra("express_id",item.getOrderSn());
                intent.putExtra("dispatch_time",item.getConfirmTime());

                context.startActivity(intent);
                ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

        return convertView;

    }


    static class ViewHolder {
        @BindView(R.id.tv_order_sn)
        TextView tvOrderSn;
        @BindView(R.id.tv_order_pay_type)
        TextView tvOrderPayType;
        @BindView(R.id.tv_send_address)
        TextView tvSendAddress;
        @BindView(R.id.tv_expect_receive_time)
        TextView tvExpectReceiveTime;
        @BindView(R.id.ll_sending_detail)
        LinearLayout llSendingDetail;
        @BindView(R.id.iv_dispatch_type)
        ImageView ivDispatchType;
        @BindView(R.id.tv_watch_route)
        TextView tvWatchRoute;
        @BindView(R.id.iv_watch_route)
        ImageView ivWatchRoute;
        @BindView(R.id.bottom_divide_view)
        View bottomDivideView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }



}
