/*
 * Shows a bottom sheet that lets the user pick one of three map apps and then launches a route in
 * that app through a URI intent. The constructor stores the route endpoints, inflates and binds
 * the layout, and then hides the entries the caller disabled. Each map entry builds its own URI
 * from the shared origin, destination and travel type. A missing origin falls back to the apps'
 * "my location" label, and a missing destination simply omits that parameter. Every choice,
 * including cancel, dismisses the sheet.
 */
package com.telnotix.expand.common;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnotix.base.apiData.LOCATION;
import com.telnotix.express.R;
import com.telnotix.utils.MapUtils;

public class ChooseGuideDialog {

    private Context context;
    private Dialog dialog;
    @BindView(R.id.line_baidu_top)
    View lineBaiduTop;
    @BindView(R.id.line_baidu_bottom)
    View lineBaiduBottom;

    @BindView(R.id.tv_choose_tencentmap)
    TextView tvChooseTencentmap;
    @BindView(R.id.tv_choose_baidumap)
    TextView tvChooseBaidumap;
    @BindView(R.id.tv_choose_amap)
    TextView tvChooseAmap;

    private LOCATION originLocation;
    private LOCATION destinationLocation;
    /**
     * Read only by the Baidu and Amap builders; the Tencent builder always asks for driving.
     */
    private String travelType;

    @SuppressLint("NewApi")
    public ChooseGuideDialog(Context context, LOCATION originLocation, LOCATION destinationLocation, boolean showTencentMap, boolean showBaiduMap, boolean showAmap) {
        this.context = context;
        this.originLocation = originLocation;
        this.destinationLocation = destinationLocation;
        this.travelType = "type_drive";
        // Binding inside initDialog must run before applyMapVisibility, which dereferences the
        // bound views.
        initDialog();
        applyMapVisibility(showTencentMap, showBaiduMap, showAmap);
    }

    /**
     * Only "type_drive" and "type_bike" are matched later. Any other value gives Baidu a bare path
     * and gives Amap no t parameter. The value must not be null, because switching on a null
     * String throws.
     */
    public void setTravelType(String travelType) {
        this.travelType = travelType;
    }

    /**
     * The top divider is hidden when either Tencent or Baidu is hidden, and the bottom divider
     * only when Amap is hidden. For example, showing Tencent and Amap hides the Baidu entry and
     * the top line but keeps the bottom line.
     */
    private void applyMapVisibility(boolean showTencentMap, boolean showBaiduMap, boolean showAmap) {
        if (!showTencentMap){
            tvChooseTencentmap.setVisibility(View.GONE);
            lineBaiduTop.setVisibility(View.GONE);
        }
        if (!showBaiduMap){
            tvChooseBaidumap.setVisibility(View.GONE);
            lineBaiduTop.setVisibility(View.GONE);
        }
        if (!showAmap){
            tvChooseAmap.setVisibility(View.GONE);
            lineBaiduBottom.setVisibility(View.GONE);
        }
    }

