/*
 * Shows the account and control menu. It fills the header from saved preferences, sends each menu
 * row to another screen, and runs a new-version check. The check is a GET request whose JSON reply
 * comes back through returnParseJSON, which stores the fields in newVersionInfo and opens a
 * message dialog. The dialog's onOk queues the download. The builder field also acts as a guard:
 * while it is non-null, no new check is sent or shown, and both dialog results set it back to
 * null.
 */
package com.lantafen.meshrep.appmarket.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lantafen.LantafenDialogBuilder.DialogBuilder;
import com.lantafen.LantafenDialogBuilder.Widget.MsgDialogBuilder;
import com.lantafen.meshrep.appmarket.Interfaces.ParseJSON;
import com.lantafen.meshrep.appmarket.Listeners.BackClickOnClickListener;
import com.lantafen.meshrep.appmarket.ParseJSON.MeshrepAppStoreJSONHandler;
import com.lantafen.meshrep.appmarket.R;
import com.lantafen.meshrep.appmarket.Util.CommonUtil;
import com.lantafen.meshrep.appmarket.Util.HttpRequestUtil;
import com.lantafen.meshrep.appmarket.Util.PreferencesUtils;
import com.lantafen.meshrep.appmarket.Util.ToastUtils;
import com.lantafen.meshrep.appmarket.Widgets.UyTextView;
import com.lantafen.providers.DownloadManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 控制页面
 *
 */
