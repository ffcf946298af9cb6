package com.jaldato.newcomics.detail;

import android.app.Activity;

/** The comic detail screen (area C); here only the type that ShareHelper.shareWeibo tells its callers apart by. */
public class DetailActivity extends Activity {
}
