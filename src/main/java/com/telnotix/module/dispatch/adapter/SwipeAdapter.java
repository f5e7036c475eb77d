/*
 * Holds the shop list by reference and builds rows with a ViewHolder cached in each row's tag.
 * Every row gets a body that fills the row and a delete view sized to rightWidth, and its scroll
 * offset is reset to zero on each bind. One click listener per bind is shared by the body and the
 * delete view, so the listener tells them apart by the view passed in.
 */
package com.telnotix.module.dispatch.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnotix.base.model.STREETITEM;
import com.telnotix.express.R;
import com.telnotix.utils.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * The rows of the shop list: logo and name, with a delete button of rightWidth to the right of
 * the row. Clicks on the row body and on the delete button go to the listener with the position.
 */
public class SwipeAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    private Context context;
    private ArrayList<STREETITEM> list;
    /**
     * Width in pixels for the delete view, applied when a row is first inflated.
     */
    private int rightWidth;
    private OnItemClickListener listener;

    public SwipeAdapter(Context context, ArrayList<STREETITEM> list, int rightWidth) {
        this.context = context;
        this.list = list;
        this.rightWidth = rightWidth;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.street_swipe_item, parent, false);
            holder = new ViewHolder();
            holder.itemLayout = convertView.findViewById(R.id.home_manage_item_layout);
            holder.deleteView = convertView.findViewById(R.id.home_delete);
            holder.logoView = convertView.findViewById(R.id.home_item_logo);
            holder.nameView = convertView.findViewById(R.id.home_item_name);
            // Layout params are set only on newly inflated rows; recycled rows keep the sizes set
            // then.
            holder.itemLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            holder.deleteView.setLayoutParams(new LinearLayout.LayoutParams(rightWidth, LinearLayout.LayoutParams.MATCH_PARENT));
            // The holder is kept in the tag so recycled rows skip the view lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled row starts closed.
        convertView.scrollTo(0, 0);

        STREETITEM item = list.get(position);
        // A shop added with an account alone has no name yet: its API URL stands for it.
        holder.nameView.setText(TextUtils.isEmpty(item.getStore_name()) ? item.getApi_url() : item.getStore_name());
        ImageLoaderHelper.getInstance(context).displayImage(holder.logoView, item.getStore_logo());

        // A new listener on each bind captures this call's position, so a recycled row reports its
        // current position rather than an old one.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, clicks do nothing.
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        };
        holder.itemLayout.setOnClickListener(click);
        holder.deleteView.setOnClickListener(click);
        return convertView;
    }

    static class ViewHolder {
        LinearLayout itemLayout;
        TextView deleteView;
        ImageView logoView;
        TextView nameView;
    }
}
