/*
 * Shows the detail of one dispatch order and lets the user mark it finished. onCreate binds the
 * views, registers this activity as listener of an ExpressOrderRequest, reads the order_sn and
 * express_id extras, and requests the detail by express id or else by order number. onResult then
 * fills every view from presenter.expressDetail. The complete button asks for confirmation and
 * calls finishExpress; a successful finish reloads the detail and posts a REFRESH_SENDING event.
 * The route, phone and copy handlers read the same presenter.expressDetail, and the phone dialog
 * reads shopPhone, which only the detail reply sets.
 */
package com.telnotix.module.dispatch.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnotix.base.BaseActivity;
import com.telnotix.base.apiData.ApiResult;
import com.telnotix.base.apiData.ExpressOrderDetail;
import com.telnotix.base.callback.ResultCallback;
import com.telnotix.base.model.USER_INFO;
import com.telnotix.base.request.ExpressOrderRequest;
import com.telnotix.expand.common.TelnoTixTopView;
import com.telnotix.expand.common.ErrorView;
import com.telnotix.expand.common.MyDialog;
import com.telnotix.expand.common.MyListView;
import com.telnotix.expand.common.ToastDialog;
import com.telnotix.express.R;
import com.telnotix.module.dispatch.adapter.DispatchGoodsAdapter;
import com.telnotix.utils.ActivityIntent;
import com.telnotix.utils.AppLog;
import com.telnotix.utils.MapUtils;
import com.telnotix.utils.PreferenceUtils;
import com.telnotix.utils.PriceFormatUtils;
import com.telnotix.utils.event.EventMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Implements ResultCallback so that the requests made through presenter report back into onResult
 * on this activity.
 */
