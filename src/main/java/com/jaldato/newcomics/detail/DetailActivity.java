/*
 * onCreate sets up the comic page in order: layout, screen width, DetailUI and its views, reward,
 * recommendations and comments, then registers DetailCommentReceiver, which onDestroy unregisters.
 * The rank button jumps to the section tab and flips the order shown, using DetailUI's static
 * isDescOrder. downloadManager comes from the base class, and batch download depends on it.
 */
package com.jaldato.newcomics.detail;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.cf.xinmanhua.R;

/**
 * A comic's page (extras "wid", "start_index"): DetailUI's tabs (intro, sections, comments),
 * the reward block, the recommendations and the comments (kept in step with the sendcomment
 * broadcasts), while the download service is bound.
 */
public class DetailActivity extends BaseDetailActivityForDlBinder implements View.OnClickListener {
    int screenWidth;
    DetailUI detailUI;
    final DetailCommentReceiver commentReceiver = new DetailCommentReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or requestWindowFeature throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_detail);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // detailUI must exist before the receiver is registered, since the receiver reaches into
        // detailUI.commentHelper.
        detailUI = new DetailUI(this);
        detailUI.setupViews();
        findViewById(R.id.btn_rank).setOnClickListener(this);
        detailUI.setupReward(0);
        detailUI.loadRecommend();
        detailUI.refreshComments();
        // Registered last, once every view and helper it touches is ready.
        registerReceiver(commentReceiver, new IntentFilter("com.cf.xinmanhua.sendcomment"));
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate. Without it the receiver would stay registered
        // after the page closes.
        unregisterReceiver(commentReceiver);
        super.onDestroy();
    }

    /** Batch download needs the download service. */
    boolean canBatchDownload() {
        return downloadManager != null;
    }

    /** Every comic takes rewards. */
    boolean isRewardAvailable() {
        return true;
    }

    /** True while the section list is in ascending order. */
    boolean isRankChecked() {
        return !DetailUI.isDescOrder;
    }

    /** The rank button shows the section list and turns its order. */
    @Override
    public void onClick(View v) {
        detailUI.viewPager.setCurrentItem(1);
        // Picks the tab from the order before the switch. The icon below is set afterwards, so it
        // reflects the order that switchTab leaves.
        detailUI.switchTab(DetailUI.isDescOrder ? 1 : 3);
        ((ImageView) v).setImageResource(isRankChecked() ? R.drawable.btn_rank_b : R.drawable.btn_rank_a);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false, so no message is handled here.
        return false;
    }
}
