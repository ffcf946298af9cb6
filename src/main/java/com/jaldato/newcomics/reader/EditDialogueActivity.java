package com.jaldato.newcomics.reader;

import android.app.Activity;

/** The screen for editing a page's dialogue; here only the type that ShareHelper.shareWeibo tells its callers apart by. */
public class EditDialogueActivity extends Activity {
}
