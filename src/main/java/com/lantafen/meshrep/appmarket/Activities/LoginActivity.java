/*
 * Signs a user in. onClick checks the two fields and posts a login request, and the JSON array
 * reply arrives in returnParseJSON. A first element of "0" means the login was rejected. Anything
 * else is saved as user_id, together with an MD5 of the password and the login time, and the
 * screen then finishes. onRequestStart switches to the loading page and onError brings the form
 * back. The info extra decides whether success opens the profile or simply finishes, and the same
 * flag is passed on to registration.
 */
package com.lantafen.meshrep.appmarket.Activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.lantafen.meshrep.appmarket.Interfaces.ParseJSON;
import com.lantafen.meshrep.appmarket.Listeners.BackClickOnClickListener;
import com.lantafen.meshrep.appmarket.ParseJSON.MeshrepAppStoreJSONHandler;
import com.lantafen.meshrep.appmarket.R;
import com.lantafen.meshrep.appmarket.Util.HttpRequestUtil;
import com.lantafen.meshrep.appmarket.Util.PreferencesUtils;
import com.lantafen.meshrep.appmarket.Util.ToastUtils;
import com.lantafen.meshrep.appmarket.Widgets.UyTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面
 *
 */
public class LoginActivity extends BaseActivity implements
        android.view.View.OnClickListener, ParseJSON {
    private EditText userName = null;
    private EditText userPass = null;
    private UyTextView btnLogin = null;
    private UyTextView logRegister = null;

    /**
     * Set from the info extra. When true, a successful login only finishes this screen instead of
     * opening UserActivity, and the value is forwarded to RegisterActivity as the other extra.
     */
    private boolean OTHER_FLAG = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_login);

        this.userName = (EditText) super
                .findViewById(R.id.login_page_user_name_EditText);
        this.userPass = (EditText) super
                .findViewById(R.id.login_page_user_pass_EditText);

        this.btnLogin = (UyTextView) findViewById(R.id.login_page_btn_login_UyTextView);
        this.btnLogin.setOnClickListener(this);

        this.logRegister = (UyTextView) findViewById(R.id.login_page_btn_register_UyTextView);
        this.logRegister.setOnClickListener(this);

        this.initException();

        this.setTitleBar(R.id.title_bar, this.getResources().getString(
                R.string.login_page_title));

        this.setRightSideIcon(R.id.right_side_icon,
                this.getResources().getString(R.string.icon_back),
                new BackClickOnClickListener());

        // getBooleanExtra returns false when the extra is absent, so a plain launch goes to the
        // profile after login.
        if (this.getIntent() != null)
            this.OTHER_FLAG = this.getIntent().getBooleanExtra("info", false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_page_btn_login_UyTextView:
                // 用户登录
                if ("".equals(this.userName.getText().toString())) {
                    // 账户未填写
                    ToastUtils.show(this, this.getString(R.string.icon_warning),
                            this.getString(R.string.toast_text_user_name_blank));
                    return;
                }

                // Only the empty string is rejected; a password of spaces is still sent.
                if ("".equals(this.userPass.getText().toString())) {
                    // 密码为空
                    ToastUtils.show(this, this.getString(R.string.icon_warning),
                            this.getString(R.string.toast_text_user_password_blank));
                    return;
                }

                RequestParams params = new RequestParams();
                params.put("m", "json");
                params.put("a", "login");
                params.put("user", this.userName.getText().toString());
                // The password is sent as typed; only its hash is stored locally after success.
                params.put("password", this.userPass.getText().toString());

                // send request
                HttpRequestUtil.post("https://appmarket.example/api.php", params,
                        new MeshrepAppStoreJSONHandler(this));

                // Hides the soft keyboard using the tapped button's window token.
                InputMethodManager inm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                inm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;

            case R.id.login_page_btn_register_UyTextView:
                // 用户注册页面
                this.startActivity(RegisterActivity.makeIntent("com.lantafen.meshrep.appmarket.Activities.RegisterActivity").putExtra("other", this.OTHER_FLAG));
                this.finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void returnParseJSON(JSONArray jsonArray) {
        try {
            // The first element is either "0" for a failed login or the user's id. For example,
            // ["42"] stores user_id 42, which ControlPageActivity then treats as logged in.
            if (jsonArray.getString(0).equals("0")) {
                // The loading page is dismissed only on failure; the success path finishes the
                // activity instead.
                this.dismissLoadingPage();
                this.showContentPage();
                // 用户不存在或者账户密码有误
                ToastUtils.show(this, this.getString(R.string.icon_warning),
                        this.getString(R.string.toast_text_user_name_or_password_error));
            } else {
                // 账户登录成功
                PreferencesUtils.putString(this, "user_id", jsonArray.getString(0));
                // Hashes the text still in the password field with Universal Image Loader's
                // Md5FileNameGenerator, so the field must not be cleared before this line.
                PreferencesUtils.putString(this, "user_pass", new Md5FileNameGenerator()
                        .generate(this.userPass.getText().toString()));
                // Records the time of this login in milliseconds since the epoch.
                PreferencesUtils.putLong(this, "first_login_millis", System.currentTimeMillis());

                if (!this.OTHER_FLAG) // 正常情况下，Other不为旗号时，登录成功后返回到User页面
                    this.startActivity(UserActivity.makeIntent("com.lantafen.meshrep.appmarket.Activities.UserActivity"));

                this.finish();
            }
        } catch (JSONException e) {
            // An empty array or a missing first element ends up here, which brings the form back
            // and shows a parse-error toast.
            e.printStackTrace();
            this.dismissLoadingPage();
            this.showContentPage();
            ToastUtils.show(this, this.getString(R.string.icon_warning),
                    this.getString(R.string.toast_text_parsing_error));
        }
    }

    @Override
    public void returnParseJSON(JSONObject jsonObject) {}

    @Override
    public void onRequestStart() {
        // Registers log_content_view as the content view before the loading page is shown; onError
        // and the failure branch switch back to it.
        this.initContentPage(R.id.log_content_view);
        this.showLoadingPage();
    }

    @Override
    public void onError() {
        this.dismissLoadingPage();
        this.showContentPage();
        // 出现网络错误
        ToastUtils.show(this, this.getString(R.string.icon_warning),
                this.getString(R.string.toast_text_network_error));
    }

    @Override
    public void onFinish() {}

}
