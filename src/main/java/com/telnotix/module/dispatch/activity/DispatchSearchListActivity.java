/*
 * Searches delivery orders for the order_sn passed in the intent and shows the matches in a paged
 * list. The activity is both the loader's result callback and the list's refresh and load-more
 * listener. Every request uses the same orderSn. The adapter wraps searchLoader.expressList from
 * the start, so onResult only updates visibility and the paging flags, then notifies the adapter.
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
import com.telnotix.module.dispatch.adapter.DispatchSearchListAdapter;

public class DispatchSearchListActivity extends BaseActivity implements ResultCallback, XListView.OnListViewListener{
	@BindView(R.id.topview_search_list) TelnoTixTopView topviewSearchList;
	@BindView(R.id.xlv_search_list) XListView xlvSearchList;
	@BindView(R.id.null_pager) ErrorView nullPager;
	
	private DispatchSearchListAdapter searchAdapter;
	private ExpressOrderRequest searchLoader;
	private String orderSn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dispatch_act_search_list);
		
		ButterKnife.bind(this);
		
		searchLoader = new ExpressOrderRequest(this);
		// The callback is registered before any request is sent, so the first result is not
		// missed.
		searchLoader.addListener(this);
		
		initViews();
		
		orderSn = getIntent().getStringExtra("order_sn");
		// The first search passes true as the third argument, while onRefresh passes false.
		searchLoader.loadExpressList("", orderSn, true, "");
	}
	
	private void initViews() {
		initTopView();
		
		// Load-more starts off and is turned on only when a result reports more pages.
		xlvSearchList.setPullLoadEnable(false);
		xlvSearchList.setPullRefreshEnable(true);
		xlvSearchList.setXListViewListener(this, 0);
		xlvSearchList.setRefreshTime();
		// The adapter is built before any data arrives and shares the loader's list, so
		// notifyDataSetChanged is enough to show each page.
		searchAdapter = new DispatchSearchListAdapter(this, searchLoader.expressList);
		xlvSearchList.setAdapter(searchAdapter);
	}

	@Override
	public void initTopView() {
		super.initTopView();
		topviewSearchList.setTitleText(R.string.dispatch_search_result);
		topviewSearchList.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onResult(String url, String json,ApiResult result) {
		// onResult does not check the URL, and both indicators stop on every result, successful or
		// not.
		xlvSearchList.stopLoadMore();
		xlvSearchList.stopRefresh();
		if (result.getSucceed() == 1) {
			// The refresh time is updated only when a request succeeds.
			xlvSearchList.setRefreshTime();
			if (searchLoader.hasMorePages()) {
				xlvSearchList.setPullLoadEnable(true);
			} else {
				xlvSearchList.setPullLoadEnable(false);
			}

			// One or more matches shows the list; zero shows the null pager instead.
			if (searchLoader.expressList.size() > 0) {
				xlvSearchList.setVisibility(View.VISIBLE);
				nullPager.setVisibility(View.GONE);
			} else {
				xlvSearchList.setVisibility(View.GONE);
				nullPager.setVisibility(View.VISIBLE);
			}
			searchAdapter.notifyDataSetChanged();
		} else {
			// A failure shows the error text and leaves the current list and visibility unchanged.
			new ToastDialog( this,result.getErrorDesc()).show();
		}
	}

	@Override
	public void onRefresh(int id) {
		searchLoader.loadExpressList("", orderSn, false, "");
	}

	@Override
	public void onLoadMore(int id) {
		// Load-more requests the next page with the same orderSn as the first search.
		searchLoader.loadMoreExpressList("", orderSn, "");
	}

}
