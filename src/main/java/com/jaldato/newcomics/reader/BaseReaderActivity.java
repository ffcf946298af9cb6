package com.jaldato.newcomics.reader;

import android.app.Activity;

/** The comic reader screen; here only the type that ShareHelper.shareWeibo tells its callers apart by. */
public class BaseReaderActivity extends Activity {
}
