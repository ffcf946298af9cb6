/*
 * Runs the connection check behind the retry button and hands the result to SigninRefreshCallback.
 */
package com.cf.xinmanhua.signin;

import com.jaldato.newcomics.net.ApiClient;

class SigninRefreshTask implements Runnable {
    final SigninButtonListener owner;

    SigninRefreshTask(SigninButtonListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ApiClient.checkConnection(new SigninRefreshCallback(this));
    }
}
