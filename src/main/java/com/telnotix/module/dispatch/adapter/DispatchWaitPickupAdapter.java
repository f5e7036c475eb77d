/*
 * Feeds a list with one row per OrderInfo awaiting pickup, using the
 * dispatch_item_wait_pickup_list layout and a tag-cached ViewHolder. The constructor reads the
 * courier's saved LOCATION once from preferences, and falls back to a new LOCATION when none is
 * stored. getView then fills the row's texts, dispatch icon, divider, distance from that location,
 * and the optional product and dispatch fees. It also wires the route icon to
 * DispatchWatchRouteActivity and the receive button to DispatchCaptureActivity. Both navigations
 * cast the context to Activity for the slide transition.
 */
package com.telnotix.module.dispatch.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnotix.base.apiData.LOCATION;
import com.telnotix.base.model.OrderInfo;
import com.telnotix.express.R;
import com.telnotix.module.dispatch.activity.DispatchCaptureActivity;
import com.telnotix.module.dispatch.activity.DispatchWatchRouteActivity;
import com.telnotix.utils.ActivityIntent;
import com.telnotix.utils.MapUtils;
import com.telnotix.utils.PreferenceUtils;
import com.telnotix.utils.PriceFormatUtils;

import java.util.ArrayList;

public class DispatchWaitPickupAdapter extends BaseAdapter {

    private Context context;
    public ArrayList<OrderInfo> items;
    /**
     * This is read only in the constructor, so a location saved later is not used until a new
     * adapter is built.
     */
    private LOCATION location;
    private Resources resources;

    @Override
    public Object getItem(int i) {
        return getDispatchAt(i);
    }

