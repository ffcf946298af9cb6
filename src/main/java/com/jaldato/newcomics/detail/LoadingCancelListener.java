/*
 * Cancels the loadingDialog of the DetailUI it was built with whenever the view it is set on is
 * clicked.
 */
package com.jaldato.newcomics.detail;

import android.view.View;

/**
 * A tap on the loading dialog's background closes it.
 */
class LoadingCancelListener implements View.OnClickListener {
    final DetailUI detailUI;

    LoadingCancelListener(DetailUI detailUI) {
        this.detailUI = detailUI;
    }

    @Override
    public void onClick(View v) {
        detailUI.loadingDialog.cancel();
    }
}
