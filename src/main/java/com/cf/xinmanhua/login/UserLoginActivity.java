/*
 * Activity that shows the work id it was opened for as plain text; it signs no one in itself.
 */
package com.cf.xinmanhua.login;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the sign-in screen of the app's account service, which is not part of this code:
 * it only says what it is. A sign-in is UserManager.setCurrentUser(...).
 */
public class UserLoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        // wid reads as 0 when the starting intent has no such extra.
        text.setText("Sign-in service stand-in (work " + getIntent().getIntExtra("wid", 0) + ")");
        setContentView(text);
    }
}
