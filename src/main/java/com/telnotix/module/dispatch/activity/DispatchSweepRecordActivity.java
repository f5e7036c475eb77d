/*
 * Shows the records read from CaptureRecorder as Region objects, eight at a time, with
 * pull-to-refresh, load-more and a clear-all action. loadRecords reads every row once into
 * allRecords. shownRecords is the part given to SweepRecordAdapter, and it grows one page at a
 * time. Refresh and load-more only change page and post a delayed message. The handler then copies
 * that page from allRecords, toggles load-more, and either creates or notifies the adapter.
 * Clearing empties both lists and calls dbHelper.clearAll.
 */
package com.telnotix.module.dispatch.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnotix.base.BaseActivity;
import com.telnotix.base.CaptureRecorder;
import com.telnotix.base.model.Region;
import com.telnotix.expand.common.MyDialog;
import com.telnotix.expand.xlist.XListView;
import com.telnotix.express.R;
import com.telnotix.module.dispatch.adapter.SweepRecordAdapter;

import java.util.ArrayList;

public class DispatchSweepRecordActivity extends BaseActivity implements XListView.OnListViewListener {

    private ImageView backButton;
    private TextView titleText;

    private TextView clearButton;
    private XListView recordList;
    private View emptyView;

    private SweepRecordAdapter adapter;

    private CaptureRecorder dbHelper;

    MyDialog clearDialog;

    /**
     * The handler, the delete listener and the clear action change this list in place and then
     * rely on the adapter built on it.
     */
    private ArrayList<Region> shownRecords = new ArrayList<Region>();// 显示出来的记录
    private ArrayList<Region> allRecords = new ArrayList<Region>();// 全部记录

