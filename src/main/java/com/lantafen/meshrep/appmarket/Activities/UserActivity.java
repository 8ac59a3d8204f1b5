/*
 * Shows the profile of the logged-in user and lets them log out. The login state is read from the
 * "user_id" preference, where "0" means nobody is logged in. onCreate sends a "userinfo" request
 * for the stored id, and the answer arrives in returnParseJSON, which fills the text views, loads
 * the avatar and caches the name and avatar. A single onClick handles both the quit button and the
 * error page's retry button, telling them apart by view id. onError swaps the loading page for the
 * error page.
 */
package com.lantafen.meshrep.appmarket.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lantafen.meshrep.appmarket.Interfaces.ParseJSON;
import com.lantafen.meshrep.appmarket.Listeners.BackClickOnClickListener;
import com.lantafen.meshrep.appmarket.ParseJSON.MeshrepAppStoreJSONHandler;
import com.lantafen.meshrep.appmarket.R;
import com.lantafen.meshrep.appmarket.Util.CommonUtil;
import com.lantafen.meshrep.appmarket.Util.HttpRequestUtil;
import com.lantafen.meshrep.appmarket.Util.PreferencesUtils;
import com.lantafen.meshrep.appmarket.Util.ToastUtils;
import com.lantafen.meshrep.appmarket.Widgets.UyTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * is class specific purpose to display and lets user
 * quit current account
 */
