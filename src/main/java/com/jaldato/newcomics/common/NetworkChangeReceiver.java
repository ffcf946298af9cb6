/*
 * Bridges system broadcasts to NotifyCenter.
 */
package com.jaldato.newcomics.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** NotifyCenter's connectivity receiver: each change runs the service's network check. */
class NetworkChangeReceiver extends BroadcastReceiver {
    final NotifyCenter service;

    NetworkChangeReceiver(NotifyCenter service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Builds a new inner NetworkCheckTask for each broadcast and runs it right away on the
        // receiving thread, without posting it.
        service.new NetworkCheckTask(context).run();
    }
}