    /**
     * Zero-based index of the page the handler shows next; 0 means rebuild shownRecords from the
     * start.
     */
    private int page = 0;
    /**
     * With 8 per page, page 1 covers allRecords indices 8 to 15.
     */
    private int pageSize = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dispatch_act_sweep_record);

        initViews();
    }

    private void initViews() {
        backButton = findViewById(R.id.top_view_back);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The handler is created before recordList and emptyView are assigned. It only touches
        // them when a message is handled, and loadPage posts the first message at the end of
        // initViews.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // arg1 == 1 marks a show-page message; loadPage and showPageDelayed send only this
                // kind.
                if (msg.arg1 == 1) {
                    recordList.stopRefresh();
                    recordList.stopLoadMore();
                    recordList.setRefreshTime();

                    // Clearing on page 0 also drops the rows loadPage(0) added before it posted,
                    // so the first page appears once.
                    if (page == 0) {// 刷新
                        shownRecords.clear();
                    }
                    // For example, page 2 gives i from 16 up to 23. With 20 records the size check
                    // stops early, so only indices 16 to 19 are added.
                    for (int i = (page * pageSize), j = page * pageSize + pageSize; i < j
                            && allRecords.size() > i; i++) {
                        shownRecords.add(allRecords.get(i));
                    }

                    // Load-more stays on while some records are not shown yet; with 20 records and
                    // 16 shown it stays on.
                    if (allRecords.size() > shownRecords.size()) {
                        recordList.setPullLoadEnable(true);
                    } else {
                        recordList.setPullLoadEnable(false);
                    }

                    // The adapter is created on the first handled message, with the row's
                    // right-side width taken from the sweep_right_width dimension.
                    if (adapter == null) {
                        adapter = new SweepRecordAdapter(
                                DispatchSweepRecordActivity.this, shownRecords,
                                (int) appResources.getDimension(R.dimen.sweep_right_width));

                        adapter.setDeleteListener(new SweepRecordAdapter.OnDeleteListener() {

                            @Override
                            public void onDeleted() {
                                // Only the shown list is checked; when its last entry is deleted,
                                // the empty view replaces the list and the clear button is hidden.
                                if (shownRecords.size() == 0) {
                                    recordList.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                    clearButton.setVisibility(View.GONE);
                                }
                            }
                        });

                        recordList.setAdapter(adapter);

                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        };

        titleText = findViewById(R.id.top_view_text);
        titleText.setText(appResources.getString(R.string.sweep_history));

        clearButton = findViewById(R.id.top_right_tv);
        clearButton.setText(appResources.getString(R.string.top_clean));
        clearButton.setVisibility(View.VISIBLE);
        clearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showClearDialog();
            }
        });

        recordList = findViewById(R.id.sweep_record_list);
        // The 1 is the id handed back to onRefresh and onLoadMore, which ignore it.
        recordList.setXListViewListener(this,1);
        recordList.setRefreshTime();
        recordList.setPullLoadEnable(false);
        recordList.setPullRefreshEnable(true);

        emptyView = findViewById(R.id.null_pager);

        dbHelper = CaptureRecorder.getInstance(this);

        // loadRecords must run before loadPage, which takes its page from allRecords.
        loadRecords();

        loadPage(0);
    }

    /**
     * 加载记录
     */
    private void loadRecords() {
        // Columns 1, 2 and 3 become code, name and parentId; column 0 is not read.
        Cursor cursor = dbHelper.queryAll();

        while (cursor.moveToNext()) {
            Region region = new Region();
            region.setCode(cursor.getString(1));
            region.setName(cursor.getString(2));
            region.setParentId(cursor.getString(3));
            allRecords.add(region);
        }

        // After this read the records live only in memory; refresh and load-more never query the
        // database again.
        cursor.close();
        dbHelper.db.close();

        if (allRecords.size() > 0) {
            recordList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            if (allRecords.size() > 0) {
                recordList.setPullLoadEnable(true);
                recordList.setRefreshTime();
            } else {
                recordList.setPullLoadEnable(false);
            }
        } else {
            // With no records, the empty view is shown and the clear button is hidden, since there
            // is nothing to clear.
            recordList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.GONE);
        }
    }

    /**
     * Assigned in initViews; loadPage and showPageDelayed both post to it.
     */
    public Handler handler;

    /**
     * 加载某一页
     */
    private void loadPage(int page) {
        // Appends the requested page and posts a show message without delay. Because the page
        // field is 0 at startup, the handler then clears and rebuilds that first page.
        for (int i = (page * pageSize), j = page * pageSize + pageSize; i < j
                && allRecords.size() > i; i++) {
            shownRecords.add(allRecords.get(i));
        }

        Message msg = new Message();
        msg.arg1 = 1;
        handler.sendMessage(msg);
    }

    /**
     * 将加载页显示的任务推迟1s
     */
    private void showPageDelayed() {
        Message msg = new Message();
        msg.arg1 = 1;

        // Delays the show message by 1000 ms, so the refresh or load-more indicator stays up for a
        // second before the list changes.
        handler.sendMessageDelayed(msg, 1000);
    }

    private void showClearDialog() {
        clearDialog = new MyDialog(this, appResources.getString(R.string.qr_clear),
                appResources.getString(R.string.sure_clear));

        clearDialog.positiveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Empties both in-memory lists and the stored records, then shows the empty view
                // and hides the clear button.
                shownRecords.clear();
                allRecords.clear();
                dbHelper.clearAll();
                adapter.notifyDataSetChanged();

                recordList.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                clearButton.setVisibility(View.GONE);

                clearDialog.dismiss();
            }
        });

        clearDialog.negativeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clearDialog.dismiss();
            }
        });

        clearDialog.show();
    }

    @Override
    public void onRefresh(int id) {
        // Resetting to page 0 makes the handler rebuild the first page from allRecords.
        page = 0;
        showPageDelayed();
    }

    @Override
    public void onLoadMore(int id) {
        // page advances before the message is posted, so the handler appends the next slice.
        page++;
        showPageDelayed();
    }

    @Override
    protected void onPause() {
        // Closes the helper's database whenever the screen is paused.
        dbHelper.db.close();
        super.onPause();
    }
}
