/*
 * Fills push-message rows from a list of OrderDetail items on top of BaseListAdapter, and the
 * order's getOrderSn value picks how each row looks. createItemView inflates the row layout, and
 * createViewHolder wraps a row view in a ViewHolder bound with ButterKnife. getItemView copies
 * order fields into the holder's text views and shows or hides its sections. Each of four
 * recognised getOrderSn values gets its own visibility set and an llToRead click handler. That
 * handler reports the same string, the row position, the order id and the consignee to the
 * listener.
 */
package com.telnotix.module.dispatch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnotix.base.BaseListAdapter;
import com.telnotix.base.model.OrderDetail;
import com.telnotix.express.R;
import com.telnotix.utils.TimeUtils;

import java.util.ArrayList;

public class PushAdapterForDispatch extends BaseListAdapter<OrderDetail> {

    /**
     * Null unless the Context passed to the constructor implements OnOrderActionListener. Every
     * click handler checks it before calling, so rows still render and clicks do nothing when
     * there is no listener.
     */
    private OnOrderActionListener listener;

    public PushAdapterForDispatch(Context context, ArrayList<OrderDetail> list) {
        super(context, list);
        if (context instanceof OnOrderActionListener) {
            listener = (OnOrderActionListener) context;
        }
    }

    @Override
    protected BaseViewHolder createViewHolder(View view) {
        // The ViewHolder constructor binds every @BindView field to this view.
        return new ViewHolder(view);
    }

