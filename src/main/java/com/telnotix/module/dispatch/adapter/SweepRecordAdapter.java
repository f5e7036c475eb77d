/*
 * Shows Region records as timeline rows. Each row scrolls sideways in a MyHorizontalScrollView to
 * reveal copy and delete actions. getView reuses a RecordHolder kept as the row's tag and sizes
 * the content and action areas from the screen and the item height. It also groups neighbouring
 * rows with equal getParentId values under one header by toggling the header and line views.
 * Tapping a row opens getName in WebViewActivity when it holds an http or https address. Copy puts
 * getName on the clipboard, and delete removes the record from the list and from CaptureRecorder,
 * then notifies OnDeleteListener.
 */
package com.telnotix.module.dispatch.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnotix.base.CaptureRecorder;
import com.telnotix.base.model.Region;
import com.telnotix.expand.common.MyHorizontalScrollView;
import com.telnotix.expand.common.ToastDialog;
import com.telnotix.express.R;
import com.telnotix.module.street.other.WebViewActivity;

import java.util.ArrayList;

public class SweepRecordAdapter extends BaseAdapter {

	/**
	 * These are scratch values for the row being bound. prevTime and nextTime are set only when
	 * that neighbour exists, and each is read only in the branches where it was just set.
	 */
	private String currTime;
	private String prevTime;
	private String nextTime;
	private Context context;
	/**
	 * The constructor keeps the caller's list object itself, so a delete also removes the entry
	 * from the caller's list.
	 */
	public ArrayList<Region> records;
	/**
	 * getView gives the content and action areas half of this as their height, and gives the
	 * action area the full value as its width.
	 */
	private int itemHeight = 0;
	/**
	 * One flag for the whole adapter, read and written by every row's status listener, rather than
	 * per-row state.
	 */
	private boolean isSwiped = false;
	private OnDeleteListener deleteListener = null;

	public SweepRecordAdapter(Context context, ArrayList<Region> records, int height) {
		this.context = context;
		this.records = records;
		itemHeight = height;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		RecordHolder holder = null;
		final Region region = records.get(position);
		// A row is inflated and its holder built only when no view is passed in for reuse;
		// otherwise the holder comes from the tag set below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.sweeprecord_item, parent,false);
			holder = new RecordHolder();
			holder.leftLayout = convertView.findViewById(R.id.item_sweep_left);
			holder.actionLayout = convertView.findViewById(R.id.ll_action);
			holder.timeView = convertView.findViewById(R.id.tv_record_time);
			holder.contentView = convertView.findViewById(R.id.sweep_content);
			holder.scrollView = convertView.findViewById(R.id.hsv_view);
			holder.copyLayout = convertView.findViewById(R.id.sweep_copy);
			holder.deleteLayout = convertView.findViewById(R.id.sweep_delete);
			holder.topLine=convertView.findViewById(R.id.top_line);
			holder.bottomLongLine=convertView.findViewById(R.id.buttom_long_line);
			holder.topShortLine=convertView.findViewById(R.id.top_short_line);

			LinearLayout.LayoutParams paramsForLeftLayout = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			// The width is the shorter screen side, e.g. a 1080x1920 display gives 1080 in either
			// orientation.
			paramsForLeftLayout.width = getMinScreenSide();
			paramsForLeftLayout.height = itemHeight;
			// Integer halving: an itemHeight of 200 gives 100, and 201 also gives 100.
			paramsForLeftLayout.height = paramsForLeftLayout.height / 2;
			holder.leftLayout.setLayoutParams(paramsForLeftLayout);
			LinearLayout.LayoutParams paramsForActionLayout = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			// With an itemHeight of 200, the action area is 200 wide and 100 high.
			paramsForActionLayout.width = itemHeight;
			paramsForActionLayout.height = itemHeight / 2;
			holder.actionLayout.setLayoutParams(paramsForActionLayout);
			holder.scrollView.setAction(holder.actionLayout);
			convertView.setTag(holder);
		} else {
			holder = (RecordHolder) convertView.getTag();
		}
	    // Rows are grouped by equal getParentId strings, so getParentId must be non-null, since
	    // equals is called on it.
	    currTime=region.getParentId();
		if(position>0){
		  prevTime=records.get(position-1).getParentId();
		}
		if(position<records.size()-1){
		  nextTime=records.get(position+1).getParentId();
		}
		// Example with ids [A, A, B]. Row 0 shows the header and hides its bottom line because row
		// 1 matches. Row 1 hides the header and top line, shows the short line, and shows its
		// bottom line because B differs. Row 2 shows the header and top line, and, being last,
		// always shows the bottom line. A one-record list shows the header and both long lines.
		if(records.size()==1){
		  	holder.timeView.setVisibility(View.VISIBLE);
			holder.topLine.setVisibility(View.VISIBLE);
			holder.topShortLine.setVisibility(View.GONE);
			holder.bottomLongLine.setVisibility(View.VISIBLE);
		}else if(position==0){
			holder.timeView.setVisibility(View.VISIBLE);
			holder.topLine.setVisibility(View.VISIBLE);
			holder.topShortLine.setVisibility(View.GONE);
			if(currTime.equals(nextTime)){
			holder.bottomLongLine.setVisibility(View.GONE);
			}else{
			holder.bottomLongLine.setVisibility(View.VISIBLE);
			}
	   }else if(position==records.size()-1){
	   	holder.bottomLongLine.setVisibility(View.VISIBLE);
	   	if(currTime.equals(prevTime)){
          holder.topShortLine.setVisibility(View.VISIBLE);
		  holder.topLine.setVisibility(View.GONE);
		  holder.timeView.setVisibility(View.GONE);
		}else{
		  holder.topShortLine.setVisibility(View.GONE);
		  holder.topLine.setVisibility(View.VISIBLE);
		  holder.timeView.setVisibility(View.VISIBLE);
		   }
	   } else{
	   	  if(currTime.equals(prevTime)){
          holder.topShortLine.setVisibility(View.VISIBLE);
		  holder.topLine.setVisibility(View.GONE);
		  holder.timeView.setVisibility(View.GONE);
		}else{
		  holder.topShortLine.setVisibility(View.GONE);
		  holder.topLine.setVisibility(View.VISIBLE);
		  holder.timeView.setVisibility(View.VISIBLE);
	   }
		  if(currTime.equals(nextTime)){
		  	holder.bottomLongLine.setVisibility(View.GONE);
		  }else{
			holder.bottomLongLine.setVisibility(View.VISIBLE);
			}
	       }
		holder.timeView.setText(region.getParentId());
		holder.contentView.setText(region.getName());

