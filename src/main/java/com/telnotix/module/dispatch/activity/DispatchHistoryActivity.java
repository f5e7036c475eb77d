/*
 * Lists finished express orders, titled by whether the intent's "type" extra is "grab" or
 * "assign". The ExpressOrderRequest loader fetches pages into its own expressList, which the
 * adapter displays directly. Pull-to-refresh reloads the list and load-more asks for the next
 * page, each passing listType. Each list reply stops both indicators, turns load-more on only when
 * the loader reports more pages, and switches between the list and the empty-state view.
 */
package com.telnotix.module.dispatch.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnotix.base.BaseActivity;
import com.telnotix.base.apiData.ApiResult;
import com.telnotix.base.callback.ResultCallback;
import com.telnotix.base.request.ExpressOrderRequest;
import com.telnotix.expand.common.TelnoTixTopView;
import com.telnotix.expand.common.ErrorView;
import com.telnotix.expand.xlist.XListView;
import com.telnotix.express.R;
import com.telnotix.module.dispatch.adapter.DispatchHistoryAdapter;

public class DispatchHistoryActivity extends BaseActivity implements View.OnClickListener, ResultCallback {

    @BindView(R.id.dispatch_history_topview)
    TelnoTixTopView dispatchHistoryTopview;
    @BindView(R.id.dispatch_history_list)
    XListView dispatchHistoryList;
    @BindView(R.id.dispatch_history_null)
    ErrorView historyNull;

    ExpressOrderRequest dispatchDataLoader;
    DispatchHistoryAdapter historyAdapter;
    String listType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dispatch_act_dispatch_history);
        ButterKnife.bind(this);
        // The extra must be present: initTopView calls equals on it.
        listType = getIntent().getStringExtra("type");
        initHistoryList();
    }

    /**
     * Initialize the history list
     */
    private void initHistoryList() {
        initTopView();

        // The callbacks read dispatchDataLoader only when they fire, and by then it has been
        // assigned a few lines below.
        dispatchHistoryList.setXListViewListener(new XListView.OnListViewListener() {
            @Override
            public void onRefresh(int id) {
                dispatchDataLoader.loadExpressList("finished","",true,listType);
            }

            @Override
            public void onLoadMore(int id) {
                dispatchDataLoader.loadMoreExpressList("finished","",listType);
            }
        }, 0);

        dispatchDataLoader = new ExpressOrderRequest(this);
        dispatchDataLoader.addListener(this);
        // The first load starts before the adapter is attached; the reply's notifyDataSetChanged
        // then shows the rows.
        dispatchDataLoader.loadExpressList("finished", "", false,listType);

        historyAdapter = new DispatchHistoryAdapter(this, dispatchDataLoader.expressList);
        dispatchHistoryList.setAdapter(historyAdapter);
        // Load-more stays off until a reply reports further pages.
        dispatchHistoryList.setPullLoadEnable(false);
    }

    @Override
    public void initTopView() {
        super.initTopView();
        dispatchHistoryTopview.setTitleType(TelnoTixTopView.TitleType.TEXT);
        // For any other type value the title text is never set.
        if (listType.equals("grab")){
            dispatchHistoryTopview.setTitleText("抢单列表");
        } else if (listType.equals("assign")){
            dispatchHistoryTopview.setTitleText("派单列表");
        }
        dispatchHistoryTopview.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResult(String requestPath, String json, ApiResult result) {
        // Only express-list replies are handled; every other path is ignored.
        if (requestPath.equals("admin/express/express/list")) {
            dispatchHistoryList.stopRefresh();
            dispatchHistoryList.stopLoadMore();

            // The list's load-more footer is enabled only while the loader says another page
            // exists.
            if (dispatchDataLoader.hasMorePages()) {
                dispatchHistoryList.setPullLoadEnable(true);
            } else {
                dispatchHistoryList.setPullLoadEnable(false);
            }
            historyAdapter.notifyDataSetChanged();
            // An empty result, for example a first page with zero orders, hides the list and shows
            // the empty-state view instead.
            if (dispatchDataLoader.expressList.size() == 0) {
                historyNull.setVisibility(View.VISIBLE);
                dispatchHistoryList.setVisibility(View.GONE);
            } else {
                historyNull.setVisibility(View.GONE);
                dispatchHistoryList.setVisibility(View.VISIBLE);
            }
        }
    }
}
