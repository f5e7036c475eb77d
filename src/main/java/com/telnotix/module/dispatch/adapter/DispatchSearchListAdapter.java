/*
 * Supplies rows for a list of OrderInfo dispatch orders, inflating each row from one layout that
 * holds three alternative frames: pending pickup, in delivery and finished. getView picks the
 * frame from the string returned by getMobile(), fills that frame's text from the order's getters,
 * and attaches click listeners that open the route, capture or detail screens. The adapter reads
 * the caller's list directly, so getCount, getItem and getView see whatever that list holds at the
 * time of the call. The user's location is read once, in the constructor, and reused for every
 * row's distance.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnotix.base.apiData.LOCATION;
import com.telnotix.base.model.OrderInfo;
import com.telnotix.express.R;
import com.telnotix.module.dispatch.activity.DispatchCaptureActivity;
import com.telnotix.module.dispatch.activity.DispatchDetialActivity;
import com.telnotix.module.dispatch.activity.DispatchWatchRouteActivity;
import com.telnotix.utils.ActivityIntent;
import com.telnotix.utils.MapUtils;
import com.telnotix.utils.PreferenceUtils;
import com.telnotix.utils.PriceFormatUtils;

import java.util.ArrayList;

/**
 * 配送单列表
 */
public class DispatchSearchListAdapter extends BaseAdapter {

    /**
     * Used to inflate rows and start activities; the click handlers cast it to Activity, so it
     * must be one, or a click throws ClassCastException.
     */
    private Context context;

    /**
     * Public and stored by reference; a null list makes getCount throw NullPointerException, and
     * an empty list shows no rows.
     */
    public ArrayList<OrderInfo> dispatchList;

    /**
     * Never null after construction; each pickup row's distance is measured from this location,
     * which is not refreshed while the adapter lives.
     */
    private LOCATION location;
    /**
     * Cached from context to build labelled text such as the fee and distance prefixes.
     */
    private Resources resources;

    /**
     * Delegates to getDispatchItem, so a position out of range throws IndexOutOfBoundsException
     * from ArrayList.get.
     */
    @Override
    public Object getItem(int position) {
        return getDispatchItem(position);
    }

    /**
     * Takes whatever PreferenceUtils.getObject returns for the sk_userInfo store and the location
     * key; a null result is replaced by a new LOCATION, so later distance calls get a non-null
     * object.
     */
    public DispatchSearchListAdapter(Context context, ArrayList<OrderInfo> dispatchList) {
        this.context = context;
        this.dispatchList = dispatchList;
        resources = context.getResources();
        location = (LOCATION) PreferenceUtils.getObject(context, "sk_userInfo", "location");
        if (location == null) {
            location = new LOCATION();
        }

    }

    @Override
    public int getCount() {
        return dispatchList.size();
    }

    public OrderInfo getDispatchItem(int position) {
        return dispatchList.get(position);
    }

