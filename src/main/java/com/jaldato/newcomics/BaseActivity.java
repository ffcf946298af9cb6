/*
 * Abstract base: every subclass must provide initData, and nothing else is declared.
 */
package com.jaldato.newcomics;

import android.app.Activity;

/**
 * Base of the app's screens; initData is where a screen takes in its data.
 */
public abstract class BaseActivity extends Activity {
    protected abstract void initData();
}
