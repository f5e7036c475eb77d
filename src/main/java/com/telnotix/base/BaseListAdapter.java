/*
 * Base for list adapters: getView recycles rows through the view tag, and a subclass supplies the
 * row view, its holder and the binding. getCount, getItem and getItemId read the list directly, so
 * changes to it show once the adapter is notified of a data change.
 */
package com.telnotix.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Adapter over a list held by reference. A new row comes from createItemView, gets its holder from
 * createViewHolder (kept in the row's tag), and every row is filled by getItemView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected ArrayList<T> list;

    public BaseListAdapter(Context context, ArrayList<T> list) {
        this.context = context;
        this.list = list;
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
        // The position doubles as the id, so an id moves with its row when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder;
        if (convertView == null) {
            convertView = createItemView();
            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row was built by the branch above, so its tag holds the holder set when
            // it was created.
            holder = (BaseViewHolder) convertView.getTag();
        }
        return getItemView(position, convertView, parent, holder);
    }

    public abstract View createItemView();

    protected abstract BaseViewHolder createViewHolder(View view);

    protected abstract View getItemView(int position, View view, ViewGroup parent, BaseViewHolder holder);

    public static class BaseViewHolder {
    }
}
