/*
 * Opens DetailActivity for the tapped comic.
 */
package com.jaldato.newcomics.detail;

import android.content.Intent;
import android.view.View;

import com.cf.xinmanhua.model.ComicItem;

/**
 * A tap on a recommended comic (the view's tag) opens its page.
 */
class ComicItemClickListener implements View.OnClickListener {
    final DetailUI detailUI;

    ComicItemClickListener(DetailUI detailUI) {
        this.detailUI = detailUI;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(detailUI.getActivity(), DetailActivity.class);
        // The view's tag must be a ComicItem set by whoever built the view, or this cast throws.
        intent.putExtra("wid", ((ComicItem) view.getTag()).workId);
        // Starts from DetailUI's activity, so the new page stacks on top of the current one.
        detailUI.getActivity().startActivity(intent);
    }
}
