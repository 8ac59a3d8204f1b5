/*
 * Collects a feedback message and an email address, wraps them with the device model and Android
 * release into a JSON string, and posts it as an addbook request. The reply comes back through
 * returnParseJSON(JSONArray), which shows the result in a toast and clears the form on success.
 * The left title icon sends the feedback, and tapping the page title ten times opens the feedback
 * browser.
 */
package com.lantafen.meshrep.appmarket.Activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.baidu.mobstat.StatService;
import com.loopj.android.http.RequestParams;
import com.lantafen.meshrep.appmarket.Interfaces.HttpRequests;
import com.lantafen.meshrep.appmarket.Interfaces.ParseJSON;
import com.lantafen.meshrep.appmarket.Listeners.BackClickOnClickListener;
import com.lantafen.meshrep.appmarket.ParseJSON.MeshrepAppStoreJSONHandler;
import com.lantafen.meshrep.appmarket.R;
import com.lantafen.meshrep.appmarket.Util.HttpRequestUtil;
import com.lantafen.meshrep.appmarket.Util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 反馈页面
 * 显示反馈页面
 *
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener, HttpRequests, ParseJSON {
    /**
     * EditText：来自用户反馈信息
     */
    private EditText edtMsg = null;

    /**
     * EditText：来自用户留下的邮箱信息
     */
    private EditText edtMail = null;


    /**
     * Number of taps on the page title that opens FeedBackBrowser; the count then starts again
     * from zero.
     */
    protected static final int TITLE_CLICKS_TO_OPEN_BROWSER = 10;
    private int titleClickCount = 0;

    private HttpRequestUtil httpUtil = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_feedback);

        // 获取内容
        this.edtMsg = (EditText) super.findViewById(R.id.feedback_page_feed_EditText);
        this.edtMail = (EditText) super.findViewById(R.id.feedback_page_email_EditText);

        // 设置上面Title
        this.setTitleBar(R.id.title_bar, getResources().getString(R.string.feedback_page_title));

        // 右侧图标
        this.setRightSideIcon(R.id.right_side_icon, getResources().getString(R.string.icon_back),
                new BackClickOnClickListener());

        // 信息反馈图标
        this.setLeftSideIcon(R.id.left_side_icon,
                getResources().getString(R.string.icon_control_page_feedback_flag), this);

        // The page title is a hidden entry point, counted in onClick.
        this.getPageTitle().setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Reports the pause to StatService before the framework's own pause handling.
        StatService.onPause(this);
        super.onPause();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_side_icon:
                //选择添加反馈
                sendFeedbak();
                break;
            case R.id.pageTitle:
                titleClickCount++;
                // Equality is enough because the counter resets to 0 each time it is reached. For
                // example, taps 1 to 9 do nothing and the tenth opens the browser.
                if (titleClickCount == TITLE_CLICKS_TO_OPEN_BROWSER) {
                    titleClickCount = 0;

                    // 查看用户反馈消息
                    Intent intent = this.makeIntent("com.lantafen.meshrep.appmarket.Activities.FeedBackBrowser");
                    startActivity(intent);
                }
                break;
            default:
                break;
        }

    }

    private void sendFeedbak() {
        // As a regex, matches("") only matches the empty string, so a field holding only spaces
        // passes this check. Both fields are required.
        if (this.edtMail.getText().toString().matches("")
                || this.edtMsg.getText().toString().matches("")) {
            ToastUtils.show(this, this.getString(R.string.icon_warning),
                    this.getString(R.string.toast_field_empty));
            return;
        }

        // A failed put is only logged, and whatever fields were already added are still sent.
        JSONObject feed = new JSONObject();
        try {
            feed.put("MARK", Build.MODEL);
            feed.put("SYSVERSION", Build.VERSION.RELEASE);
            feed.put("CONTENTS", this.edtMsg.getText().toString());
            feed.put("EMAIL", this.edtMail.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        params.put("m", "json");
        params.put("a", "addbook");
        params.put("feedbackinfo", feed.toString());

        // This activity both sends the request and receives the reply as its ParseJSON.
        this.sendRequest(this, params);

        // Shown right after the request is queued, before any reply; the success or failure toast
        // comes later from returnParseJSON.
        ToastUtils.show(this, this.getString(R.string.icon_empty),
                this.getString(R.string.toast_feedback_sending), 10);
    }

    @Override
    public void sendRequest(ParseJSON parseJSON, RequestParams params) {
        // Each send creates a new HttpRequestUtil and replaces the field, so getHttpUtil returns
        // the one used by the latest request.
        this.httpUtil = new HttpRequestUtil(this);
        this.httpUtil.setJsonResponseHandler(new MeshrepAppStoreJSONHandler(parseJSON));
        this.httpUtil.setParams(params);
        this.httpUtil.getHttpData();
    }


    @Override
    public HttpRequestUtil getHttpUtil() {
        // Creates the helper on first use when no request has been sent yet.
        if (httpUtil == null)
            this.httpUtil = new HttpRequestUtil(this);
        return this.httpUtil;
    }

    @Override
    public void reconnect(ParseJSON parseJSON, RequestParams params) {
    }

    @Override
    public void returnParseJSON(JSONArray jsonArray) {
        try {
            // get returns an Object, so only the string "1" counts as success. A numeric 1 or any
            // other value shows the failure toast, and an empty array throws and is only logged.
            if (jsonArray.get(0).equals("1")) {
                ToastUtils.show(this,
                        this.getString(R.string.icon_correct),
                        this.getString(R.string.toast_send_feedback_complete));
                // 清空已填内容
                this.edtMail.setText("");
                this.edtMsg.setText("");
            } else {
                ToastUtils.show(this,
                        this.getString(R.string.icon_warning),
                        this.getString(R.string.feedback_page_toast_send_feedback_failed));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void returnParseJSON(JSONObject jsonObject) {
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onError() {
    }

    @Override
    public void onFinish() {
    }

}