public class ControlPageActivity extends BaseActivity implements android.view.View.OnClickListener,
        ParseJSON, DialogBuilder.OnResult {

    private ImageView user_avatar = null;
    private UyTextView user_name = null;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Built at the end of onCreate, so it applies only to the avatar loads made in onResume.
     */
    private DisplayImageOptions userAvatarOptions = null;
    /**
     * Update-count badge; onResume sets its visibility and text from the saved count.
     */
    private TextView txtBadge;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_control);
        // 设置上面Title
        setTitleBar(R.id.title_bar, getResources().getString(R.string.control_page_text_title));
        // 右侧图标
        setRightSideIcon(R.id.right_side_icon,
                getResources().getString(R.string.icon_back),
                new BackClickOnClickListener());
        // 用户头像
        this.user_avatar = (ImageView) super
                .findViewById(R.id.control_page_user_avatar_ImageView);
        // 用户姓名
        this.user_name = (UyTextView) super.findViewById(R.id.control_page_user_name_UyTextView);
        // Name and avatar come from preferences written elsewhere. A missing name shows a single
        // space, and a missing avatar passes the string "null" as the URI.
        this.user_name.setText(PreferencesUtils.getString(this, "user_name", " "));
        // 获取用户头像
        this.imageLoader
                .displayImage(PreferencesUtils.getString(this, "user_avatar", "null"),
                        this.user_avatar);
        this.userAvatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.def_user_avatar)
                .showImageForEmptyUri(R.drawable.def_user_avatar)
                .showImageOnFail(R.drawable.def_user_avatar).cacheInMemory(false).cacheOnDisc(true)
                .considerExifParams(true).build();

        initViews();
    }

    /**
     * Points all eight menu rows at onClick, which tells them apart by view id.
     */
    private void initViews() {
        View lytDownloading = findViewById(R.id.control_page_downloadings_RelativeLayout);
        lytDownloading.setOnClickListener(this);

        View lytUser = findViewById(R.id.control_page_user_RelativeLayout);
        lytUser.setOnClickListener(this);

        View lytUpdate = findViewById(R.id.control_page_updates_RelativeLayout);
        lytUpdate.setOnClickListener(this);

        View lytNewVer = findViewById(R.id.control_page_new_version_RelativeLayout);
        lytNewVer.setOnClickListener(this);

        View lytInstalled = findViewById(R.id.control_page_RelativeLayout_Installed);
        lytInstalled.setOnClickListener(this);

        View lytSettings = findViewById(R.id.control_page_Settings_RelativeLayout);
        lytSettings.setOnClickListener(this);

        View lytAbout = findViewById(R.id.control_page_about_RelativeLayout);
        lytAbout.setOnClickListener(this);

        View lytFeedback = findViewById(R.id.control_page_feedback_RelativeLayout);
        lytFeedback.setOnClickListener(this);

        txtBadge = (TextView) findViewById(R.id.control_page_UpdateBadge_TextView);
        // A plain theme colour at first; onResume replaces it with the rounded badge drawable
        // whenever the count is positive.
        txtBadge.setBackgroundColor(getThemeColor());
    }

    @Override
    public void onClick(View v) {
        // Every target is started through an Intent built from an action name, so each screen has
        // to declare that action in an intent filter for startActivity to find it.
        switch (v.getId()) {
            case R.id.control_page_user_RelativeLayout:
                // 用户资料页面
                String user_id = PreferencesUtils.getString(this, "user_id", "0");
                // A user_id of "0" is also the default when none is saved, and it means no one is
                // logged in, so the row opens the login screen instead of the profile.
                // LoginActivity stores the real id when a login succeeds.
                if (!"0".equals(user_id)) {
                    startActivity(UserActivity.makeIntent("com.lantafen.meshrep.appmarket.Activities.UserActivity", user_id));
                } else {
                    startActivity(new Intent("com.lantafen.meshrep.appmarket.Activities.LoginActivity"));
                }
                break;

            case R.id.control_page_downloadings_RelativeLayout:
                startActivity(new Intent("com.lantafen.providers.downloads.ui.DownloadList"));

                break;
            case R.id.control_page_updates_RelativeLayout:
                // 更新页面
                startActivity(new Intent("com.lantafen.meshrep.appmarket.Activities.UpdateListActivity"));
                break;
            case R.id.control_page_RelativeLayout_Installed:
                // 已安装页面
                startActivity(new Intent("com.lantafen.meshrep.appmarket.Activities.InstalledAppList"));
                break;
            case R.id.control_page_Settings_RelativeLayout:
                // 设置页面
                startActivity(new Intent("com.lantafen.meshrep.appmarket.Activities.SettingsActivity"));
                break;
            case R.id.control_page_feedback_RelativeLayout:
                // 反馈页面
                startActivity(new Intent("com.lantafen.meshrep.appmarket.Activities.FeedBack"));
                break;
            case R.id.control_page_new_version_RelativeLayout:
                // 该项目的最新版本
                if (this.builder == null) {
                    RequestParams params = new RequestParams();
                    params.put("m", "json");
                    params.put("a", "newversion");
                    // Sends the installed version as returned by CommonUtil.getVersion. The reply
                    // arrives later in returnParseJSON(JSONObject).
                    params.put("myversion", String.valueOf(CommonUtil.getVersion(this)));
                    HttpRequestUtil.get("https://appmarket.example/api.php", params,
                            new MeshrepAppStoreJSONHandler(this));
                }
                break;
            case R.id.control_page_about_RelativeLayout:
                // 关于页面
                Intent aboutIntent = new Intent(
                        "com.lantafen.meshrep.appmarket.Activities.AboutPageActivity");
                startActivity(aboutIntent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        this.user_name.setText(PreferencesUtils.getString(this, "user_name", " "));
        this.imageLoader
                .displayImage(PreferencesUtils.getString(this, "user_avatar", "null"),
                        this.user_avatar, this.userAvatarOptions);

        // get update count from preference
        int updateCount = PreferencesUtils.getInt(this, "updatecount", 0);
        // A count of 0, the default when nothing is saved, hides the badge. For example, a stored
        // 3 shows "3" on the rounded theme-colour background.
        if (updateCount > 0) {
            txtBadge.setVisibility(View.VISIBLE);
            txtBadge.setBackgroundDrawable(badgeViewBackground());
            txtBadge.setText(String.valueOf(updateCount));
        } else {
            txtBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Array replies carry nothing this screen uses, so they are ignored.
     */
    @Override
    public void returnParseJSON(JSONArray jsonArray) {
    }

    /**
     * Holds the last reply's content, icon, downurl and version. showDialog reads version and
     * content, and onOk reads downurl and icon.
     */
    private Map<String, String> newVersionInfo = new HashMap<String, String>();

    @Override
    public void returnParseJSON(JSONObject jsonObject) {
        // An empty reply object, serialized as "{}", means there is no newer version and only
        // shows a toast. Any other object must carry all four keys.
        if (!"{}".equals(String.valueOf(jsonObject))) {
            try {
                // If a key is missing, getString throws: the keys already put stay in the map and
                // no dialog opens.
                this.newVersionInfo.put("content", jsonObject.getString("content"));
                this.newVersionInfo.put("icon", jsonObject.getString("icon"));
                this.newVersionInfo.put("downurl", jsonObject.getString("downurl"));
                this.newVersionInfo.put("version", jsonObject.getString("version"));
                this.showDialog();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.show(this,
                    this.getResources().getString(R.string.icon_control_page_update),
                    this.getResources().getString(R.string.toast_text_no_new_version));
        }
    }

    /**
     * Non-null from the moment a dialog is built until the user answers it; onClick and showDialog
     * both check it as a guard.
     */
    private MsgDialogBuilder builder = null;
    private Dialog dialog = null;

    private void showDialog() {
        // A second guard, so a reply that arrives while a dialog is already showing does not open
        // another one.
        if (this.builder == null) {
            // The title adds the version in parentheses; for example, version "2.1" gives the
            // title string followed by (2.1).
            String verisonTitle = this.getString(R.string.dialog_text_new_version_title) + "("
                    + this.newVersionInfo.get("version") + ")";
            String versionContent = this.newVersionInfo.get("content");

            this.builder = new MsgDialogBuilder(this);
            this.builder.setTitle(verisonTitle);
            this.builder.setMsg(versionContent);
            // Sends the dialog's buttons back to onOk and onCancel on this activity.
            this.builder.setOnResult(this);

            this.dialog = this.builder.build();
            this.dialog.show();
        }
    }

    /**
     * The request hooks are empty, so a failed version check shows nothing and leaves builder
     * null, which allows the next tap to retry.
     */
    @Override
    public void onRequestStart() {
    }

    @Override
    public void onError() {
    }

    @Override
    public void onFinish() {
    }

    /**
     * Both gradient stops are the same theme colour, so the fill is solid. Only the 5f corner
     * radius sets it apart from the plain colour set in initViews.
     */
    public GradientDrawable badgeViewBackground() {
        // 圆角矩形，上下均为主题色
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{getThemeColor(), getThemeColor()});
        gd.setCornerRadius(5f);
        return gd;
    }

    @Override
    public void onOk() {
        // Download the apk
        boolean enabled3G = PreferencesUtils.getBoolean(this, "cellular_data", false);
        DownloadManager downloadManager = new DownloadManager(getContentResolver(),
                getPackageName());
        // downurl comes from the reply that opened this dialog, so the map has been filled by the
        // time onOk runs.
        Uri srcUri = Uri.parse(this.newVersionInfo.get("downurl"));
        DownloadManager.Request request = new DownloadManager.Request(srcUri);
        // Passes the cellular_data preference, false when it is unset, as the roaming permission
        // for this request.
        request.setAllowedOverRoaming(enabled3G);
        request.setTitle(getString(R.string.text_app_full_name));
        // The description field carries the icon URL from the reply, not descriptive text.
        request.setDescription(this.newVersionInfo.get("icon"));
        // Saves under meshrep/downloads in external public storage, with "/" passed as the
        // file-name argument.
        request.setDestinationInExternalPublicDir("meshrep" + File.separator + "downloads",
                "/");
        downloadManager.enqueue(request);
        // Clearing the guard lets the next tap on the version row start a new check.
        this.builder = null;
    }

    @Override
    public void onCancel() {
        // Dismissing also clears the guard. newVersionInfo is kept and is overwritten by the next
        // reply.
        this.builder = null;
    }

}