    /**
     * The position doubles as the id, so ids do not stay with an order when rows are inserted or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertView when the list passes one back and takes its holder from the tag; a new
     * row inflates the layout and binds a ViewHolder once, so a row's views are looked up only
     * when it is inflated.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final OrderInfo orderInfo = dispatchList.get(position);
        ViewHolder holder;
        if (convertView == null) {
            // With a null parent, the layout root's own layout_ attributes are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.dispatch_item_search_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches are needed because a recycled row may have been the last one; for example,
        // with 5 orders only position 4 shows the divider.
        if (position == dispatchList.size() - 1) {
            holder.bottomDivideView.setVisibility(View.VISIBLE);
        } else {
            holder.bottomDivideView.setVisibility(View.GONE);
        }

        // The comparison starts from the literal, so a null value is tolerated and falls through
        // all three branches. For a value that matches none of them, no visibility or text is set,
        // so a recycled row keeps what it last showed.
        if ("wait_pickup".equals(orderInfo.getMobile())) {//待取件

            holder.flItemWaitPickup.setVisibility(View.VISIBLE);
            holder.flItemSending.setVisibility(View.GONE);
            holder.flItemHistory.setVisibility(View.GONE);

            // Unlike the outer test, this calls equals on the getter's result, so a null status
            // text throws NullPointerException; any value other than grab selects the
            // system-dispatch badge.
            if (orderInfo.getStatusText().equals("grab")) {
                //抢单
                holder.ivDispatchType.setImageResource(R.drawable.dispatch_icon_grab_single_item_topright);
            } else {
                //派单
                holder.ivDispatchType.setImageResource(R.drawable.dispatch_icon_system_dispatch_item_topright);
            }

            holder.tvOrderPayType.setText(orderInfo.getOrderTime());
            holder.tvOrderSn.setText(orderInfo.getMemo());
            holder.tvOrderTime.setText(orderInfo.getDiscount());
            holder.tvCustomerName.setText(orderInfo.getPayTime());
            holder.tvCustomerPhone.setText(orderInfo.getOrderAmount());
            // Appends MapUtils.calculateDistance, from the saved location to the order's start
            // location, after a localized prefix.
            holder.tvDispatchAwayMe.setText(resources.getString(R.string.dispatch_from_me_distance) + MapUtils.calculateDistance(location,  orderInfo.getStartLocation()));

            holder.tvExpectReceiveTime.setText(orderInfo.getInvoiceTitle());

            holder.tvSendAddress.setText(orderInfo.getShippingName());
            holder.tvReceiveAddress.setText(orderInfo.getPayName());

            // The fee line appears only when the value parses above zero; for example, "12.5"
            // shows the prefix and the formatted price, while "0" hides the line. The explicit
            // GONE matters because the view may come from a row that showed a fee.
            float fee = PriceFormatUtils.parseFloatValue(orderInfo.getReceiveTime());
            if (fee > 0) {
                holder.tvProductFee.setVisibility(View.VISIBLE);
                holder.tvProductFee.setText(resources.getString(R.string.dispatch_product_fee_with_colone) + PriceFormatUtils.formatPrice(orderInfo.getReceiveTime()));
            } else {
                holder.tvProductFee.setVisibility(View.GONE);
            }

            // The distance part is always shown. The fee is appended after a full-width comma only
            // when getStatus() parses above zero, so a positive fee gives distance, comma and fee,
            // while zero gives the distance alone.
            String distanceAndFee = resources.getString(R.string.dispatch_dispatch_distance_with_colone)
                    + MapUtils.formatDistance(orderInfo.getUpdateTime() + "");

            if (PriceFormatUtils.parseFloatValue(orderInfo.getStatus()) > 0) {
                distanceAndFee += "，" + resources.getString(R.string.dispatch_dispatch_fee_with_colone)
                        + PriceFormatUtils.formatPrice(orderInfo.getStatus());
                holder.tvDispatchDistanceAndFee.setText(distanceAndFee);
            } else {
                holder.tvDispatchDistanceAndFee.setText(distanceAndFee);
            }

            // Listeners are set again on every getView, so a recycled row's clicks use this
            // position's orderInfo, captured as final, and not the order the row showed before.
            holder.ivWatchRoute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityIntent intent = new ActivityIntent(context, DispatchWatchRouteActivity.class);
                    // In this branch the guide name and phone are sent empty; the in-delivery
                    // branch fills them from the order.
                    intent.putExtra("guide_name", "");
                    intent.putExtra("guide_phone", "");
                    intent.putExtra("express_sn", orderInfo.getMemo());
                    intent.putExtra("DISPATCH_FROM_ADDRESS", orderInfo.getPayName());
                    intent.putExtra("DISPATCH_TO_ADDRESS", orderInfo.getShippingName());

                    // The start and end locations are sent as Serializable extras in a bundle that
                    // is merged into the intent alongside the string extras.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("DISPATCH_FROM_LOCATION", orderInfo.getStartLocation());
                    bundle.putSerializable("DISPATCH_TO_LOCATION", orderInfo.getEndLocation());
                    intent.putExtras(bundle);

                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            });

            holder.btnReceive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the capture screen with no extras, so that screen receives nothing
                    // about this order.
                    Intent intent = new Intent(context, DispatchCaptureActivity.class);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            });

        } else if ("wait_shipping".equals(orderInfo.getMobile())) { //待送件
            // Only the second frame's views are filled here; views in the other two frames keep
            // their previous contents, which are not visible while those frames are GONE.
            holder.flItemWaitPickup.setVisibility(View.GONE);
            holder.flItemSending.setVisibility(View.VISIBLE);
            holder.flItemHistory.setVisibility(View.GONE);

            if (orderInfo.getStatusText().equals("grab")) {
                //抢单
                holder.ivDispatchType2.setImageResource(R.drawable.dispatch_icon_grab_single_item_topright);
            } else {
                //派单
                holder.ivDispatchType2.setImageResource(R.drawable.dispatch_icon_system_dispatch_item_topright);
            }

            // This frame sets only the pay type, order number, expected time and send address;
            // tvWatchRoute2 keeps its layout text.
            holder.tvOrderPayType2.setText(orderInfo.getOrderTime());
            holder.tvOrderSn2.setText(orderInfo.getMemo());


            holder.tvExpectReceiveTime2.setText(orderInfo.getInvoiceTitle());
            holder.tvSendAddress2.setText(orderInfo.getShippingName());
            // Unlike the pickup branch, this passes getPayTime and getOrderAmount as guide name
            // and phone, the same getters the pickup frame shows as customer name and phone.
            holder.ivWatchRoute2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityIntent intent = new ActivityIntent(context, DispatchWatchRouteActivity.class);
                    intent.putExtra("guide_name", orderInfo.getPayTime());
                    intent.putExtra("guide_phone", orderInfo.getOrderAmount());
                    intent.putExtra("express_sn", orderInfo.getMemo());
                    intent.putExtra("DISPATCH_FROM_ADDRESS", orderInfo.getPayName());
                    intent.putExtra("DISPATCH_TO_ADDRESS", orderInfo.getShippingName());

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("DISPATCH_FROM_LOCATION", orderInfo.getStartLocation());
                    bundle.putSerializable("DISPATCH_TO_LOCATION", orderInfo.getEndLocation());
                    intent.putExtras(bundle);

                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            });
            // Opens the detail screen keyed by getOrderSn, with getConfirmTime as the dispatch
            // time; the finished branch launches the same screen in the same way.
            holder.llSendingDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityIntent intent = new ActivityIntent(context, DispatchDetialActivity.class);
                    intent.putExtra("express_id", orderInfo.getOrderSn());
                    intent.putExtra("dispatch_time", orderInfo.getConfirmTime());
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            });

        } else if ("finished".equals(orderInfo.getMobile())) { //已完成
            // The click is bound before the text, and the order does not matter, because the
            // listener reads orderInfo only when the row is tapped.
            holder.flItemWaitPickup.setVisibility(View.GONE);
            holder.flItemSending.setVisibility(View.GONE);
            holder.flItemHistory.setVisibility(View.VISIBLE);

            holder.llHistoryItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityIntent intent = new ActivityIntent(context, DispatchDetialActivity.class);
                    intent.putExtra("express_id", orderInfo.getOrderSn());
                    intent.putExtra("dispatch_time", orderInfo.getConfirmTime());
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            });


            // History fields show the getters' raw strings, without the price or distance
            // formatting the pickup branch applies.
            holder.tvInfoType.setText(orderInfo.getPayCode());
            holder.tvHistoryFee.setText(orderInfo.getStatus());
            holder.tvHistoryCreateTime.setText(orderInfo.getGoodsAmount());
            holder.dispatchHistorySellerAddress.setText(orderInfo.getPayName());
            holder.dispatchHistoryConsigneeAddress.setText(orderInfo.getShippingName());
            holder.dispatchHistoryOrderState.setText(orderInfo.getAddress());
        }

        // Returned whether or not a branch matched, so every position yields a view.
        return convertView;
    }


    /**
     * One holder per inflated row, kept in the row's tag; it holds the views of all three frames
     * because getView switches between them on the same row.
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
        @BindView(R.id.fl_item_wait_pickup)
        FrameLayout flItemWaitPickup;

        //派送中的Item

        @BindView(R.id.tv_order_sn2)
        TextView tvOrderSn2;
        @BindView(R.id.tv_order_pay_type2)
        TextView tvOrderPayType2;
        @BindView(R.id.tv_send_address2)
        TextView tvSendAddress2;
        @BindView(R.id.tv_watch_route2)
        TextView tvWatchRoute2;
        @BindView(R.id.iv_watch_route2)
        ImageView ivWatchRoute2;
        @BindView(R.id.tv_expect_receive_time2)
        TextView tvExpectReceiveTime2;
        @BindView(R.id.ll_sending_detail)
        LinearLayout llSendingDetail;
        @BindView(R.id.iv_dispatch_type2)
        ImageView ivDispatchType2;
        @BindView(R.id.fl_item_sending)
        FrameLayout flItemSending;

        //历史单的Item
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
        @BindView(R.id.ll_history_item)
        LinearLayout llHistoryItem;
        @BindView(R.id.fl_item_history)
        FrameLayout flItemHistory;
        @BindView(R.id.bottom_divide_view)
        View bottomDivideView;

        /**
         * Binds every annotated field against the row view, so each id must exist under the
         * inflated dispatch_item_search_list layout.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}
