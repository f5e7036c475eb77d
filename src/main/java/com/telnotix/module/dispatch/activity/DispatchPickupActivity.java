/*
 * Shows the outcome of a scanned delivery. The delivery_sn extra from the intent drives a single
 * pickup request. On success the returned goods fill a list, a total quantity is shown, and a
 * "REFRESH_PICKUP" event is posted on the default EventBus. A missing serial or a failed result
 * hides the content and shows the failure title.
 */
package com.telnotix.module.dispatch.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnotix.base.BaseActivity;
import com.telnotix.base.apiData.ApiResult;
import com.telnotix.base.apiData.ExpressOrderList;
import com.telnotix.base.callback.ResultCallback;
import com.telnotix.base.request.ExpressOrderRequest;
import com.telnotix.expand.common.TelnoTixTopView;
import com.telnotix.expand.common.MyListView;
import com.telnotix.expand.common.ToastDialog;
import com.telnotix.express.R;
import com.telnotix.module.dispatch.adapter.DispatchGoodsAdapter;
import com.telnotix.utils.PriceFormatUtils;
import com.telnotix.utils.event.EventMessage;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class DispatchPickupActivity extends BaseActivity implements ResultCallback {
	@BindView(R.id.dispatch_detail_topview) TelnoTixTopView dispatchDetailTopview;
	@BindView(R.id.btn_scan_again) Button btnScanAgain;
	@BindView(R.id.mlv_order_goods) MyListView mlvOrderGoods;
	@BindView(R.id.tv_goods_num) TextView tvGoodsNum;
	@BindView(R.id.btn_pickup) Button btnPickup;
	@BindView(R.id.scv_pickup) ScrollView scvPickup;
	
	private DispatchGoodsAdapter goodsAdapter;
	/**
	 * The activity owns this list and the adapter wraps the same instance. onResult refills it in
	 * place, so the adapter sees the new items.
	 */
	private ArrayList<ExpressOrderList.GoodsItem> goodsList = new ArrayList<ExpressOrderList.GoodsItem>();
	
	private ExpressOrderRequest pickupLoader;
	private String deliverySn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dispatch_act_pickup);
		ButterKnife.bind(this);

		// The loader must exist before initViews, which may send the pickup request straight away.
		pickupLoader = new ExpressOrderRequest(this);
		pickupLoader.addListener(this);
		
		initViews();
	}
	
	private void initViews() {
		initTopView();
		deliverySn = getIntent().getStringExtra("delivery_sn");
		// A null or empty serial sends no request and shows the failure state at once.
		if (TextUtils.isEmpty(deliverySn)) {
			scvPickup.setVisibility(View.GONE);
			dispatchDetailTopview.setTitleText(R.string.dispatch_pickup_scan_failed_title);
		} else {
			pickupLoader.pickupExpress(deliverySn);
		}
	}

	@Override
	public void initTopView() {
		super.initTopView();
		dispatchDetailTopview.setTitleType(TelnoTixTopView.TitleType.TEXT);
		dispatchDetailTopview.setTitleText(R.string.dispatch_pickup_scan_result);
		dispatchDetailTopview.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The adapter is created here, and initTopView runs from initViews before any request goes
		// out, so the adapter exists when results arrive.
		goodsAdapter = new DispatchGoodsAdapter(DispatchPickupActivity.this, goodsList);
		mlvOrderGoods.setAdapter(goodsAdapter);
	}

	@Override
	public void onResult(String url, String json,ApiResult result) {
		if (url == "admin/express/pickup") {
			if (result.getSucceed() == 1) {
				// Clearing before addAll makes a repeated result replace the goods instead of
				// appending to them.
				goodsList.clear();
				goodsList.addAll(pickupLoader.pickupResult.getExtraItems());
				// total quantity over all picked-up goods
				int goodsNum = 0;
				for (int i = 0; i < goodsList.size(); i++) {
					// Each item's quantity is parsed to an int and added up; for example, items
					// with quantities 2 and 3 give 5.
					goodsNum += PriceFormatUtils.parseIntValue(goodsList.get(i).getGoodsNumber());
				}
				// The label string is followed directly by the total, for example label + 5.
				tvGoodsNum.setText(appResources.getString(R.string.dispatch_goods_num_with_colone) + goodsNum);
				goodsAdapter.notifyDataSetChanged();
				// The event is posted only after a successful pickup, for any EventBus subscriber
				// listening for "REFRESH_PICKUP".
				EventBus.getDefault().post(new EventMessage("REFRESH_PICKUP"));
			} else {
				// A failed result shows the same hidden-content state as a missing serial, plus
				// the server's error text.
				scvPickup.setVisibility(View.GONE);
				dispatchDetailTopview.setTitleText(R.string.dispatch_pickup_scan_failed_title);
				new ToastDialog(this, result.getErrorDesc()).show();
			}
		}
	}

	@OnClick({R.id.btn_scan_again, R.id.btn_pickup})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_scan_again:
			// Scanning again just closes this screen.
			finish();
			break;
		case R.id.btn_pickup:
			break;

		default:
			break;
		}
		
	}
	
	
}
