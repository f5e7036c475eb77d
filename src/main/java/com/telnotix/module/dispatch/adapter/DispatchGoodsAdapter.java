/*
 * Builds one row per list element, inflating the row layout only when no view is recycled, then
 * fills its three text views. The element's class picks the getters: ExpressOrderDetail.GoodsItem
 * is tested for, and every other element is cast to ExpressOrderList.GoodsItem. Positions double
 * as item ids.
 */
package com.telnotix.module.dispatch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnotix.base.apiData.ExpressOrderDetail;
import com.telnotix.base.apiData.ExpressOrderList;
import com.telnotix.express.R;

import java.util.ArrayList;

/**
 * Goods of one order, a row each: name, quantity, price. It serves the pickup result (items of
 * ExpressOrderList.GoodsItem) and the delivery detail (items of ExpressOrderDetail.GoodsItem). The
 * list is kept by reference: the screens refill it and call notifyDataSetChanged.
 */
public class DispatchGoodsAdapter extends BaseAdapter {

    private Context context;
    /**
     * A wildcard type, since getView handles two unrelated item classes; every element must be one
     * of the two GoodsItem classes, because getView casts to them.
     */
    private ArrayList<?> goods;

    public DispatchGoodsAdapter(Context context, ArrayList<?> goods) {
        this.context = context;
        this.goods = goods;
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The three text views are looked up on every call, since no holder is cached in the row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dispatch_item_goods, parent, false);
        }
        // The quantity shows with an x before it, so 3 appears as "x3"; the name and formatted
        // price are shown as given.
        Object item = goods.get(position);
        String name;
        String number;
        String price;
        if (item instanceof ExpressOrderDetail.GoodsItem) {
            ExpressOrderDetail.GoodsItem goodsItem = (ExpressOrderDetail.GoodsItem) item;
            name = goodsItem.getName();
            number = goodsItem.getGoodsNumber();
            price = goodsItem.getFormattedShopPrice();
        } else {
            ExpressOrderList.GoodsItem goodsItem = (ExpressOrderList.GoodsItem) item;
            name = goodsItem.getName();
            number = goodsItem.getGoodsNumber();
            price = goodsItem.getFormattedShopPrice();
        }
        ((TextView) convertView.findViewById(R.id.tv_goods_name)).setText(name);
        ((TextView) convertView.findViewById(R.id.tv_goods_number)).setText("x" + number);
        ((TextView) convertView.findViewById(R.id.tv_goods_price)).setText(price);
        return convertView;
    }
}
