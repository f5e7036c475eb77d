/*
 * Shows the 'wait_pickup' order list, with pull-to-refresh and paged load-more. onCreate binds
 * views, registers with EventBus, creates an ExpressOrderRequest with this activity as its
 * listener, and then asks for the first page. The adapter wraps dataLoader.expressList, the same
 * list that onResult measures to choose between the list and the empty page. Pull gestures and a
 * 'REFRESH_PICKUP' event call the loader again, and each reply comes back through onResult.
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
import com.telnotix.expand.common.ToastDialog;
import com.telnotix.expand.xlist.XListView;
import com.telnotix.express.R;
import com.telnotix.module.dispatch.adapter.DispatchWaitPickupAdapter;
import com.telnotix.utils.event.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 配送   待取货列表
 *
 */
public class DispatchWaitPickupActivity extends BaseActivity implements ResultCallback, XListView.OnListViewListener {
    @BindView(R.id.topview_wait_pickup)
    TelnoTixTopView topviewWaitPickup;
    @BindView(R.id.null_pager)
    ErrorView nullPager;
    @BindView(R.id.xlv_wait_pickup)
    XListView xlvWaitPickup;

    private ExpressOrderRequest dataLoader;
    private DispatchWaitPickupAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dispatch_act_wait_pickup);
        // Must run before initViews, which uses the bound xlvWaitPickup and topviewWaitPickup.
        ButterKnife.bind(this);
        //注册事件
        EventBus.getDefault().register(this);
        dataLoader = new ExpressOrderRequest(this);
        // With this activity as listener, each loader reply is delivered to onResult.
        dataLoader.addListener(this);
        initViews();
        // The first request passes true as the third argument; refresh and the event both pass
        // false.
        dataLoader.loadExpressList("wait_pickup", "",true, "");
    }

    private void initViews() {
        initTopView();

        // Load-more stays disabled until onResult finds through hasMorePages that another page
        // exists.
        xlvWaitPickup.setPullLoadEnable(false);
        xlvWaitPickup.setPullRefreshEnable(true);
        // The 0 is the id passed back to onRefresh and onLoadMore; neither method reads it.
        xlvWaitPickup.setXListViewListener(this,0);
        xlvWaitPickup.setRefreshTime();

        // The adapter is made before onCreate asks for the first page, so onResult always has one
        // to notify.
        adapter = new DispatchWaitPickupAdapter(this, dataLoader.expressList);
        xlvWaitPickup.setAdapter(adapter);
    }

    @Override
    public void initTopView() {
        super.initTopView();
        topviewWaitPickup.setTitleText(R.string.dispatch_wait_pickup);
        topviewWaitPickup.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onResult(String tag, String response, ApiResult apiResult) {
        // Every reply stops the indicators. Only succeed == 1 updates the list; otherwise the
        // error text is shown.
        xlvWaitPickup.stopLoadMore();
        xlvWaitPickup.stopRefresh();
        if (apiResult.getSucceed() == 1) {

            xlvWaitPickup.setRefreshTime();

            // hasMorePages alone decides whether pulling up may request another page.
            if (dataLoader.hasMorePages()) {
                xlvWaitPickup.setPullLoadEnable(true);
            } else {
                xlvWaitPickup.setPullLoadEnable(false);
            }

            // An empty list shows the nullPager error view instead of the XListView; a non-empty
            // list reverses that.
            if (dataLoader.expressList.size() > 0) {
                xlvWaitPickup.setVisibility(View.VISIBLE);
                nullPager.setVisibility(View.GONE);
            } else {
                xlvWaitPickup.setVisibility(View.GONE);
                nullPager.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();

        } else {
            // On failure the list and its visibility are kept as they were, and the server's error
            // text is shown.
            ToastDialog toastDialog = new ToastDialog(this,apiResult.getErrorDesc());
            toastDialog.show();
        }
    }

    @Override
    public void onRefresh(int id) {
        // Reloads the first 'wait_pickup' page with false as the third argument.
        dataLoader.loadExpressList("wait_pickup", "", false,"");
    }

    @Override
    public void onLoadMore(int id) {
        // Asks for the next page; onResult then checks hasMorePages again.
        dataLoader.loadMoreExpressList("wait_pickup", "","");
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, so no event is delivered to the destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //事件的接收
    @Subscribe
    public void onEvent(EventMessage msg) {

        // Only 'REFRESH_PICKUP' triggers a reload; other EventBus messages are ignored here.
        if ("REFRESH_PICKUP".equals(msg.getMessage())) {
            dataLoader.loadExpressList("wait_pickup", "", false,"");
        }
    }

}