    public DispatchWaitPickupAdapter(Context context, ArrayList<OrderInfo> items) {
        this.context = context;
        this.items = items;
        resources = context.getResources();
        // the courier's stored location, used for the distance to each order
        location = (LOCATION) PreferenceUtils.getObject(context,"sk_userInfo","location");
        // A missing stored value becomes a default-constructed LOCATION, so calculateDistance
        // always gets a non-null origin.
        if(location == null){
            location = new LOCATION();
        }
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
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final OrderInfo item = items.get(position);
        ViewHolder viewHolder;

        // A new row is inflated and bound only when there is no view to recycle. Otherwise its
        // ViewHolder comes back from the tag set here.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dispatch_item_wait_pickup_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // only the last item shows the bottom divider
        if(position == items.size()-1){
            viewHolder.bottomDivideView.setVisibility(View.VISIBLE);
        }else{
            viewHolder.bottomDivideView.setVisibility(View.GONE);
        }

        // Only the exact string "grab" selects the grab icon. Every other status text, in any
        // case, gets the system dispatch icon.
        if(item.getStatusText().equals("grab")){
            viewHolder.ivDispatchType.setImageResource(R.drawable.dispatch_icon_grab_single_item_topright);
        }else{ //system_dispatch
            viewHolder.ivDispatchType.setImageResource(R.drawable.dispatch_icon_system_dispatch_item_topright);
        }

        // All texts are rewritten on every call, so a recycled row never shows a previous order's
        // data.
        viewHolder.tvOrderPayType.setText(item.getOrderTime());
        viewHolder.tvOrderSn.setText(item.getMemo());
        viewHolder.tvOrderTime.setText(item.getDiscount());
        viewHolder.tvCustomerName.setText(item.getPayTime());
        viewHolder.tvCustomerPhone.setText(item.getOrderAmount());
        // The distance is measured from the courier's stored location to the order's start
        // location, and appended after the localized label.
        viewHolder.tvDispatchAwayMe.setText(resources.getString(R.string.dispatch_from_me_distance) + MapUtils.calculateDistance(location,item.getStartLocation()));
        viewHolder.tvExpectReceiveTime.setText(item.getInvoiceTitle());
        viewHolder.tvSendAddress.setText(item.getShippingName());
        // Builds a two-line text. With shipping time A, confirm time B and pay name C it reads
        // "【A】  B", then C on the next line.
        viewHolder.tvReceiveAddress.setText("【"+item.getShippingTime()+"】  "+ item.getConfirmTime() +"\n"+ item.getPayName());

        // The product fee row is shown only when the parsed value is above zero. For example,
        // "12.5" shows the label plus formatPrice of it, while "0" hides the row. The GONE branch
        // matters for recycled rows that showed a fee before.
        if(PriceFormatUtils.parseFloatValue(item.getReceiveTime()) > 0){
            viewHolder.tvProductFee.setVisibility(View.VISIBLE);
            viewHolder.tvProductFee.setText(resources.getString(R.string.dispatch_product_fee_with_colone) +
                    PriceFormatUtils.formatPrice(item.getReceiveTime()));
        }else{
            viewHolder.tvProductFee.setVisibility(View.GONE);
        }

        // The "" + concatenation turns getUpdateTime's result into a String before formatDistance.
        String dispatchDistance = resources.getString(R.string.dispatch_dispatch_distance_with_colone) + MapUtils.formatDistance(""+item.getUpdateTime());
        // A dispatch fee above zero is joined to the distance with a full-width comma and its own
        // label. With a status of "0", only the distance text is shown.
        if(PriceFormatUtils.parseFloatValue(item.getStatus()) > 0){
            viewHolder.tvDispatchDistanceAndFee.setText(dispatchDistance + "，" +
                    resources.getString(R.string.dispatch_dispatch_fee_with_colone) +
                    PriceFormatUtils.formatPrice(item.getStatus()));
        }else{
            viewHolder.tvDispatchDistanceAndFee.setText(dispatchDistance);
        }



        // The listener is replaced on each bind and captures the current item, so a reused row
        // opens the route for the right order.
        viewHolder.ivWatchRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityIntent intent = new ActivityIntent(context, DispatchWatchRouteActivity.class);
                // guide_name wraps the shipping time in the same 【】 brackets as the
                // receive-address text. The location extras go in a Bundle, so their types must be
                // Serializable.
                intent.putExtra("guide_name","【"+item.getShippingTime()+"】");
                intent.putExtra("guide_phone",item.getConfirmTime());
                intent.putExtra("express_sn",item.getMemo());
                intent.putExtra("DISPATCH_FROM_ADDRESS",item.getPayName());
                intent.putExtra("DISPATCH_TO_ADDRESS",item.getShippingName());

                Bundle bundle = new Bundle();
                bundle.putSerializable("DISPATCH_FROM_LOCATION",item.getStartLocation());
                bundle.putSerializable("DISPATCH_TO_LOCATION",item.getEndLocation());
                intent.putExtras(bundle);

                context.startActivity(intent);
                ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

        // Opens DispatchCaptureActivity with a plain Intent and no extras, so nothing about the
        // clicked order is passed on.
        viewHolder.btnReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DispatchCaptureActivity.class);
                context.startActivity(intent);
                ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

        return convertView;

    }


    /**
     * Caches the sixteen row views found through ButterKnife.bind, so getView reuses them for
     * recycled rows instead of searching the view tree again.
     */
    static class ViewHolder {
        @BindView(R.id.tv_order_sn)
        TextView tvOrderSn;
        @BindView(R.id.tv_order_pay_type)
        TextView tvOrderPayType;
        @BindView(R.id.tv_receive_address)
        TextView tvReceiveAddress;
        @BindView(R.id.tv_send_address)
        TextView tvSendAddress;
        @BindView(R.id.tv_dispatch_away_me)
        TextView tvDispatchAwayMe;
        @BindView(R.id.tv_watch_route)
        TextView tvWatchRoute;
        @BindView(R.id.iv_watch_route)
        ImageView ivWatchRoute;
        @BindView(R.id.tv_customer_name)
        TextView tvCustomerName;
        @BindView(R.id.tv_customer_phone)
        TextView tvCustomerPhone;
        @BindView(R.id.tv_order_time)
        TextView tvOrderTime;
        @BindView(R.id.tv_expect_receive_time)
        TextView tvExpectReceiveTime;
        @BindView(R.id.tv_product_fee)
        TextView tvProductFee;
        @BindView(R.id.tv_dispatch_distance_and_fee)
        TextView tvDispatchDistanceAndFee;
        @BindView(R.id.btn_receive)
        Button btnReceive;
        @BindView(R.id.iv_dispatch_type)
        ImageView ivDispatchType;
        @BindView(R.id.bottom_divide_view)
        View bottomDivideView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
