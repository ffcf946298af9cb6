package com.jaldato.newcomics.setting;

import android.app.Activity;

/** The settings screen; here only the type that ShareHelper.shareWeibo tells its callers apart by. */
public class SettingActivity extends Activity {
}