		// Replaced on every bind. A status change redraws the whole list, and setOpen/isOpen go
		// through the shared isSwiped flag.
		holder.scrollView.onStatusChangeListener(new MyHorizontalScrollView.OnStatusChangeListener() {

			@Override
			public void onStatusChanged() {
				notifyDataSetChanged();

			}

			@Override
			public void setOpen(boolean isOpen) {
				isSwiped = isOpen;
			}

			@Override
			public boolean isOpen() {
				return isSwiped;
			}
		});

		holder.leftLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (region.getName().contains("http://") || region.getName().contains("https://")) {
					Intent intent = new Intent(context, WebViewActivity.class);
					intent.putExtra("url", region.getName());
					context.startActivity(intent);
				} else {
					ToastDialog dialog = new ToastDialog(context, context.getResources().getString(R.string.no_todo));
					dialog.show();
				}

			}
		});

		holder.deleteLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Removes by the position captured at the last bind, then deletes the
				// CaptureRecorder entry by name. isSwiped is cleared because the open row is gone.
				// The final notifyDataSetChanged rebinds the rows, so the shifted rows capture
				// their new positions.
				records.remove(position);
				isSwiped = false;
				CaptureRecorder dbRecorder = CaptureRecorder.getInstance(context);
				dbRecorder.deleteRecord(region.getName());
				if(deleteListener!=null){
					deleteListener.onDeleted();
				}
				notifyDataSetChanged();
			}
		});

		holder.copyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				copyToClipboard(region.getName());
			}
		});

		// A reused view may still be scrolled open from its earlier record. It is scrolled back to
		// 0 and isSwiped cleared, so the row starts closed.
		if (holder.scrollView.getScrollX() != 0) {
			holder.scrollView.smoothScrollTo(0, 0);
			isSwiped = false;
		}
		return convertView;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressWarnings("deprecation")
	private void copyToClipboard(String text) {
		// The > test sends HONEYCOMB itself (API 11) to the older android.text.ClipboardManager
		// branch; only later levels use ClipData.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			ClipboardManager clipboard = (ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("", text);
			clipboard.setPrimaryClip(clip);
		} else {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(text);
		}
		// Shown after either branch has set the clipboard.
		ToastDialog dialog = new ToastDialog(context, context.getResources().getString(R.string.copy_succeed));
		dialog.show();
	}

	/**
	 * Caches one row's views as the row view's tag, so findViewById runs only when a row is
	 * inflated.
	 */
	class RecordHolder {
		private LinearLayout leftLayout;
		private TextView timeView;
		private TextView contentView;
		private MyHorizontalScrollView scrollView;
		private LinearLayout copyLayout;
		private LinearLayout deleteLayout;
		private View actionLayout;
		private View bottomLongLine;
		private View topLine;
		private View topShortLine;
	}

	public interface OnDeleteListener{
		void onDeleted();
	}

	/**
	 * Keeps only one listener: a later call replaces it, and null stops the notification.
	 */
	public void setDeleteListener(OnDeleteListener onDeleteListener){
		deleteListener =  onDeleteListener;
	}
	/**
	 * context must be an Activity, or the cast throws ClassCastException. Returns the shorter
	 * display side in pixels, using the deprecated Display getWidth and getHeight.
	 */
	public int getMinScreenSide() {
		Activity activity = (Activity) context;
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		int height = activity.getWindowManager().getDefaultDisplay().getHeight();
		return Math.min(width, height);
	}
}
