/*
 * Lists the shops kept in a StreetItemStore in a swipe list and lets the user open or delete them.
 * The list field is the object the SwipeAdapter was built with, so every refresh clears and
 * refills it in place and then notifies the adapter. The empty view shows whenever that list has
 * no items. The top bar image leads to SK_AddShopActivity for adding a shop.
 */
package com.telnotix.module.street.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnotix.base.StreetItemStore;
import com.telnotix.base.model.STREETITEM;
import com.telnotix.expand.common.MyDialog;
import com.telnotix.express.R;
import com.telnotix.module.dispatch.activity.SK_AddShopActivity;
import com.telnotix.module.dispatch.adapter.SwipeAdapter;
import com.telnotix.module.dispatch.view.SwipeListView;

import java.util.ArrayList;

/**
 * 主界面底部---首页
 */
public class HomeFragment extends BaseFragment {

    private ImageView backView;
    private ImageView imgView;
    private TextView textview;
    private SwipeListView swListView;
    private SwipeAdapter adapter;
    private LinearLayout empty_view;
    /**
     * The initial empty list is replaced in onCreateView by getAll's result, and that object is
     * the one handed to the adapter.
     */
    private ArrayList<STREETITEM> list = new ArrayList<STREETITEM>();
    private StreetItemStore streetStore;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_erweim, container, false);
        swListView = view.findViewById(R.id.home_livew);
        empty_view = view.findViewById(R.id.edit_home_null);
        // Built with mainActivity, which BaseFragment set in onCreate, before onCreateView runs.
        streetStore = new StreetItemStore(mainActivity);
        streetStore.getAll();
        list = streetStore.getAll();
        if (list.size() > 0) {
            empty_view.setVisibility(View.GONE);
        } else {
            empty_view.setVisibility(View.VISIBLE);
        }

        adapter = new SwipeAdapter(mainActivity, list, swListView.getRightViewWidth());
        swListView.setAdapter(adapter);

        initTopBar(view);

        adapter.setOnItemClickListener(new SwipeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Every tap first hides the right side of the item view held statically on
                // SwipeListView, whether it deletes, opens or does nothing.
                swListView.hiddenRight(SwipeListView.mCurrentItemView);
                // The clicked view's id picks the action: the delete control asks for
                // confirmation, the row layout opens the shop, and any other id does nothing
                // further.
                if (view.getId() == R.id.home_delete) {
                    final MyDialog dialog = new MyDialog(mainActivity, "提示", "确定删除？");
                    dialog.setButtonMode(2);
                    dialog.setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Deletion is keyed by api URL; an item with an empty URL is not
                            // removed from the store, so it reappears when the list is reloaded
                            // from it.
                            if (!TextUtils.isEmpty(list.get(position).getApi_url()))
                                streetStore.deleteStreetItem(list.get(position).getApi_url());
                            list.clear();
                            list.addAll(streetStore.getAll());

                            // Same empty-view rule as at creation, applied after the reload.
                            if (list.size() > 0) {
                                empty_view.setVisibility(View.GONE);
                            } else {
                                empty_view.setVisibility(View.VISIBLE);
                            }
                            adapter.notifyDataSetChanged();
                            dialog.dismiss();
                        }
                    });
                    dialog.setNegativeListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    // Runs as soon as the dialog is shown, before any choice; the delete path
                    // notifies again after reloading.
                    adapter.notifyDataSetChanged();
                } else if (view.getId() == R.id.home_manage_item_layout) {
                    mainActivity.openStreetItem(list.get(position));
                }
            }
        });
        return view;
    }

    /**
     * 初始化头部
     *
     * @param view
     */
    private void initTopBar(View view) {
        backView = view.findViewById(R.id.top_view_back);
        imgView = view.findViewById(R.id.top_view_img);
        textview = view.findViewById(R.id.top_view_txt_home);
        backView.setVisibility(View.GONE);
        textview.setVisibility(View.GONE);
        imgView.setVisibility(View.VISIBLE);
        // Launched through BaseFragment.startActivity, so it gets the slide transition.
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mainActivity, SK_AddShopActivity.class));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shops added or changed on other screens show when the user comes back.
        list.clear();
        // Reloaded in place, the same way as after a delete, so the adapter keeps the same list
        // object.
        list.addAll(streetStore.getAll());
        if (list.size() > 0) {
            empty_view.setVisibility(View.GONE);
        } else {
            empty_view.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }
}