public class DispatchDetialActivity extends BaseActivity implements ResultCallback {
    @BindView(R.id.dispatch_detail_topview)
    TelnoTixTopView dispatchDetailTopview;
    /**
     * Both are filled from intent extras in initData; expressId is also reassigned by each
     * successful detail reply and is what the complete button sends to finishExpress.
     */
    private String orderSn;
    private String expressId;
    @BindView(R.id.tv_customer_name)
    TextView tvCustomerName;
    @BindView(R.id.tv_customer_phone)
    TextView tvCustomerPhone;
    @BindView(R.id.tv_dispatch_address)
    TextView tvDispatchAddress;
    @BindView(R.id.mlv_order_goods)
    MyListView mlvOrderGoods;
    @BindView(R.id.tv_goods_num)
    TextView tvGoodsNum;
    @BindView(R.id.tv_product_fee_title)
    TextView tvProductFeeTitle;
    @BindView(R.id.tv_product_fee)
    TextView tvProductFee;
    @BindView(R.id.tv_dispatch_distance_and_fee)
    TextView tvDispatchDistanceAndFee;
    @BindView(R.id.tv_dispatch_order_sn)
    TextView tvDispatchOrderSn;
    @BindView(R.id.tv_dispatch_express_sn)
    TextView tvDispatchExpressSn;
    @BindView(R.id.tv_dispatch_order_time)
    TextView tvDispatchOrderTime;
    @BindView(R.id.tv_dispatch_expect_receive_time)
    TextView tvDispatchExpectReceiveTime;
    @BindView(R.id.tv_dispatch_order_payway)
    TextView tvDispatchOrderPayway;
    @BindView(R.id.tv_receive_product_time)
    TextView tvReceiveProductTime;
    @BindView(R.id.tv_dispatch_dispatch_source)
    TextView tvDispatchDispatchSource;
    /**
     * Its expressDetail field is what onResult and every click handler below read after a detail
     * reply.
     */
    private ExpressOrderRequest presenter;
    /**
     * The adapter is built over this exact list, so the list must only be cleared and refilled,
     * never replaced, or the list view would keep showing the old instance.
     */
    private ArrayList<ExpressOrderDetail.GoodsItem> goodsList = new ArrayList<>();
    private DispatchGoodsAdapter goodsAdapter;
    @BindView(R.id.context_item)
    ScrollView contextItem;
    @BindView(R.id.tv_arrive_time)
    TextView tvArriveTime;
    @BindView(R.id.ll_arrive_time)
    LinearLayout llArriveTime;
    @BindView(R.id.iv_watch_route)
    ImageView ivWatchRoute;
    private boolean fromHistory;
    @BindView(R.id.dispatch_detail_null)
    ErrorView errorView;
    @BindView(R.id.btn_distribution_complete)
    Button btnDistributionComplete;
    /**
     * Holds the confirmation dialog most recently built; its button listeners dismiss it through
     * this field.
     */
    private MyDialog dialog;
    private String shopPhone;
    @BindView(R.id.iv_oder_information_lin)
    LinearLayout iv_oder_information_lin;
    @BindView(R.id.tv_pick_address)
    TextView tv_pick_address;
    @BindView(R.id.tv_goods_shop)
    TextView tv_goods_shop;
    @BindView(R.id.tv_shop_phone)
    ImageView tv_shop_phone;
    @BindView(R.id.ll_product_fee)
    LinearLayout llProductFee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dispatch_act_dispatch_detail);
        // setContentView must come before bind, and bind before initData, because setupViews
        // inside initData uses the bound top view and list view.
        ButterKnife.bind(this);

        presenter = new ExpressOrderRequest(this);
        // The listener is registered before any request is made so that the first reply reaches
        // onResult.
        presenter.addListener(this);

        // initData reads the intent extras that the checks below depend on.
        initData();

        // An express id takes priority over an order number; with neither, no request is made and
        // only the error view is shown.
        if (!TextUtils.isEmpty(expressId)) {
            errorView.setVisibility(View.GONE);
            presenter.loadExpressDetail(expressId);
        } else if (!TextUtils.isEmpty(orderSn)) {
            errorView.setVisibility(View.GONE);
            presenter.loadExpressDetailByOrder(orderSn);
        } else {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets up the views first, then reads the extras and wires the complete button.
     */
    private void initData() {
        setupViews();

        Intent intent = getIntent();
        orderSn = intent.getStringExtra("order_sn");
        expressId = intent.getStringExtra("express_id");
        // Calling equals on the class-name string makes a missing activity_name extra yield false
        // instead of failing.
        fromHistory = DispatchHistoryActivity.class.getName().equals(intent.getStringExtra("activity_name"));

        //完成配送
        btnDistributionComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is rebuilt on each tap; its positive button dismisses it before
                // requesting the finish, whose reply is handled under admin/express/finished in
                // onResult.
                dialog = new MyDialog(DispatchDetialActivity.this, appResources.getString(R.string.tips), appResources.getString(R.string.dispatch_dispatch_finish_dialog_tips), MyDialog.DialogStyle.TELNOTIX_ADMIN);
                dialog.setButtonMode(2);

                dialog.setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        presenter.finishExpress(expressId);
                    }

                });

                dialog.setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }

                });

                dialog.show();
            }
        });
    }

    @Override
    public void setupViews() {
        // Sets a text title with a back arrow that closes the screen, and attaches the goods
        // adapter before any detail arrives, so the list starts empty.
        super.setupViews();
        dispatchDetailTopview.setTitleType(TelnoTixTopView.TitleType.TEXT);
        dispatchDetailTopview.setTitleText(R.string.dispatch_dispatch_detail);
        dispatchDetailTopview.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        goodsAdapter = new DispatchGoodsAdapter(this, goodsList);
        mlvOrderGoods.setAdapter(goodsAdapter);
    }

    /**
     * Handles replies by request URL and ignores any other URL. A failed reply only shows its
     * error description in a toast, and the views keep whatever they showed before.
     */
    @Override
    public void onResult(String url, String json, ApiResult apiResult) {
        if (url.equals("admin/express/detail")) {
            if (apiResult.getSucceed() == 1) {
                // A screen opened by order number learns its express id here, for finishing.
                expressId = presenter.expressDetail.getOrderSn();

                tvCustomerName.setText(presenter.expressDetail.getPayTime());
                tvCustomerPhone.setText(presenter.expressDetail.getOrderAmount());

                tvDispatchAddress.setText(presenter.expressDetail.getShippingName());

                //商品金额
                if (PriceFormatUtils.parseFloatValue(presenter.expressDetail.getReceiveTime()) > 0) {
                    llProductFee.setVisibility(View.VISIBLE);
                    tvProductFee.setText(PriceFormatUtils.formatPrice(presenter.expressDetail.getReceiveTime()));
                } else {
                    llProductFee.setVisibility(View.GONE);
                }

                //配送距离和配送费用
                String disStr = appResources.getString(R.string.dispatch_dispatch_distance_with_colone) + MapUtils.formatDistance(presenter.expressDetail.getUpdateTime() + "");
                if (PriceFormatUtils.parseFloatValue(presenter.expressDetail.getStatus()) > 0) {
                    tvDispatchDistanceAndFee.setText(disStr + "，" + appResources.getString(R.string.dispatch_dispatch_fee_with_colone)
                            + PriceFormatUtils.formatPrice(presenter.expressDetail.getStatus()));
                } else {
                    tvDispatchDistanceAndFee.setText(disStr);
                }

                // The stored user object under the express preferences decides below whether the
                // pick-up row appears.
                USER_INFO user_info = (USER_INFO) PreferenceUtils.getObject(DispatchDetialActivity.this, "express", "express_user");
                AppLog.logInfo("===user_info=" + user_info.getWork_platform());
                String shop_info = presenter.expressDetail.getPayName();
                AppLog.logInfo("===user_info=" + shop_info);
                //从取货信息中拆出【】内的店铺名和其后的地址
                String shop_name = shop_info.substring(shop_info.indexOf("【") + 1, Math.max(shop_info.indexOf("【") + 1, shop_info.indexOf("】")));
                AppLog.logInfo("===user_info=" + shop_name);
                // The address is everything after 】; for the example above that is "Road 1". With
                // no 】, indexOf gives -1 and the whole string is kept.
                String shop_address = shop_info.substring(shop_info.indexOf("】") + 1, shop_info.length());
                AppLog.logInfo("===user_info=" + shop_address);
                // Only the admin work platform sees the pick-up row with shop name, phone and
                // address; for every other platform the row is hidden.
                if (user_info.getWork_platform().equals("admin")) {
                    // shopPhone comes from the "dispatch_time" intent extra, not from the
                    // reply. It stays null unless this branch has run, and the phone dialog reads
                    // it.
                    shopPhone = getIntent().getStringExtra("dispatch_time");
                    tv_goods_shop.setText("【" + shop_name + "】" + "  " + shopPhone);
                    tv_pick_address.setText("取货地址：" + shop_address);
                    iv_oder_information_lin.setVisibility(View.VISIBLE);
                } else {
                    iv_oder_information_lin.setVisibility(View.GONE);
                }

                //订单号
                tvDispatchOrderSn.setText(presenter.expressDetail.getShippingCode());
                tvDispatchExpressSn.setText(presenter.expressDetail.getMemo());
                tvDispatchOrderTime.setText(presenter.expressDetail.getDiscount());
                tvDispatchExpectReceiveTime.setText(presenter.expressDetail.getInvoiceTitle());

                //订单支付方式
                tvDispatchOrderPayway.setText(presenter.expressDetail.getOrderTime());
                tvReceiveProductTime.setText(presenter.expressDetail.getInvoiceNo());
                tvDispatchDispatchSource.setText(presenter.expressDetail.getPayCode());

                // The arrival row appears only when its text is non-empty, so an empty or null
                // value hides the row.
                if (!TextUtils.isEmpty(presenter.expressDetail.getPayNote())) {
                    llArriveTime.setVisibility(View.VISIBLE);
                    tvArriveTime.setText(presenter.expressDetail.getPayNote());
                } else {
                    llArriveTime.setVisibility(View.GONE);
                }

                // The complete button is shown only while the status is "wait_shipping". The reload
                // after finishing runs this check again and hides it.
                if (presenter.expressDetail.getMobile().equals("wait_shipping")) {
                    btnDistributionComplete.setVisibility(View.VISIBLE);
                } else {
                    btnDistributionComplete.setVisibility(View.GONE);
                }

                //配送完成后，商品金额标题切换
                if (presenter.expressDetail.getMobile().equals("finished")) {
                    tvProductFeeTitle.setText(R.string.dispatch_product_fee_with_colone2);
                } else {
                    tvProductFeeTitle.setText(R.string.dispatch_product_fee_with_colone);
                }

                // Refilled in place so that the adapter built in setupViews sees the new items.
                goodsList.clear();
                goodsList.addAll(presenter.expressDetail.getGoodsList());

                // Sums the quantity of each goods line: lines with 2 and 3 give 5, and an empty
                // list gives 0.
                int total = 0;
                for (int i = 0; i < goodsList.size(); i++) {
                    total += PriceFormatUtils.parseIntValue(goodsList.get(i).getGoodsNumber());
                }
                tvGoodsNum.setText(appResources.getString(R.string.dispatch_goods_num_with_colone) + total);
                // Tells the list view to redraw from the refilled list.
                goodsAdapter.notifyDataSetChanged();

            } else {
                new ToastDialog(DispatchDetialActivity.this, apiResult.getErrorDesc()).show();
            }
        }else if (url.equals("admin/express/finished")) {
            if (apiResult.getSucceed() == 1) {
                //配送完成，刷新详情，并且刷新正在配送界面
                presenter.loadExpressDetail(expressId);
                // Posted only after a successful finish; a failed finish only shows the error
                // toast.
                EventBus.getDefault().post(new EventMessage("REFRESH_SENDING"));
            } else {
                new ToastDialog(DispatchDetialActivity.this, apiResult.getErrorDesc()).show();
            }
        }
    }

    /**
     * Passes the detail's names, numbers, addresses and both locations to
     * DispatchWatchRouteActivity; the locations go through a Bundle as Serializable values and are
     * merged into the intent with putExtras.
     */
    @OnClick(R.id.iv_watch_route)
    public void onClick() {
        //查看路线
        ActivityIntent intent = new ActivityIntent(DispatchDetialActivity.this, DispatchWatchRouteActivity.class);
        intent.putExtra("guide_name", presenter.expressDetail.getPayTime());
        intent.putExtra("guide_phone", presenter.expressDetail.getOrderAmount());
        intent.putExtra("express_sn", presenter.expressDetail.getMemo());
        intent.putExtra("DISPATCH_FROM_ADDRESS", presenter.expressDetail.getPayName());
        intent.putExtra("DISPATCH_TO_ADDRESS", presenter.expressDetail.getShippingName());

        Bundle bundle = new Bundle();
        bundle.putSerializable("DISPATCH_FROM_LOCATION", presenter.expressDetail.getStartLocation());
        bundle.putSerializable("DISPATCH_TO_LOCATION", presenter.expressDetail.getEndLocation());
        intent.putExtras(bundle);

        startActivity(intent);
    }

    /**
     * One handler for three ids, told apart by the clicked view's id; only the phone icon opens a
     * dialog, and the copy ids act at once.
     */
    @OnClick({R.id.tv_shop_phone, R.id.tv_dispatch_express_sn_copy, R.id.tv_dispatch_order_sn_copy})
    public void onClick(View view) {
        String website = appResources.getString(R.string.setting_website);
        String call_telnotix = appResources.getString(R.string.setting_call_or_not);
        switch (view.getId()) {
            case R.id.tv_shop_phone:
                //拨打电话
                dialog = new MyDialog(DispatchDetialActivity.this, appResources.getString(R.string.tips), call_telnotix + shopPhone + "?   ", MyDialog.DialogStyle.TELNOTIX_ADMIN);
                dialog.setButtonMode(2);
                dialog.setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The call starts only if CALL_PHONE is already granted; otherwise the tap
                        // only closes the dialog, since no permission request is made here.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + shopPhone));
                        // 注意权限判断
                        if (ActivityCompat.checkSelfPermission(DispatchDetialActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            startActivity(intent);
                        }
                    }

                });

                dialog.setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }

                });

                dialog.show();
                break;
            case R.id.tv_dispatch_express_sn_copy:
                //快递单号复制
                if (!TextUtils.isEmpty(presenter.expressDetail.getMemo())) {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText(null, presenter.expressDetail.getMemo());
                    cm.setPrimaryClip(mClipData);

                    ToastDialog toastDialog = new ToastDialog(DispatchDetialActivity.this, appResources.getString(R.string.dispatch_copy_succeed));
                    toastDialog.setGravity(Gravity.CENTER, 0, 0);
                    toastDialog.setDuration(200);
                    toastDialog.show();
                }
                break;
            case R.id.tv_dispatch_order_sn_copy:
                //订单号复制
                if (!TextUtils.isEmpty(presenter.expressDetail.getShippingCode())) {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText(null, presenter.expressDetail.getShippingCode());
                    cm.setPrimaryClip(mClipData);

                    ToastDialog toastDialog = new ToastDialog(DispatchDetialActivity.this, appResources.getString(R.string.dispatch_copy_succeed));
                    toastDialog.setGravity(Gravity.CENTER, 0, 0);
                    toastDialog.setDuration(200);
                    toastDialog.show();
                }
                break;
        }
    }
}
