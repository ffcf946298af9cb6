/*
 * Opens the detail screen for one limited-free comic when its grid cell is tapped, passing the
 * item's work id as the "wid" extra.
 */
package com.cf.xinmanhua.common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cf.xinmanhua.model.LimitedFreeData;
import com.jaldato.newcomics.detail.DetailActivity;

class ComicClickListener extends LimitedFreeAdapter.PositionClickListener {

    final LimitedFreeAdapter adapter;
    private final LimitedFreeData.Item item;

    ComicClickListener(LimitedFreeAdapter adapter, int position, LimitedFreeData.Item item) {
        adapter.super(position);
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, DetailActivity.class);
        // The cast needs the adapter's context to be an Activity, since any other Context fails
        // here; request code 1 comes back to that Activity's result handler.
        intent.putExtra("wid", item.workId);
        ((Activity) adapter.context).startActivityForResult(intent, 1);
    }
}
