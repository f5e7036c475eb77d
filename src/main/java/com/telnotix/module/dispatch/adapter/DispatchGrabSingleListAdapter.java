/*
 * Supplies rows for a list of orders open for grabbing. Each row shows two address strings and a
 * fee line from the order, plus a grab button whose taps go to the OnGrabClickListener given to
 * setListener. getView reuses a recycled row when one is passed in, keeping its ViewHolder in the
 * view tag. items is public and is read on every call, so code holding the list changes what the
 * next getCount and getView see.
 */
package com.telnotix.module.dispatch.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnotix.base.model.OrderInfo;
import com.telnotix.express.R;
import com.telnotix.utils.PriceFormatUtils;

import java.util.ArrayList;

/**
 * 功能：抢单列表数据适配
 */
public class DispatchGrabSingleListAdapter extends BaseAdapter {

    private Context context;
    private Resources resources;
    public ArrayList<OrderInfo> items;

    public DispatchGrabSingleListAdapter(Context context, ArrayList<OrderInfo> items) {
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
        return getItemAt(position);
    }

    /**
     * Typed form of getItem; a position outside 0..size-1 makes ArrayList.get throw.
     */
    public OrderInfo getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id names a slot in items rather than a particular
        // order.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        DispatchGrabSingleListAdapter.ViewHolder holder = null;
        OrderInfo item = items.get(position);
        if (view == null) {
            // The holder is made once per inflated row and stored as the tag, so a recycled view
            // takes the else branch and skips the view lookups.
            view = LayoutInflater.from(context).inflate(R.layout.dispatch_item_grab_single_list, null);
            holder = new DispatchGrabSingleListAdapter.ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (DispatchGrabSingleListAdapter.ViewHolder) view.getTag();
        }

        // With 3 items only position 2 shows the bottom divider. The GONE branch is needed because
        // a recycled view that was last would otherwise keep its divider.
        if (position == items.size() - 1) {
            holder.bottomDivideView.setVisibility(View.VISIBLE);
        } else {
            holder.bottomDivideView.setVisibility(View.GONE);
        }
        holder.tvReceiveAddress.setText(item.getPayName());
        holder.tvSendAddress.setText(item.getShippingName());
        // The fee text is the fixed label followed by the order's status value passed through
        // PriceFormatUtils.formatPrice.
        holder.tvDispatchDistance.setText("配送费用:" +  PriceFormatUtils.formatPrice(item.getStatus()));
        // A fresh click listener is set on every bind so that the captured position matches the
        // row a recycled view now shows. While no listener has been set, taps do nothing.
        holder.tvGrab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onGrabClick(view, position);
                }
            }
        });

        return view;
    }

    static class ViewHolder {
        @BindView(R.id.tv_receive_address)
        TextView tvReceiveAddress;
        @BindView(R.id.tv_send_address)
        TextView tvSendAddress;
        @BindView(R.id.tv_grab)
        TextView tvGrab;
        @BindView(R.id.tv_dispatch_distance)
        TextView tvDispatchDistance;
        @BindView(R.id.bottom_divide_view)
        View bottomDivideView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Null until setListener is called; passing null later turns grab taps off again.
     */
    private OnGrabClickListener listener = null;

    public void setListener(OnGrabClickListener listener) {
        this.listener = listener;
    }

    /**
     * 点击事件回调
     */
    public interface OnGrabClickListener {
        void onGrabClick(View view, int position);

    }

}
