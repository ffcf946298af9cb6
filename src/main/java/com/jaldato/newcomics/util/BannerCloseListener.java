/*
 * Hides the clicked view itself with GONE, so it also stops taking layout space.
 */
package com.jaldato.newcomics.util;

import android.view.View;

/**
 * A tap on a guide picture hides it.
 */
class BannerCloseListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        v.setVisibility(View.GONE);
    }
}
