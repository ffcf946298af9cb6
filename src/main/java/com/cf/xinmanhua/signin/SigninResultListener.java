/*
 * Handles the sign-in response. When parseSigninResponse accepts it under cacheKey, without
 * saving, the activity opens the sign-in page with that key; otherwise a toast reports the
 * failure.
 */
package com.cf.xinmanhua.signin;

import android.widget.Toast;

import com.android.volley.Response;
import com.cf.xinmanhua.R;
import com.jaldato.newcomics.common.ToastBuilder;
import com.jaldato.newcomics.net.JsonResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

class SigninResultListener implements Response.Listener<JSONObject> {
    final SigninWithH5Activity activity;

    SigninResultListener(SigninWithH5Activity activity) {
        this.activity = activity;
    }


    @Override
    public void onResponse(JSONObject response) {
        if (JsonResponseParser.parseSigninResponse(SigninWithH5Activity.cacheKey, response, false, null)) {
            activity.goToSigninH5UrlWithParam(SigninWithH5Activity.cacheKey);
        } else {
            try {
                // retcode 4802 gets the toast saying the make-up sign-in chance is used, and any
                // other code gets the generic load-failed toast. A response with no retcode throws
                // here, so no toast is shown at all.
                int retcode = response.getInt("retcode");
                if (retcode == 4802) {
                    ToastBuilder.make(SigninWithH5Activity.appContext, "补签机会已使用", Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
                } else {
                    ToastBuilder.make(SigninWithH5Activity.appContext, "加载失败", Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
