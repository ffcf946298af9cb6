/*
 * Runs the delayed connectivity check for a retry tap and hands the outcome to a RetryCallback,
 * which reaches the activity through clickListener.
 */
package com.cf.xinmanhua.comment;

import com.jaldato.newcomics.net.ApiClient;

class RetryRunnable implements Runnable {

    @Override
    public void run() {
        ApiClient.checkConnection(new RetryCallback(this));
    }
    
    RetryRunnable(RetryClickListener retryClickListener) {
        this.clickListener = retryClickListener;
    }

    final RetryClickListener clickListener;

}