    @Override
    protected View getItemView(final int position, View v, ViewGroup parent, BaseViewHolder holderTemp) {
        // holder is dereferenced below without a null check, so holderTemp has to be a ViewHolder,
        // which is what createViewHolder returns.
        ViewHolder holder = holderTemp instanceof ViewHolder ? (ViewHolder) holderTemp : null;

        // Final so the click listeners created below can capture it, together with the final
        // position parameter.
        final  OrderDetail order = list.get(position);

        // tvTime and tvMessageTime both show getUserId: the first passes it through
        // TimeUtils.formatTime, the second shows it as is.
        holder.tvTime.setText(TimeUtils.formatTime(order.getUserId()));
        holder.tvMessageTime.setText(order.getUserId());
        holder.tvMessageType.setText(order.getUserName());
        holder.tvDesc.setText(order.getMobile());
        holder.tvOrderMoney.setText(order.getTotalAmount());
        holder.tvPayType.setText(order.getAddress());
        // getCity must be non-null, since equals is called on it. Only the exact string "assign"
        // selects the first label; any other value, including a different case, selects the
        // second.
        if(order.getCity().equals("assign")) {
            holder.tvOrderType.setText("系统派单");
        } else {
            holder.tvOrderType.setText("抢单");
        }
        holder.tvPickAddress.setText(order.getPostcode());
        holder.tvConsigneeAddress.setText(order.getShippingName());
        // Joins two values as name(time); for example, a pay name X and a pay time Y display as
        // X(Y).
        holder.tvConsigneeNameAndPhone.setText(order.getPayName()+"("+order.getPayTime()+")");

        //快递员-系统派单
        if(order.getOrderSn().equals("express_assign")) {
            // getOrderSn must be non-null, since equals is called on it. express_assign is the
            // only branch that shows tvDesc, and it hides llOrderMoney and llOrderInfo. Each
            // branch sets all nine section views, so the result does not depend on what the view
            // showed before.
            holder.llDesc.setVisibility(View.VISIBLE);
            holder.tvDesc.setVisibility(View.VISIBLE);
            holder.llOrderMoney.setVisibility(View.GONE);
            holder.llOrderInfo.setVisibility(View.GONE);
            holder.llPayType.setVisibility(View.VISIBLE);
            holder.llOrderType.setVisibility(View.VISIBLE);
            holder.llPickAddress.setVisibility(View.VISIBLE);
            holder.llConsigneeAddress.setVisibility(View.VISIBLE);
            holder.llConsigneeNameAndPhone.setVisibility(View.VISIBLE);
            holder.tvToRead.setText("立即查看");
            // Each call sets a new listener, replacing any set earlier on this view. It reports
            // express_assign with the captured position and order, and in every branch getOrderId
            // fills notificationId and getConsignee fills expressId.
            holder.llToRead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != listener) {

                        listener.onOrderAction("express_assign",position, order.getOrderId(), order.getConsignee());
                    }
                }
            });
        }
        //快递员-抢单
        else if(order.getOrderSn().equals("express_grab")){
            // express_grab shows only llOrderInfo and the pickup and consignee address sections.
            // It hides the description, money, pay type, order type and name-and-phone sections.
            holder.llDesc.setVisibility(View.GONE);
            holder.tvDesc.setVisibility(View.GONE);
            holder.llOrderMoney.setVisibility(View.GONE);
            holder.llOrderInfo.setVisibility(View.VISIBLE);
            holder.llPayType.setVisibility(View.GONE);
            holder.llOrderType.setVisibility(View.GONE);
            holder.llPickAddress.setVisibility(View.VISIBLE);
            holder.llConsigneeAddress.setVisibility(View.VISIBLE);
            holder.llConsigneeNameAndPhone.setVisibility(View.GONE);
            holder.tvToRead.setText("查看详情");
            holder.llToRead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != listener) {

                        listener.onOrderAction("express_grab",position, order.getOrderId(), order.getConsignee());
                    }
                }
            });
        }
        //快递员-已完成
        else if(order.getOrderSn().equals("express_finished")) {
            // express_finished shows llDesc but hides tvDesc inside it. It shows money, order
            // info, pay type, order type and name-and-phone, and hides both address sections.
            holder.llDesc.setVisibility(View.VISIBLE);
            holder.tvDesc.setVisibility(View.GONE);
            holder.llOrderMoney.setVisibility(View.VISIBLE);
            holder.llOrderInfo.setVisibility(View.VISIBLE);
            holder.llPayType.setVisibility(View.VISIBLE);
            holder.llOrderType.setVisibility(View.VISIBLE);
            holder.llPickAddress.setVisibility(View.GONE);
            holder.llConsigneeAddress.setVisibility(View.GONE);
            holder.llConsigneeNameAndPhone.setVisibility(View.VISIBLE);
            holder.tvToRead.setText("查看详情");
            holder.llToRead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != listener) {

                        listener.onOrderAction("express_finished",position, order.getOrderId(), order.getConsignee());
                    }
                }
            });
        }

        //快递员-取货中
        else if(order.getOrderSn().equals("express_pickup")) {

            // express_pickup matches express_grab except that it hides the pickup address and
            // shows name-and-phone.
            holder.llDesc.setVisibility(View.GONE);
            holder.tvDesc.setVisibility(View.GONE);
            holder.llOrderMoney.setVisibility(View.GONE);
            holder.llOrderInfo.setVisibility(View.VISIBLE);
            holder.llPayType.setVisibility(View.GONE);
            holder.llOrderType.setVisibility(View.GONE);
            holder.llPickAddress.setVisibility(View.GONE);
            holder.llConsigneeAddress.setVisibility(View.VISIBLE);
            holder.llConsigneeNameAndPhone.setVisibility(View.VISIBLE);
            holder.tvToRead.setText("查看详情");
            holder.llToRead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != listener) {

                        listener.onOrderAction("express_pickup",position, order.getOrderId(), order.getConsignee());
                    }
                }
            });
        }

        // A getOrderSn outside the four values matches no branch, which leaves visibility, the
        // tvToRead text and the llToRead listener as they were. This check runs for every row:
        // only exactly "read" hides ivIsread, and getEmail must be non-null.
        if(order.getEmail().equals("read")){
            holder.ivIsread.setVisibility(View.GONE);
        } else{
            holder.ivIsread.setVisibility(View.VISIBLE);
        }

        // v comes back as passed in; all changes are made through the holder's fields.
        return v;
    }

    @Override
    public View createItemView() {

        // Inflating with a null parent means the root's XML layout params are not resolved against
        // a parent here.
        View view = LayoutInflater.from(context).inflate(R.layout.dispatch_pushmsg_item, null);
        // This call targets the view itself, not a ViewHolder; the holder's fields are filled by
        // the ViewHolder constructor.
        ButterKnife.bind(view);
        return view;
    }

    /**
     * The fields are package-private so the binder in the same package can assign and null them.
     */
    public class ViewHolder extends BaseViewHolder {

        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_message_type)
        TextView tvMessageType;
        @BindView(R.id.tv_message_time)
        TextView tvMessageTime;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.tv_order_money)
        TextView tvOrderMoney;
        @BindView(R.id.ll_order_money)
        LinearLayout llOrderMoney;
        @BindView(R.id.ll_desc)
        LinearLayout llDesc;
        @BindView(R.id.tv_pay_type)
        TextView tvPayType;
        @BindView(R.id.ll_pay_type)
        LinearLayout llPayType;
        @BindView(R.id.tv_order_type)
        TextView tvOrderType;
        @BindView(R.id.ll_order_type)
        LinearLayout llOrderType;
        @BindView(R.id.tv_pick_address)
        TextView tvPickAddress;
        @BindView(R.id.ll_pick_address)
        LinearLayout llPickAddress;
        @BindView(R.id.tv_consignee_address)
        TextView tvConsigneeAddress;
        @BindView(R.id.ll_consignee_address)
        LinearLayout llConsigneeAddress;
        @BindView(R.id.tv_consignee_name_and_phone)
        TextView tvConsigneeNameAndPhone;
        @BindView(R.id.ll_consignee_name_and_phone)
        LinearLayout llConsigneeNameAndPhone;
        @BindView(R.id.ll_order_info)
        LinearLayout llOrderInfo;
        @BindView(R.id.tv_to_read)
        TextView tvToRead;
        @BindView(R.id.ll_to_read)
        LinearLayout llToRead;
        @BindView(R.id.iv_isread)
        ImageView ivIsread;

        /**
         * The row layout must contain all 21 bound ids, or binding fails for the missing field.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Implemented by the hosting Context. kind receives one of the four express_* strings,
     * and position receives the row position.
     */
    public interface OnOrderActionListener {
        /**
         * When getItemView calls this, notificationId always receives getOrderId and expressId
         * receives getConsignee.
         */
        void onOrderAction(String action, int position, String notificationId, String expressId);
    }
}