    @SuppressLint("InflateParams")
    private void initDialog() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_choose_guide, null);
        ButterKnife.bind(this,view);
        // Setting the minimum width to the full display width makes the sheet span the screen.
        view.setMinimumWidth(display.getWidth());
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // getWindow can return null, in which case the sheet keeps the style's default placement.
        if (window != null) {
            // Anchored to the bottom edge with zero x and y offsets so it sits flush against the
            // screen edge.
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.x = 0;
            layoutParams.y = 0;
            window.setAttributes(layoutParams);
        }
    }

    public void setCancelOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    @OnClick({R.id.tv_choose_tencentmap, R.id.tv_choose_baidumap, R.id.tv_choose_amap, R.id.tv_choose_guide_cancel})
    public void onClick(View view) {
        // Each map entry launches its app before dismissing. If startActivity throws, the dismiss
        // call is skipped.
        switch (view.getId()) {
            case R.id.tv_choose_tencentmap:
                openTencentMap();
                dismiss();
                break;
            case R.id.tv_choose_baidumap:
                openBaiduMap();
                dismiss();
                break;
            case R.id.tv_choose_amap:
                openAmap();
                dismiss();
                break;
            case R.id.tv_choose_guide_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    private void openTencentMap() {
        StringBuilder url = new StringBuilder();
        url.append("qqmap://map/routeplan?");
        // Always requests driving, whatever travelType holds.
        url.append("type=drive");
        if (originLocation != null) {
            // For origin (39.9, 116.4) this appends "&fromcoord=39.9,116.4", latitude first.
            url.append("&fromcoord=").append(originLocation.getLatitude()).append(",").append(originLocation.getLongitude());
        } else {
            url.append("&from=我的位置");
        }

        if (destinationLocation != null) {
            url.append("&tocoord=").append(destinationLocation.getLatitude()).append(",").append(destinationLocation.getLongitude());
        }

        url.append("&coord_type=1");//1表示原始坐标（GPS）
        url.append("&policy=1");//驾车路线规划策略。policy=1，最快捷。
        url.append("&referer=").append(context.getResources().getString(R.string.app_name));//第三方应用标识

        Intent intent = new Intent();
        intent.setData(Uri.parse(url.toString()));
        // The intent carries only data and no action. If no installed app handles the scheme,
        // ActivityNotFoundException propagates out of onClick.
        context.startActivity(intent);
    }

    private void openBaiduMap() {
        StringBuilder url = new StringBuilder();
        url.append("baidumap://map/");
        //谷歌，腾讯，标准坐标转百度坐标
        // The converted values are written back into both fields; a missing one stays null.
        destinationLocation = destinationLocation == null ? null : MapUtils.convertToBd09(destinationLocation);
        // Because the fields are overwritten, any later use of these locations on this instance
        // sees the converted values.
        originLocation = originLocation == null ? null : MapUtils.convertToBd09(originLocation);

        switch (travelType) {
            case "type_drive":
                // The drive route uses only the destination; the origin is ignored.
                url.append("navi?");
                if (destinationLocation != null) {
                    url.append("location=").append(destinationLocation.getLatitude()).append(",").append(destinationLocation.getLongitude());
                }
                break;
            case "type_bike":
                url.append("bikenavi?");
                if (originLocation != null) {
                    url.append("origin=").append(originLocation.getLatitude()).append(",").append(originLocation.getLongitude());
                } else {
                    url.append("origin=我的位置");
                }
                if (destinationLocation != null) {
                    url.append("&destination=").append(destinationLocation.getLatitude()).append(",").append(destinationLocation.getLongitude());
                }
                break;
        }
        // Appended with a leading "&" even right after "?" or with no query at all, as when
        // travelType matched neither case.
        url.append("&src=").append(context.getResources().getString(R.string.app_name));//第三方应用标识

        Intent intent = new Intent();
        intent.setData(Uri.parse(url.toString()));
        context.startActivity(intent);
    }

    private void openAmap() {
        //路线规划：
        StringBuilder url = new StringBuilder();
        url.append("amapuri://route/plan/?");
        url.append("sourceApplication=").append(context.getResources().getString(R.string.app_name));//第三方应用标识
        // These coordinates are the unconverted ones unless openBaiduMap ran earlier on this
        // instance.
        if (originLocation != null) {
            url.append("&slat=").append(originLocation.getLatitude()).append("&slon=").append(originLocation.getLongitude());
        } else {
            url.append("&sname=我的位置");
        }
        if (destinationLocation != null) {
            url.append("&dlat=").append(destinationLocation.getLatitude()).append("&dlon=").append(destinationLocation.getLongitude());
        }
        url.append("&dev=").append("0");//dev :   坐标是否为偏移坐标 0:GPS 1:非GPS
        // Drive maps to t=0 and bike to t=3, and any other travelType leaves t out.
        switch (travelType) {
            case "type_drive":
                url.append("&t=").append("0");//t =  0 :驾车; 1: 公交; 2 : 步行 ; 3 : 骑行;4: 专车
                break;
            case "type_bike":
                url.append("&t=").append("3");//t =  0 :驾车; 1: 公交; 2 : 步行 ; 3 : 骑行;4: 专车
                break;
        }

        Intent intent = new Intent();
        intent.setData(Uri.parse(url.toString()));
        context.startActivity(intent);
    }
}
