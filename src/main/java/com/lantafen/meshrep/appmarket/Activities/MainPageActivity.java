/*
 * Runs the store's home screen: a tab strip over a five-page ViewPager, plus start-up work that
 * runs once in onCreate. onCreate builds the pager and stores the download table's column indexes
 * in the static DataBaseColumnIds fields. When a network check allows, it also starts the download
 * and update-info services. It then sends two GET requests whose JSON comes back to this class:
 * array replies may start a splash-image download, and object replies fill newVersionInfo and open
 * the new-version dialog. The dialog's onOk queues the new package download, while onCancel allows
 * the dialog to be built again. onResume reapplies the stored theme colour to the tabs, and
 * onKeyDown turns Back into a two-press exit.
 */
package com.lantafen.meshrep.appmarket.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.loopj.android.http.RequestParams;
import com.lantafen.LantafenDialogBuilder.DialogBuilder;
import com.lantafen.LantafenDialogBuilder.Widget.MsgDialogBuilder;
import com.lantafen.meshrep.appmarket.Adapters.AppStoreMainPageFragmentAdapter;
import com.lantafen.meshrep.appmarket.Adapters.TabViewAdapter;
import com.lantafen.meshrep.appmarket.CacheUtil.CacheContants;
import com.lantafen.meshrep.appmarket.Fragments.BaseFragment;
import com.lantafen.meshrep.appmarket.Fragments.ClassPageFragment;
import com.lantafen.meshrep.appmarket.Fragments.LinksPageFragment;
import com.lantafen.meshrep.appmarket.Fragments.MainPageFragment;
import com.lantafen.meshrep.appmarket.Fragments.PublicFragment;
import com.lantafen.meshrep.appmarket.Fragments.TopInAppPurchuseFragment;
import com.lantafen.meshrep.appmarket.Interfaces.ParseJSON;
import com.lantafen.meshrep.appmarket.Listeners.MainPageOnPageChangeListener;
import com.lantafen.meshrep.appmarket.ParseJSON.MeshrepAppStoreJSONHandler;
import com.lantafen.meshrep.appmarket.R;
import com.lantafen.meshrep.appmarket.Service.UpdateInfoService;
import com.lantafen.meshrep.appmarket.Tasks.DownloadFileTask;
import com.lantafen.meshrep.appmarket.Util.CommonUtil;
import com.lantafen.meshrep.appmarket.Util.DataBaseColumnIds;
import com.lantafen.meshrep.appmarket.Util.HttpRequestUtil;
import com.lantafen.meshrep.appmarket.Util.PreferencesUtils;
import com.lantafen.meshrep.appmarket.Util.ToastUtils;
import com.lantafen.meshrep.appmarket.Widgets.ScrollingTabsView;
import com.lantafen.meshrep.appmarket.Widgets.UyTextView;
import com.lantafen.providers.DownloadManager;
import com.lantafen.providers.downloads.DownloadService;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainPageActivity extends BaseFragmentActivity implements View.OnClickListener, View.OnKeyListener, ParseJSON, DialogBuilder.OnResult {
    private final String TAG = getClass().getSimpleName();

    /**
     * Doubles as an "update dialog already built" flag: showDialog builds only while this is null,
     * and only onCancel sets it back to null.
     */
    MsgDialogBuilder builder = null;
    private AppStoreMainPageFragmentAdapter adapter = null;
    private DownloadManager mDownloadManager = null;
    private BaseFragment mainPageFragment = null;
    /**
     * Time of the last Back press that showed the exit toast; it starts at 0, so the first press
     * always falls outside the two-second window.
     */
    private long exitTime = 0;
    private String splashUrl = null;
    private long lastModifiedDate = 0;
    private Dialog dialog = null;

    /**
     * Filled by returnParseJSON(JSONObject) with the content, icon, downurl and version strings,
     * then read by showDialog for the title and message and by onOk for the download.
     */
    private Map<String,String>newVersionInfo = new HashMap<String,String>();
    private static final int REQUESTCODE = 1;
    private Cursor mDownCursor;

    private ScrollingTabsView scrollingTabsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.temp_pager_view);
        setTitleBar(R.id.title_bar, getResources().getString(R.string.text_app_full_name));
        setRightSideIcon(R.id.right_side_icon, getResources().getString(R.string.icon_control), this);
        setLeftSideIcon(R.id.left_side_icon, getResources().getString(R.string.icon_search), this);
        initView();
        getDBColumns();
        // Only the two services depend on checkCanUseNetwork not returning -1; the two requests
        // below are sent either way.
        if(CommonUtil.checkCanUseNetwork(this)!=-1){
            Log.i(TAG, "download service started");
            startDownloadService();
            Log.i(TAG, "DB column initialized");
            startPushService();
        }
        RequestParams params = new RequestParams();
        params.put("m", "json");
        params.put("a", "welcomepage");
        // The handler is given this activity as its ParseJSON callback, so the reply comes back to
        // one of the returnParseJSON overloads below.
        HttpRequestUtil.get("http://store-api.example/api.php",params, new MeshrepAppStoreJSONHandler(this));

        RequestParams newVersionParam = new RequestParams();
        newVersionParam.put("m","json");
        newVersionParam.put("a", "newversion");
        // The installed version from CommonUtil.getVersion is sent as myversion; a non-empty
        // JSONObject reply reaches returnParseJSON(JSONObject), which opens the update dialog.
        newVersionParam.put("myversion", String.valueOf(CommonUtil.getVersion(this)));
        HttpRequestUtil.get("https://store-api.example/api.php",newVersionParam,new MeshrepAppStoreJSONHandler(this));

    }

    private void initView() {
        ViewPager mainPageViewPager = (ViewPager) findViewById(R.id.temp_pager_view_ViewPager);
        scrollingTabsView = (ScrollingTabsView) findViewById(R.id.temp_pager_view_tabs_ScrollingTabsView);
        adapter = new AppStoreMainPageFragmentAdapter(getSupportFragmentManager(), getFragments());
        mainPageViewPager.setAdapter(adapter);
        scrollingTabsView.setViewPager(mainPageViewPager);
        scrollingTabsView.setTabAdapter(new TabViewAdapter(this, R.array.mainPageTitle));
        // The limit equals the page count (5), so no fragment is destroyed when the user swipes
        // away from it.
        mainPageViewPager.setOffscreenPageLimit(getFragments().size());
        // Opens on the last index, 4, which getFragments fills with MainPageFragment.
        mainPageViewPager.setCurrentItem(getFragments().size() - 1, true);
        if (null == mainPageFragment) {
            // Takes the page at index 4 from the adapter and points its cache at
            // mainpageInfo.json.
            mainPageFragment = (BaseFragment) adapter.getItem(getFragments().size() - 1);
            mainPageFragment.setCacheDir("mainpageInfo.json");
        }
        mainPageViewPager.setOnPageChangeListener(new MainPageOnPageChangeListener(this, adapter, scrollingTabsView));
    }



    private void startPushService() {
        File file = new File(CacheContants.ABS_DATA_PATH + File.separator + "updateInfo.json");
        // Refresh update info at most once a day
        if (file.exists()) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(file.lastModified()));
            // Packs the calendar day into one int as year*1000 + day-of-year; because day-of-year
            // never exceeds 366, two instants give the same key only on the same day. For example,
            // day 40 of year Y gives Y*1000+40, and day 41 gives Y*1000+41.
            int lastModifiedDate = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
            calendar.setTime(new Date(System.currentTimeMillis()));
            int today = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
            // A file last written on an earlier day, or no file at all, starts UpdateInfoService;
            // a file written today skips the start.
            if (lastModifiedDate != today) {
                startService(new Intent(this, UpdateInfoService.class));
            }
        } else {
            startService(new Intent(this, UpdateInfoService.class));
        }
    }

    private boolean haveCursors() {
        return null != mDownCursor;
    }

    /**
     * Queries the downloads visible in the downloads UI and records each column's index in
     * DataBaseColumnIds for code that reads rows of this layout. getColumnIndexOrThrow throws
     * IllegalArgumentException if a column is absent. A null cursor leaves the static fields
     * untouched.
     */
    private void getDBColumns() {
        mDownloadManager = new DownloadManager(getContentResolver(), this.getPackageName());
        DownloadManager.Query baseQuery = new DownloadManager.Query().setOnlyIncludeVisibleInDownloadsUi(true);
        mDownCursor = mDownloadManager.query(baseQuery);
        if (haveCursors()) {
            // Hands the cursor's lifecycle to the activity, so it is deactivated and requeried
            // along with it.
            startManagingCursor(mDownCursor);
            DataBaseColumnIds.mIdColumnId = mDownCursor.getColumnIndexOrThrow("_id");
            DataBaseColumnIds.mTitleColumnId = mDownCursor.getColumnIndexOrThrow("title");
            DataBaseColumnIds.mStatusColumnId = mDownCursor.getColumnIndexOrThrow("status");
            DataBaseColumnIds.mTotalBytesColumnId = mDownCursor.getColumnIndexOrThrow("total_size");
            DataBaseColumnIds.mCurrentBytesColumnId = mDownCursor.getColumnIndexOrThrow("bytes_so_far");
            DataBaseColumnIds.mUriColumnId = mDownCursor.getColumnIndexOrThrow("uri");
            DataBaseColumnIds.mLocalUriColumnId = mDownCursor.getColumnIndexOrThrow("local_uri");
            DataBaseColumnIds.mDescriptionId = mDownCursor.getColumnIndexOrThrow("description");
            DataBaseColumnIds.mReasonColumndId = mDownCursor.getColumnIndexOrThrow("reason");
            DataBaseColumnIds.mMediaTypeColumnId = mDownCursor.getColumnIndexOrThrow("media_type");
            DataBaseColumnIds.mAppIdColumnId = mDownCursor.getColumnIndexOrThrow("app_id");
        }

    }

    /**
     * List order fixes tab positions, from links at index 0 to the main page at index 4. Each call
     * builds new fragment instances, and the tab strip takes its titles from R.array.mainPageTitle
     * by position.
     */
    private ArrayList<BaseFragment> getFragments() {
        ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();
        LinksPageFragment linksPageFragment = new LinksPageFragment();
        TopInAppPurchuseFragment topInAppPurchuseFragment = new TopInAppPurchuseFragment();
        PublicFragment recommandPageFragment = new PublicFragment();
        ClassPageFragment classPageFragment = new ClassPageFragment();
        MainPageFragment mainPageFragment = new MainPageFragment();
        fragments.add(linksPageFragment);
        fragments.add(topInAppPurchuseFragment);
        fragments.add(recommandPageFragment);
        fragments.add(classPageFragment);
        fragments.add(mainPageFragment);
        return fragments;
    }

    private void startDownloadService() {
        Intent intent = new Intent();
        // The pool size is read from preferences under threadpoolsize, falling back to 3 if it was
        // never stored.
        intent.putExtra("threadpoolsize", PreferencesUtils.getInt(getApplicationContext(), "threadpoolsize", 3));
        intent.setClass(this, DownloadService.class);
        startService(intent);
    }
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.right_side_icon:
                // Both icons go through ControlPageActivity.makeIntent with a fully qualified
                // class name; any other view id leaves intent null, so nothing starts.
                intent = ControlPageActivity.makeIntent("com.lantafen.meshrep.appmarket.Activities.ControlPageActivity");
                break;
            case R.id.left_side_icon:
                intent = ControlPageActivity.makeIntent("com.lantafen.meshrep.appmarket.Activities.SearchPageActivity");
                break;
        }
        if (null != intent) {
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a theme colour saved in preferences while another screen was
        // open shows on return.
        refreshTabTheme();
    }
    private void refreshTabTheme() {
        // Inside the tab strip's child with id 999, each LinearLayout child is walked: UyTextView
        // views get the theme colour as text colour, and every other view gets a selector built
        // from it.
        LinearLayout viewGroup = (LinearLayout) scrollingTabsView.findViewById(999);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View v = viewGroup.getChildAt(i);
            if (v instanceof LinearLayout) {
                LinearLayout l = (LinearLayout) v;
                for (int j = 0; j < l.getChildCount(); j++) {
                    View t = l.getChildAt(j);
                    if (t instanceof UyTextView) {
                        ((UyTextView) t).setTextColor(getThemeColor());
                    } else {
                        t.setBackgroundDrawable(getSelector(getThemeColor()));
                    }
                }
            }
        }
    }
    private int getThemeColor() {
        // Falls back to the parsed default colour when no themecolor preference exists.
        return PreferencesUtils.getInt(getApplicationContext(), "themecolor", Color.parseColor("#2290e4"));
    }
    private StateListDrawable getSelector(int backColor) {
        StateListDrawable states = new StateListDrawable();
        // Only the selected state gets a drawable, so unselected tabs are left with no background.
        states.addState(new int[]{android.R.attr.state_selected},
                new ColorDrawable(backColor));
        return states;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back must be pressed twice within two seconds to exit
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Presses at 0 ms and 1500 ms exit the app. Presses at 0 ms and 2500 ms show the toast
            // twice, because the second press restarts the window.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtils.show(this, getString(R.string.icon_warning), getString(R.string.text_press_again_exit));
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                // System.exit ends the whole process after finish, not just this activity.
                System.exit(0);
            }
            // Back is consumed in both branches, so the default handling never also closes the
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void returnParseJSON(JSONArray jsonArray) {
        // An empty array means there is no splash record, so nothing happens.
        if (!"[]".equals(jsonArray.toString())) {
            try {
                JSONObject object = jsonArray.getJSONObject(0);
                splashUrl = object.getString("URL");
                lastModifiedDate = Long.valueOf(object.getString("ADDDATE"));
               // The download runs only when ADDDATE differs from the stored splash_date, so an
               // unchanged ADDDATE skips it. The task receives the URL and the raw ADDDATE string.
               if (PreferencesUtils.getLong(this, "splash_date",0)!=lastModifiedDate) {
                    DownloadFileTask task = new DownloadFileTask(this);
                    task.execute(splashUrl, object.getString("ADDDATE"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void returnParseJSON(JSONObject jsonObject) {
        if (!"{}".equals(String.valueOf(jsonObject))) {
            try {
                // If a key is missing, the JSONException stops filling the map midway but
                // showDialog still runs, so absent entries read as null and the title shows
                // "(null)".
                newVersionInfo.put("content", jsonObject.getString("content"));
                newVersionInfo.put("icon",jsonObject.getString("icon"));
                newVersionInfo.put("downurl",jsonObject.getString("downurl"));
                newVersionInfo.put("version",jsonObject.getString("version"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            showDialog();
        }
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

    private void showDialog(){
        if(null==builder){
            // The title is the new-version string followed by the version in parentheses; the
            // message is the content text.
            String verisonTitle = getString(R.string.dialog_text_new_version_title) + "("+newVersionInfo.get("version")+")";
            String versionContent = newVersionInfo.get("content");
            builder = new MsgDialogBuilder(this);
            builder.setTitle(verisonTitle);
            builder.setMsg(versionContent);
            builder.setOnResult(this);
            // After OK, builder stays set, so no later version reply opens another dialog in this
            // activity.
            dialog = builder.build();
            dialog.show();
        }
    }

    @Override
    public void onOk() {
        // The cellular_data preference feeds setAllowedOverRoaming. The package is saved under
        // meshrep/downloads in external public storage, titled with the app name, with the icon
        // URL as its description.
        boolean enabled3G = PreferencesUtils.getBoolean(this,"cellular_data",false);
        DownloadManager downloadManager = new DownloadManager(getContentResolver(), getPackageName());
        Uri srcUri = Uri.parse(newVersionInfo.get("downurl"));
        DownloadManager.Request request = new DownloadManager.Request(srcUri);
        request.setAllowedOverRoaming(enabled3G);
        request.setTitle(getString(R.string.text_app_full_name));
        request.setDescription(newVersionInfo.get("icon"));
        request.setDestinationInExternalPublicDir("meshrep" + File.separator + "downloads", "/");
        downloadManager.enqueue(request);
    }
    /**
     * Builds the same request as onOk, but with a caller-supplied URL, title and icon URL.
     */
    private void startDownload(String downloadUrl, String appTitle, String iconUrl) {
        boolean enabled3G = PreferencesUtils.getBoolean(this,"cellular_data",false);
        DownloadManager downloadManager = new DownloadManager(getContentResolver(), getPackageName());
        Uri srcUri = Uri.parse(downloadUrl);
        DownloadManager.Request request = new DownloadManager.Request(srcUri);
        request.setAllowedOverRoaming(enabled3G);
        request.setTitle(appTitle);
        request.setDescription(iconUrl);
        request.setDestinationInExternalPublicDir("meshrep" + File.separator + "downloads", "/");
        downloadManager.enqueue(request);
    }
    @Override
    public void onCancel() {
        // Setting builder back to null lets the next non-empty version reply build a fresh dialog.
        builder = null;
    }
}
