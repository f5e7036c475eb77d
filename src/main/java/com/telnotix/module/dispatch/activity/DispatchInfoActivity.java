/*
 * onCreate binds the views and sets the list's listener, then sends the summary request and the
 * request for the first page of "finished" orders. A pull-to-refresh repeats both requests, while
 * load-more asks only for the next page. onResult updates the list from
 * orderListLoader.expressList, which the adapter wraps directly. It then switches between the list
 * and the empty view.
 */
package com.telnotix.module.dispatch.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnotix.base.BaseActivity;
import com.telnotix.base.apiData.ApiResult;
import com.telnotix.base.callback.ResultCallback;
import com.telnotix.base.request.ExpressOrderRequest;
import com.telnotix.base.request.UserInfoRequest;
import com.telnotix.expand.common.TelnoTixTopView;
import com.telnotix.expand.common.ErrorView;
import com.telnotix.expand.xlist.XListView;
import com.telnotix.express.R;
import com.telnotix.module.dispatch.adapter.DispatchInfoAdapter;

/**
 * Screen for finished deliveries. It shows a count and fee summary above a paged list. Both
 * loaders report to this one callback, and onResult tells them apart by request URL.
 */
public class DispatchInfoActivity extends BaseActivity implements ResultCallback {
	/**
	 * ButterKnife.bind in onCreate sets these fields, and they are nulled again when the bindings
	 * are cleared.
	 */
	@BindView(R.id.dispatch_info_topview) TelnoTixTopView dispatchInfoTopview;
	@BindView(R.id.dispatch_total_num) TextView dispatchTotalNum;
	@BindView(R.id.dispatch_total_num_layout) LinearLayout dispatchTotalNumLayout;
	@BindView(R.id.dispatch_total_fee) TextView dispatchTotalFee;
	@BindView(R.id.dispatch_total_fee_layout) LinearLayout dispatchTotalFeeLayout;
	@BindView(R.id.dispatch_info_order_list) XListView dispatchInfoOrderList;
	@BindView(R.id.dispatch_info_null) ErrorView dispatchInfoNull;
	
	/**
	 * Created on the first successful list result, wrapping the loader's own expressList, so later
	 * pages appear through notifyDataSetChanged alone.
	 */
	DispatchInfoAdapter dispatchInfoAdapter;
	
	private ExpressOrderRequest orderListLoader;
	private UserInfoRequest deliveryStatLoader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dispatch_act_dispatchinfo);
		// Binding must come before initViews, because initViews dereferences the bound views.
		ButterKnife.bind(this);
		
		initViews();
		
		// Each loader registers this activity before any request is sent, so every result reaches
		// onResult.
		orderListLoader = new ExpressOrderRequest(this);
		orderListLoader.addListener(this);
		
		deliveryStatLoader = new UserInfoRequest(this);
		deliveryStatLoader.addListener(this);
		deliveryStatLoader.requestExpressUserInfo(false);
		// The first load passes false as the third argument, where onRefresh passes true.
		orderListLoader.loadExpressList("finished", "", false, "");
	}
	
	private void initViews() {
		initTopView();
		dispatchInfoOrderList.setXListViewListener(new XListView.OnListViewListener() {
			@Override
			public void onRefresh(int id) {
				// A refresh reloads both the summary figures and the list from its first page.
				deliveryStatLoader.requestExpressUserInfo(false);
				orderListLoader.loadExpressList("finished", "", true, "");
			}

			@Override
			public void onLoadMore(int id) {
				// Load-more fetches only the next page and leaves the summary figures unchanged.
				orderListLoader.loadMoreExpressList("finished", "", "");
			}
		}, 0);
		// Load-more stays off until a list result reports further pages.
		dispatchInfoOrderList.setPullLoadEnable(false);
	}

	@Override
	public void initTopView() {
		super.initTopView();
		dispatchInfoTopview.setTitleType(TelnoTixTopView.TitleType.TEXT);
		dispatchInfoTopview.setTitleText("配送情况");
		dispatchInfoTopview.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onResult(String url, String json,ApiResult result) {
		// A result whose getSucceed() is not 1 only stops the list's indicators.
		if (url.equals("admin/express/express/list")) {
			// Both indicators are stopped, because the same result follows either a refresh or
			// a load-more, failed or not.
			dispatchInfoOrderList.stopLoadMore();
			dispatchInfoOrderList.stopRefresh();
			if (result.getSucceed() == 1) {
				if (dispatchInfoAdapter == null) {
					dispatchInfoAdapter = new DispatchInfoAdapter(this, orderListLoader.expressList);
					dispatchInfoOrderList.setAdapter(dispatchInfoAdapter);
				}
				dispatchInfoAdapter.notifyDataSetChanged();
				// Load-more is re-enabled or disabled on every successful result, following
				// whether the loader reports another page.
				if (orderListLoader.hasMorePages()) {
					dispatchInfoOrderList.setPullLoadEnable(true);
				} else {
					dispatchInfoOrderList.setPullLoadEnable(false);
				}
				
				// Zero items shows the ErrorView and hides the list; one or more items shows the
				// list and hides the ErrorView.
				if (orderListLoader.expressList.size() == 0) {
					dispatchInfoNull.setVisibility(View.VISIBLE);
					dispatchInfoOrderList.setVisibility(View.GONE);
				} else {
					dispatchInfoNull.setVisibility(View.GONE);
					dispatchInfoOrderList.setVisibility(View.VISIBLE);
				}
			} 
		} else if (url.equals("admin/express/user/info")) {
			if (result.getSucceed() == 1) { 
				// Appending "" turns the count into a String, so setText shows it as text.
				dispatchTotalNum.setText(deliveryStatLoader.userInfo.getSumDelivery_count() + "");
				dispatchTotalFee.setText(deliveryStatLoader.userInfo.getSumDeliveryMoney());
			}
		}
	}
	
	@OnClick({R.id.dispatch_total_num_layout, R.id.dispatch_total_fee_layout})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dispatch_total_num_layout:
			break;
		case R.id.dispatch_total_fee_layout:
			break;

		default:
			break;
		}
	}
}
