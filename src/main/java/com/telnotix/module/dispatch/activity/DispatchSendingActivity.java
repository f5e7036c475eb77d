/*
 * Shows the 'wait_shipping' order list, with pull-to-refresh and paged load-more. onCreate binds
 * the views, registers with EventBus and with an ExpressOrderRequest, and then starts the first
 * load. The adapter is built on dataLoader.expressList, the same list whose size onResult checks.
 * Refresh, load-more and a 'REFRESH_SENDING' event each call the loader again, and its reply
 * arrives in onResult. onResult toggles the empty page and load-more, then notifies the adapter.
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
import com.telnotix.module.dispatch.adapter.DispatchSendingAdapter;
import com.telnotix.utils.event.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 配送   待送达列表
 *
 */
public class DispatchSendingActivity extends BaseActivity implements ResultCallback, XListView.OnListViewListener {
    @BindView(R.id.topview_sending)
    TelnoTixTopView topviewSending;
    @BindView(R.id.null_pager)
    ErrorView nullPager;
    @BindView(R.id.xlv_sending)
    XListView xlvSending;

    private DispatchSendingAdapter adapter;
    private ExpressOrderRequest dataLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dispatch_act_sending);
        // Binding has to come before initViews, which uses the bound xlvSending and
        // topviewSending.
        ButterKnife.bind(this);
        // onEvent is the subscriber method, and onDestroy undoes this registration.
        EventBus.getDefault().register(this);
        dataLoader = new ExpressOrderRequest(this);
        // Registers this activity as the listener, so every reply from the loader arrives in
        // onResult.
        dataLoader.addListener(this);
        initViews();
        // Requests the first 'wait_shipping' load with true as the third argument; pull-to-refresh
        // passes false.
        dataLoader.loadExpressList("wait_shipping", "", true,"");
    }

    private void initViews() {

        initTopView();

        // Load-more stays off until onResult learns from hasMorePages that another page exists.
        xlvSending.setPullLoadEnable(false);
        xlvSending.setPullRefreshEnable(true);
        // The 0 is the id handed back to onRefresh and onLoadMore; this activity ignores it.
        xlvSending.setXListViewListener(this,0);
        xlvSending.setRefreshTime();

        // The adapter is created before onCreate requests the first load, so onResult finds an
        // adapter to notify.
        adapter = new DispatchSendingAdapter(this,dataLoader.expressList);
        xlvSending.setAdapter(adapter);
    }

    @Override
    public void initTopView() {
        super.initTopView();
        topviewSending.setTitleText(R.string.dispatch_sending);
        topviewSending.setLeftBackImage(R.drawable.header_back_arrow,  new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onResult(String tag, String response, ApiResult apiResult) {
        // Any result stops the refresh and load-more indicators; only succeed == 1 updates the
        // list, and any other value shows the error text.
        xlvSending.stopLoadMore();
        xlvSending.stopRefresh();
        if (apiResult.getSucceed()==1) {

            xlvSending.setRefreshTime();

            // hasMorePages alone decides whether pulling up may fetch another page.
            if (dataLoader.hasMorePages()) {
                xlvSending.setPullLoadEnable(true);
            } else {
                xlvSending.setPullLoadEnable(false);
            }

            // An empty list swaps the XListView for the nullPager error view, and a non-empty list
            // swaps them back.
            if(dataLoader.expressList.size()>0){
                xlvSending.setVisibility(View.VISIBLE);
                nullPager.setVisibility(View.GONE);
            } else {
                xlvSending.setVisibility(View.GONE);
                nullPager.setVisibility(View.VISIBLE);
            }

            adapter.notifyDataSetChanged();

        }else {
            // On failure the list and its visibility stay as they were; only the server's error
            // text is shown.
            ToastDialog toastDialog = new ToastDialog(this,apiResult.getErrorDesc());
            toastDialog.show();
        }

    }

    @Override
    public void onRefresh(int id) {
        // Reloads the first page for the same status, with false as the third argument.
        dataLoader.loadExpressList("wait_shipping", "", false,"");
    }

    @Override
    public void onLoadMore(int id) {
        // Fetches the next page of 'wait_shipping'; hasMorePages in onResult then decides whether
        // load-more stays on.
        dataLoader.loadMoreExpressList("wait_shipping", "","");
    }

    @Subscribe
    public void onEvent(EventMessage msg){

        // Other EventBus messages are ignored by this screen.
        if ("REFRESH_SENDING".equals(msg.getMessage())) {
            dataLoader.loadExpressList("wait_shipping", "", true,"");
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, so no event reaches the activity after it is torn
        // down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
