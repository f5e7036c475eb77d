/*
 * Extends the scanning screen of the zxing portrait library. onCreate puts in this app's layout
 * and title bar, the two getters hand the library the viewfinder and preview from that layout, and
 * handleDecode receives each decoded code. A code is accepted only when its text parses as JSON
 * into a STREETITEM with a non-empty API URL. The accepted shop is then saved through
 * StreetItemStore and returned to the caller.
 */
package com.telnotix.module.street.other;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;

import cn.itguy.zxingportrait.CaptureActivity;
import cn.itguy.zxingportrait.view.ViewfinderView;

import com.google.zxing.Result;
import com.telnotix.base.StreetItemStore;
import com.telnotix.base.model.STREETITEM;
import com.telnotix.expand.common.TelnoTixTopView;
import com.telnotix.expand.common.ToastDialog;
import com.telnotix.express.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scans a shop's code: the shop as STREETITEM JSON. The shop is kept like one added by its URL and
 * handed back as "ADD_STORE" with RESULT_OK.
 */
public class MyCaptureActivity extends CaptureActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.street_act_capture);

		TelnoTixTopView topView = findViewById(R.id.street_capture_topview);
		topView.setTitleText(R.string.street_add_scan);
		topView.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public ViewfinderView getViewfinderView() {
		return findViewById(R.id.viewfinder_view);
	}

	@Override
	public SurfaceView getPreviewView() {
		return findViewById(R.id.preview_view);
	}

	@Override
	public void handleDecode(Result result, Bitmap barcode, float scaleFactor) {
		// Decode feedback is given for every code, even one that is then rejected as invalid.
		decodeFeedback.onDecoded();
		STREETITEM item;
		try {
			item = STREETITEM.fromJson(new JSONObject(result.getText()));
		} catch (JSONException e) {
			item = null;
		}
		// Text that is not JSON and a shop without an API URL both end here, and the screen stays
		// open behind the toast so another code can be scanned.
		if (item == null || item.getApi_url().length() == 0) {
			new ToastDialog(this, R.string.street_scan_invalid).show();
			return;
		}
		new StreetItemStore(this).updateItem(item, false);
		Intent data = new Intent();
		data.putExtra("ADD_STORE", item);
		setResult(RESULT_OK, data);
		finish();
	}
}
