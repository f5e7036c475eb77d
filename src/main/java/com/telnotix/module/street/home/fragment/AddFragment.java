package com.telnotix.module.street.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnotix.base.StreetItemStore;
import com.telnotix.base.apiData.ApiResult;
import com.telnotix.base.callback.ResultCallback;
import com.telnotix.base.model.STREETITEM;
import com.telnotix.base.request.ShopConfigRequest;
import com.telnotix.expand.common.ToastDialog;
import com.telnotix.express.R;
import com.telnotix.module.street.other.MyCaptureActivity;
import com.telnotix.utils.AppLog;

public class AddFragment extends BaseFragment implements ResultCallback {

    private ImageView backView;
    private TextView textTopView;
    private LinearLayout scanLayout;
    public EditText apiInput;
    private Button add_button;
    /**
     * Captured at click time so onResult, which runs after the request returns, stores the URL
     * that was actually sent rather than the field's current text.
     */
    private String apiUrl;

    /**
     * Registered with this fragment as listener, so its replies arrive in onResult, where its
     * shopConfig field supplies name, type and logo.
     */
    private ShopConfigRequest configRequest;
    private StreetItemStore streetStore;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_erweim, container, false);
        configRequest = new ShopConfigRequest(getActivity());
        configRequest.addListener(this);
        streetStore = new StreetItemStore(getActivity());

        initTopBar(view);
        scanLayout = view.findViewById(R.id.dispatch_code_add);
        apiInput = view.findViewById(R.id.add_api);
        apiInput.setText("https://");
        add_button = view.findViewById(R.id.add_loginbtn);

        if (apiInput.getText().toString().length() < 8) {
            add_button.setClickable(false);
            add_button.setEnabled(false);
        }
        apiInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AppLog.logInfo("===222");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                AppLog.logInfo("===1111");
            }

            @Override
            public void afterTextChanged(Editable edt) {
                AppLog.logInfo("===333");
                if (edt.length() < 8) {
                    add_button.setClickable(false);
                    add_button.setEnabled(false);
                } else {
                    add_button.setClickable(true);
                    add_button.setEnabled(true);
                }
            }
        });
        apiInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an empty field refills the prefix and puts the cursor after its 8
                // characters so typing continues the URL.
                if (apiInput.length() <= 0) {
                    apiInput.setText("https://");
                    apiInput.setSelection("https://".length());
                }
            }
        });

        add_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apiUrl = apiInput.getText().toString();
                if (((apiUrl.contains("http") || apiUrl.contains("https")) && (apiUrl.contains(".com") || apiUrl.contains(".cn") || apiUrl.contains("api")))) {
                    configRequest.requestShopConfig(apiUrl);
                } else {
                    ToastDialog dialog = new ToastDialog(getActivity(), "添加失败");
                    dialog.setGravity(Gravity.CENTER, 0, 0);
                    dialog.show();
                }
            }
        });

        scanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyCaptureActivity.class);
                // Request code 1 is matched in onActivityResult; this call goes through
                // BaseFragment's override, which adds the slide transition.
                startActivityForResult(intent, 1);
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
        textTopView = view.findViewById(R.id.top_view_text);
        backView.setVisibility(View.GONE);
        textTopView.setText("添加");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // Only RESULT_OK with non-null data is used; the item is opened as it came, so a
                // type other than cityo2o gets the activity's error message.
                if (resultCode == Activity.RESULT_OK) {
                    if (null != data) {
                        STREETITEM item = (STREETITEM) data.getSerializableExtra("ADD_STORE");
                        mainActivity.openStreetItem(item);
                    }
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResult(String urlStr, String json, ApiResult obj) {
        // Only "shop/config" replies are handled; succeed == 1 means the config was fetched,
        // anything else shows "Api不正确".
        if (urlStr.equals("shop/config")) {
            if (obj.getSucceed() == 1) {
                STREETITEM item = new STREETITEM();
                String streetItemType = configRequest.shopConfig.getType();
                item.setStore_name(configRequest.shopConfig.getName());
                item.setStore_type(streetItemType);

                //作数据判断，当返回的logo为空时
                if (TextUtils.isEmpty(configRequest.shopConfig.getLogo())) {
                    // With no logo in the config, only cityo2o items get the built-in drawable
                    // URI; other types keep no logo.
                    if (streetItemType.equals("cityo2o")) {
                        item.setStore_logo("drawable://2130837660");
                    }
                } else {
                    item.setStore_logo(configRequest.shopConfig.getLogo());
                }

                item.setApi_url(apiUrl);
                //将此街网店数据添加进数据库并进到当前街网店
                if (!mainActivity.streetStore.isStored(item)) {
                    mainActivity.streetStore.save(item);
                } else {
                    mainActivity.streetStore.updateItem(item,false);
                }
                mainActivity.openStreetItem(item);
                // The field goes back to the prefix so the next entry starts fresh.
                apiInput.setText("https://");
            } else {
                Toast.makeText(getActivity(), "Api不正确", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        apiInput.setText("https://");
    }
}