public class UserActivity extends BaseActivity implements View.OnClickListener,
        ParseJSON {

    /**
     * quite user button
     */
    private UyTextView btnQuite = null;

    /**
     * user name
     */
    private UyTextView user_name = null;

    /**
     * user email
     */
    private UyTextView user_email = null;

    /**
     * user sex
     */
    private UyTextView user_sex = null;

    /**
     * user home
     */
    private UyTextView user_home = null;

    /**
     * user brithday
     */
    private UyTextView user_brithday = null;

    /**
     * user accumulative score
     */
    private UyTextView user_accumulate = null;

    /**
     * user avatar
     */
    private ImageView userPageAvatar = null;


    /**
     * ImageLoader instance
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_user);

        user_name = (UyTextView) findViewById(R.id.user_page_user_name_UyTextView);
        user_email = (UyTextView) findViewById(R.id.user_page_user_email_UyTextView);
        user_sex = (UyTextView) findViewById(R.id.user_page_user_sex_UyTextView);
        user_home = (UyTextView) findViewById(R.id.user_page_user_home_UyTextView);
        user_brithday = (UyTextView) findViewById(R.id.user_page_user_birth_day_UyTextView);
        user_accumulate = (UyTextView) findViewById(R.id.user_page_user_accumulate_UyTextView);

        userPageAvatar = (ImageView) super
                .findViewById(R.id.user_page_user_avatar_ImageView);

        initException();

        initContentPage(R.id.user_page_main_content);

        // check wheather a user loged in this account or not
        if (!PreferencesUtils.getString(UserActivity.this, "user_id", "0").equals("0")) {

            // Http Request parameter
            RequestParams params = new RequestParams();

            // within type of JSON type has sent
            params.put("m", "json");
            // user will take information
            params.put("a", "userinfo");
            // user's id will send to
            params.put("userid", PreferencesUtils.getString(
                    UserActivity.this, "user_id", "0"));

            // The handler passes the server's answer back to this activity's returnParseJSON or
            // onError.
            HttpRequestUtil.get("http://appstore.example/api.php", params,
                    new MeshrepAppStoreJSONHandler(this));
            // The loading page is shown here because onRequestStart does nothing.
            showLoadingPage();
            // this will create user login time, only when it has not being
            // saved locally

            if (PreferencesUtils.getLong(UserActivity.this,
                    "first_login_millis", 0) == 0) {

                // The login time is written only while the stored value is 0, so it is kept across
                // visits until the quit button resets it to 0.
                PreferencesUtils.putLong(UserActivity.this,
                        "first_login_millis", System.currentTimeMillis());

            }

        } else {
            ToastUtils.show(UserActivity.this, getString(R.string.icon_warning),
                    getString(R.string.toast_text_parsing_error));
            // finish does not leave onCreate early, so the rest of the setup below still runs for
            // a user who is not logged in.
            UserActivity.this.finish();
        }

        btnQuite = (UyTextView) super.findViewById(R.id.user_page_btn_quit);
        btnQuite.setOnClickListener(this);

        setTitleBar(R.id.title_bar,
                getResources().getString(R.string.accout_page_title));
        setRightSideIcon(R.id.right_side_icon, getResources().getString(
                R.string.icon_back), new BackClickOnClickListener());

        // The retry view's id is temp_btn_retry_UyTextView, so its clicks reach the matching case
        // in onClick.
        getRetryButton().setOnClickListener(this);
    }

    /**
     * quite with initiating LogOut from clickable Events
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_page_btn_quit:
                // Writing "0" to user_id puts the app in the logged-out state that onCreate
                // checks. The other keys are overwritten too, so no cached profile is left behind.
                PreferencesUtils.putString(this, "user_id", "0");
                PreferencesUtils.putString(this, "user_name", " ");
                PreferencesUtils.putString(this, "user_avatar", "null");
                PreferencesUtils.putLong(UserActivity.this,
                        "first_login_millis", 0);
                PreferencesUtils.putString(this, "user_pass", " ");
                UserActivity.this.finish();
                break;
            case R.id.temp_btn_retry_UyTextView:

                // Http Request parameter
                RequestParams params = new RequestParams();
                params.put("m", "json");
                // user will take information
                params.put("a", "userinfo");
                // user's id will send to
                params.put("userid", PreferencesUtils.getString(
                        UserActivity.this, "user_id", "0"));

                // Resends the same request that onCreate sends, then swaps the error page for the
                // loading page until a callback arrives.
                HttpRequestUtil.get("http://appstore.example/api.php", params,
                        new MeshrepAppStoreJSONHandler(this));
                dismissErrorPage();
                showLoadingPage();
                break;
        }
    }

    /**
     * return parsed data when connected
     */
    @Override
    public void returnParseJSON(JSONArray jsonArray) {
        if (!"[]".equals(String.valueOf(jsonArray))) {

            try {
                // Only the first element is used. getString throws JSONException for any missing
                // key, and that sends control to the catch block, which shows the error page.
                JSONObject UserInfo = CommonUtil.nullValueToEmpty(jsonArray)
                        .getJSONObject(0);

                user_email.setText(UserInfo.getString("USER_EMAIL"));
                user_name.setText(UserInfo.getString("USERNAME"));
                // Only the exact value "1" selects the male text; any other value, including an
                // empty one, shows the female text.
                if (UserInfo.getString("USER_SEX").equals("1")) {
                    user_sex.setText(getResources().getString(
                            R.string.user_text_male_user));
                } else {
                    user_sex.setText(getResources().getString(
                            R.string.user_text_famale_user));
                }
                user_home.setText(UserInfo.getString("USER_LOCATION"));
                user_brithday.setText(UserInfo.getString("USER_BRTHDAY"));
                user_accumulate.setText(UserInfo.getString("USER_ACCUMULATE"));

                imageLoader
                        .displayImage(
                                UserInfo.getString("USER_AVATAR"), userPageAvatar);

                // The name and avatar are cached in preferences, so other screens can read them
                // without a request.
                PreferencesUtils.putString(UserActivity.this, "user_name",
                        UserInfo.getString("USERNAME"));
                PreferencesUtils.putString(UserActivity.this, "user_avatar",
                        UserInfo.getString("USER_AVATAR"));

                dismissLoadingPage();
                showContentPage();
            } catch (JSONException e) {
                e.printStackTrace();
                onError();
            }

        } else {
            // empty response: let users know the data could not be parsed
            ToastUtils.show(UserActivity.this, getString(R.string.icon_warning),
                    getString(R.string.toast_text_parsing_error));
            // After the toast, the error page is shown, so the retry button can send the request
            // again.
            onError();
        }

    }

    @Override
    public void returnParseJSON(JSONObject jsonObject) {

    }

    @Override
    public void onRequestStart() {
        // loading page is already shown when the request is sent
    }

    @Override
    public void onError() {
        // Replaces the loading page with the error page that holds the retry button handled in
        // onClick.
        dismissLoadingPage();
        showErrorPage();
    }

    @Override
    public void onFinish() {

    }
}
