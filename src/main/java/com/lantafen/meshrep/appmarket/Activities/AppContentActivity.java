/*
 * Shows one app's detail page: it reads an app id from the launching intent, fetches the app's
 * JSON over HTTP, and fills a screenshot pager, header, rating, description and info rows from it.
 * The request handler calls back into the ParseJSON methods here, and returnParseJSON stores the
 * parsed maps and then runs refreshDownState before initContentView. Download progress is followed
 * through one cursor from the download provider, watched by a content observer. The observer is
 * registered in onResume, onDownIdSet and one refreshDownState branch, removed in onPause, and the
 * cursor is closed when replaced or in onDestroy. The share icon opens a share dialog, guarded by
 * a static flag so that only one can be open at a time.
 */
package com.lantafen.meshrep.appmarket.Activities;

import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.format.Formatter;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lantafen.meshrep.appmarket.Adapters.ScreenShotAdapter;
import com.lantafen.meshrep.appmarket.Enums.Enums;
import com.lantafen.meshrep.appmarket.Interfaces.ParseJSON;
import com.lantafen.meshrep.appmarket.Listeners.BackClickOnClickListener;
import com.lantafen.meshrep.appmarket.Listeners.DownLoadButtonOnClickListener;
import com.lantafen.meshrep.appmarket.OneKeyShare.OnekeyShare;
import com.lantafen.meshrep.appmarket.PackageHelper.PackageUtil;
import com.lantafen.meshrep.appmarket.ParseJSON.MeshrepAppStoreJSONHandler;
import com.lantafen.meshrep.appmarket.ParseJSON.LantafenHttpHelper;
import com.lantafen.meshrep.appmarket.R;
import com.lantafen.meshrep.appmarket.Share.Laiwang;
import com.lantafen.meshrep.appmarket.Share.ShareContentCustomizeDemo;
import com.lantafen.meshrep.appmarket.Util.CommonUtil;
import com.lantafen.meshrep.appmarket.Util.Constants;
import com.lantafen.meshrep.appmarket.Util.DataBaseColumnIds;
import com.lantafen.meshrep.appmarket.Util.DimenUtil;
import com.lantafen.meshrep.appmarket.Util.MeshrepParseJSONUtil;
import com.lantafen.meshrep.appmarket.Util.ToastUtils;
import com.lantafen.meshrep.appmarket.ValueHolder.AppDownLoadInfo;
import com.lantafen.meshrep.appmarket.Widgets.CirPageIndicator;
import com.lantafen.meshrep.appmarket.Widgets.DownLoadButton;
import com.lantafen.meshrep.appmarket.Widgets.UyTextView;
import com.lantafen.providers.DownloadManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppContentActivity extends BaseActivity implements DownLoadButton.onDownIdSetListener, ParseJSON,
        View.OnClickListener {
    
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions screenShotImageOptions = null;
    /**
     * Parsed app records; every view method reads only entry 0, and content is shown only when
     * exactly one record arrives.
     */
    List<Map<String, String>> allAppInfo = new ArrayList<Map<String, String>>();
    /**
     * Info rows for the details list, each a map that MakeContenLayout turns into one title/value
     * row, added in list order.
     */
    List<Map<String, String>> appShortInfo = new ArrayList<Map<String, String>>();
    private DownloadManager mDownloadManager;
    /**
     * The single download cursor this screen tracks; null means no download is followed, and
     * haveCursors tests exactly that.
     */
    private Cursor mDownCursor;
    private DownLoadButton downButton;
    /**
     * Holds the row most recently read by refreshDownInfo; when a cursor has several rows, the
     * last one wins.
     */
    private AppDownLoadInfo curDownInfo;
    /**
     * Intent extra keys; a missing APPID reads as 0, which disables the request and, outside the
     * main-page path, forces the not-installed state.
     */
    private static final String FROMMAINPAGE = "isFromMainPage";
    private static final String APPID = "appId";
    private ViewPager viewPager;
    private CirPageIndicator cirPageIndicator;
    private RelativeLayout viewPagerContainer;

    /**
     * Share object
     */
    private String app_wap_url = null;
    /**
     * Static, so it is shared by every instance of this screen; it is set when a share dialog
     * opens, and only the cancel callback clears it.
     */
    private static boolean FLAG_SHARE = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.page_app_content);

        viewPager = (ViewPager) findViewById(R.id.content_page_screen_shots_ViewPager);

        cirPageIndicator = (CirPageIndicator) findViewById(R.id.content_page_screen_shots_indicator_CirPageIndicator);

        viewPagerContainer = (RelativeLayout) findViewById(R.id.content_page_pager_container_RelativeLayout);

        viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.page_margin));

        // Stops ancestors from intercepting the gesture, so horizontal swipes on the screenshots
        // reach the pager and are not taken by an enclosing scroll; returning false lets the pager
        // still handle the event.
        viewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                 return false;
            }
        });

        // Forwards touches on the surrounding container to the pager, so swipes that start in the
        // margins beside the current screenshot still move it.
        viewPagerContainer.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return viewPager.dispatchTouchEvent(event);
            }
        });

        // Created before initDownState and the content request, because both later build queries
        // through this manager.
        mDownloadManager = new DownloadManager(getContentResolver(), getPackageName());
        mDownloadManager.setAccessAllDownloads(true);

        ViewGroup mainView = (ViewGroup) getWindow().getDecorView();
        setTitleBar(R.id.title_bar, mainView, getResources().getString(R.string.text_null));
        setRightSideIcon(R.id.right_side_icon, mainView, getResources().getString(R.string.icon_back), new BackClickOnClickListener());
        setLeftSideIcon(R.id.left_side_icon,getResources().getString(R.string.icon_share), this);
        
        downButton = (DownLoadButton) findViewById(R.id.temp_content_page_download_button_DownLoadButton);

        UyTextView downloadingStatus = (UyTextView) findViewById(R.id.temp_content_page_download_state_UyTextView);
        downButton.setDownStatusLabel(downloadingStatus);
        downButton.setOnClickListener(new DownLoadButtonOnClickListener(AppContentActivity.this));

        // Needs the button found above and, when not opened from the main page, a "downState"
        // extra; see initDownState.
        initDownState();

        // Registered after the initial state is applied, so that only later download ids reported
        // by the button replace the tracked cursor via onDownIdSet.
        downButton.setDownIdListener(this);
        
        // Runs asynchronously; results come back through onRequestStart, returnParseJSON, onError
        // and onFinish.
        sendAppContentRequest();
        initException();
        // Retry clicks go to onClick, which sends the same request again.
        getRetryButton().setOnClickListener(this);
        // initiate UIL settings
        screenShotImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.def_screen_shot) // resource or drawable
                .showImageForEmptyUri(R.drawable.def_screen_shot_failed) // resource or drawable
                .showImageOnFail(R.drawable.def_screen_shot_failed) // resource or drawable
                .cacheInMemory(false).cacheOnDisc(true).considerExifParams(true).build();
        
        // Paired with ShareSDK.stopSDK in onDestroy.
        ShareSDK.initSDK(this);
        ShareSDK.registerPlatform(Laiwang.class);
    }

    private void sendAppContentRequest() {
        // A missing extra yields 0, and then nothing is sent, so neither the loading page nor the
        // content appears.
        long appId = getIntent().getLongExtra(APPID, 0);

        if (appId != 0L) {
            RequestParams params = new RequestParams();
            params.put("m", "json");
            params.put("a", "show");
            params.put("id", String.valueOf(appId));
            LantafenHttpHelper.get("https://appstore.example/api.php", params, new MeshrepAppStoreJSONHandler(this),
                                 5);
        }
    }

    private void initContentView()
    {
        ImageView appIcon = (ImageView) findViewById(R.id.temp_content_page_app_icon_ImageView);
        TextView appName = (TextView) findViewById(R.id.temp_content_page_app_name_UyTextView);
        TextView appAuthor = (TextView) findViewById(R.id.temp_content_page_app_authors_UyTextView);
        RatingBar appRating = (RatingBar) findViewById(R.id.temp_content_page_app_ratings_RatingBar);

        TextView appFeatureContent = (TextView) findViewById(R.id.temp_content_page_appfeature_UyTextView);

        // Any exception thrown from here on reaches the catch in returnParseJSON, which shows a
        // parsing-error toast and closes the screen.
        Map<String, String> appInfo = allAppInfo.get(0);

        LinearLayout appContentInfo = (LinearLayout) findViewById(R.id.temp_content_page_appInfo_layout_LinearLayout);

        // Comma-separated screenshot URLs, e.g. "a.png,b.png,c.png" gives three pages; the
        // offscreen limit equal to that count keeps every page alive, so swiping back does not
        // reload images.
        List<String> screenShowimgUrls = Arrays.asList(appInfo.get("SCREENSHOTS").split(","));
        viewPager.setOffscreenPageLimit(screenShowimgUrls.size());
        viewPager.setAdapter(new ScreenShotAdapter(AppContentActivity.this, screenShowimgUrls));
        cirPageIndicator.setViewPager(viewPager, viewPagerContainer);

        // With three or more screenshots the pager opens on index 1, so there is a neighbour on
        // both sides; the indicator is told directly so its dot matches.
        if(screenShowimgUrls.size() > 2)
        {
            viewPager.setCurrentItem(1);
            cirPageIndicator.onPageSelected(1);
        }
        
        imageLoader.displayImage(appInfo.get("ICON"), appIcon);

        appName.setText(appInfo.get("APPNAME"));

        appAuthor.setText(appInfo.get("USERNAME"));

        int versioncode = 0;
        // A single space marks a missing version code and leaves it at 0; any other non-numeric
        // text throws and ends in the parse-error path.
        if(!" ".equals(appInfo.get("VERSIONCODE")))
        {
            versioncode = Integer.valueOf(appInfo.get("VERSIONCODE"));
        }
        
        downButton.setPackageName(appInfo.get("APPID"));

        // Only a price of exactly 0 changes the button; other prices leave its price state as it
        // was.
        int appPrice = Integer.parseInt(appInfo.get("PRICE"));
        if (appPrice == 0) {
            downButton.setPriceState(true);
        }

        // mDownCursor is set by refreshDownState, which returnParseJSON runs just before this
        // method, so an existing download shows its progress first.
        if (haveCursors()) {
            refreshDownInfo();            
        }
        // This runs after refreshDownInfo: an installed app or an update overrides the state taken
        // from the download row; a tracked download keeps its own.
        checkInstallState(downButton, appInfo.get("APPID"), versioncode);

        // "null" and a single space both mean no rating and show 0 stars; any other text is parsed
        // as a float, e.g. "3.5" gives three and a half stars.
        if (appInfo.get("STARNUM").equals("null") || appInfo.get("STARNUM").equals(" ")) {
            appRating.setRating(0);
        } else {
            float rating = Float.valueOf(appInfo.get("STARNUM"));
            appRating.setRating(rating);
        }

        getPageTitle().setText(appInfo.get("APPNAME"));

        appFeatureContent.setText(appInfo.get("CONTENTS"));

        for (int i = 0; i < appShortInfo.size(); i++) {

            LinearLayout contentLayout = MakeContenLayout(appShortInfo.get(i));
            appContentInfo.addView(contentLayout);
        }

    }

    /**
     * Builds one horizontal row: the value view is added before the title view, so the value sits
     * on the left and the title, ending in a colon, on the right.
     */
    public LinearLayout MakeContenLayout(Map<String, String> appShortInfo)
    {
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // Converts 10 dp to pixels once and reuses it for all four paddings of the row and the
        // title's left padding.
        int dp_10 = (int) DimenUtil.convertDpToPixel(10, AppContentActivity.this);

        LinearLayout contentLayout = new LinearLayout(AppContentActivity.this);
        contentLayout.setLayoutParams(params);
        contentLayout.setGravity(Gravity.RIGHT);
        contentLayout.setPadding(dp_10, dp_10, dp_10, dp_10);

        contentLayout.setOrientation(LinearLayout.HORIZONTAL);

        UyTextView appInfoTitle = new UyTextView(AppContentActivity.this);
        appInfoTitle.setFont(Enums.fonts.UKIJTUZTOM);
        appInfoTitle.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        appInfoTitle.setPadding(dp_10, 0, 0, 0);
        appInfoTitle.setGravity(Gravity.CENTER_VERTICAL);
        appInfoTitle.setSingleLine(true);
        appInfoTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.appfeature_content_text_size));

        UyTextView appInfoContent = new UyTextView(AppContentActivity.this);
        appInfoContent.setFont(Enums.fonts.UKIJTUZTOM);
        // The value is the only child with a weight, so it fills the width left over after the
        // wrap-content title.
        appInfoContent.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, DimenUtil
                        .convertDpToPixel(1, AppContentActivity.this)));
        appInfoContent.setSingleLine(true);
        appInfoContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.appfeature_content_text_size));

        // the map holds a single entry; strip the brackets of the key set's string form
        Set<String> keySet = appShortInfo.keySet();
        // Example: a map {Version=1.0} has the key set form "[Version]", and cutting the first and
        // last characters gives "Version".
        String infokey = keySet.toString().substring(1, keySet.toString().length() - 1);

        appInfoTitle.setText(infokey+":");

        // This one key holds the app size; its value is also copied into the header size label, so
        // the header shows a size only when this row is present.
        if(infokey.equals("\u0626\u06d5\u067e \u0633\u0649\u063a\u0649\u0645\u0649"))
        {
            // The value is read as kilobytes, and the cast drops the fraction before scaling:
            // "3.7" becomes 3 × 1024 = 3072 bytes, which Formatter shows as about 3 KB.
            String sizeString = getSizeText((long)Float.parseFloat(appShortInfo.get(infokey)) * 1024);
            // The leading U+200F right-to-left mark sets the line's direction before the text, so
            // values that start with digits or Latin letters keep the row's alignment.
            appInfoContent.setText("\u200f" + sizeString);
            
            TextView appSize = (TextView) findViewById(R.id.temp_content_page_app_size_TextView);
            appSize.setText(sizeString);
        }
        else
        {
            appInfoContent.setText("\u200f" + appShortInfo.get(infokey));
        }

        contentLayout.addView(appInfoContent);
        contentLayout.addView(appInfoTitle);

        return contentLayout;
    }

    /**
     * Returns an empty string for a negative byte count; otherwise it returns Formatter's
     * human-readable size for the current locale.
     */
    private String getSizeText(long totalBytes) {
        String sizeText = "";
        if (totalBytes >= 0) {
            sizeText = Formatter.formatFileSize(this, totalBytes);
        }
        return sizeText;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registers the observer removed in onPause, reloads the rows and redraws progress, so
        // changes made while the screen was hidden show up at once.
        if (haveCursors()) {
            mDownCursor.registerContentObserver(mContentObserver);
            mDownCursor.requery();
            refreshDownInfo();
        }
        if (downButton != null) {
            // A fresh click listener is set on every resume; the button keeps only the newest one.
            downButton.setOnClickListener(new DownLoadButtonOnClickListener(AppContentActivity.this));
        }
        // Once content has loaded, the install state is checked again, so a package installed or
        // removed while the screen was hidden is reflected on the button.
        if (allAppInfo.size() > 0) {
            int versioncode = 0;
            if (!" ".equals(allAppInfo.get(0).get("VERSIONCODE"))) {
                versioncode = Integer.valueOf(allAppInfo.get(0).get("VERSIONCODE"));
            }
            checkInstallState(downButton, allAppInfo.get(0).get("APPID"),versioncode);
        }
    }

    private void initDownState() {
        Intent intent = getIntent();
        boolean isFormMainPage = intent.getBooleanExtra(FROMMAINPAGE, false);
        String[] downState;
        // Callers from anywhere but the main page must pass "downState" as a two-element string
        // array of [download id, state]; e.g. ["17", "2"] sets download id 17 and state 2.
        if (!isFormMainPage) {
            downState = intent.getStringArrayExtra("downState");
            int dState = Integer.valueOf(downState[1]);
            downButton.setDownID(Long.valueOf(downState[0]));
            downButton.setState(dState);
        }
    }

    /**
     * Copies the app's URL, ids, icon and name into the button, then decides which download, if
     * any, to track based on where the screen was opened from.
     */
    private void refreshDownState() {
        Intent intent = getIntent();
        if (allAppInfo == null) {
            Log.e(AppContentActivity.class.getSimpleName(), "get content failure");
        } else {
            Map<String, String> appInfo = allAppInfo.get(0);
            if (appInfo.containsKey("DOWNLOADURL")) {
                downButton.setDownLoadUrl(appInfo.get("DOWNLOADURL"));
            }
            
            downButton.setAppId(Integer.valueOf(appInfo.get("ID")));
            downButton.setPackageName(appInfo.get("APPID"));
            downButton.setIconUrl(appInfo.get("ICON"));
            downButton.setAppName(appInfo.get("APPNAME"));
            downButton.setDownloadType("application");

            long appId = intent.getLongExtra(APPID, 0);
            boolean isFormMainPage = intent.getBooleanExtra(FROMMAINPAGE, false);
            String[] downState = intent.getStringArrayExtra("downState");
            if (isFormMainPage) {
                // From the main page there is no download id in the intent, so every visible
                // download is scanned for one whose app id matches this app.
                DownloadManager.Query baseQuery = new DownloadManager.Query().setOnlyIncludeVisibleInDownloadsUi(true);
                Cursor cursor = mDownloadManager.query(baseQuery);
                AppDownLoadInfo downInfo = getDownInfo(downButton.getAppId(), cursor);
                // The broad cursor is only needed for the scan; the match is tracked through a new
                // cursor filtered to its single id.
                if (cursor != null) {
                    cursor.close();
                }
                if (downInfo != null) {
                    mDownCursor = mDownloadManager.query(new DownloadManager.Query().setFilterById(downInfo
                            .getDownloadId()));
                    // The state and id come from the first row of the filtered cursor. This branch
                    // registers no observer, which is why onPause guards the unregister call.
                    if (haveCursors()) {
                        mDownCursor.moveToFirst();
                        downButton.setState(mDownCursor.getInt(DataBaseColumnIds.mStatusColumnId));
                        downButton.setDownID(mDownCursor.getInt(DataBaseColumnIds.mIdColumnId));
                    }
                } else {
                    if (allAppInfo == null) {
                        if (appInfo.get("VERSIONCODE") == null) {
                            checkInstallState(downButton, downButton.getPackageName(), 1);
                        } else {
                            checkInstallState(downButton, downButton.getPackageName(), Integer.valueOf(appInfo.get("VERSIONCODE")));
                        }
                    }
                }
            } else {
                if (appId == 0) {
                    // With no app id, the button gets the same state that checkInstallState sets
                    // when nothing is installed and no download is tracked.
                    downButton.setState(64);
                } else {
                    // The id is parsed as an int and then widened, so ids outside the int range
                    // throw here; 0 or a negative value means no download to track.
                    long downID = Integer.valueOf(downState[0]);
                    if (downID > 0) {
                        mDownCursor = mDownloadManager.query(new DownloadManager.Query().setFilterById(downID));
                        mDownCursor.registerContentObserver(mContentObserver);
                        refreshDownInfo();
                    }
                }
            }
        }
    }

    /**
     * Requires mDownCursor to be non-null, which every caller checks or has just ensured. Each row
     * sets the button state and local URI, so the last row decides what is shown.
     */
    private void refreshDownInfo() 
    {
        mDownCursor.moveToFirst();
        while(!mDownCursor.isAfterLast())
        {
            curDownInfo = new AppDownLoadInfo();
            curDownInfo.setDownloadStatus(mDownCursor
                    .getInt(DataBaseColumnIds.mStatusColumnId));
            curDownInfo.setDownloadId(mDownCursor
                    .getLong(DataBaseColumnIds.mIdColumnId));
            curDownInfo.setDownLoadUri(mDownCursor
                    .getString(DataBaseColumnIds.mUriColumnId));
            curDownInfo.setDownloadItemTitle(mDownCursor
                    .getString(DataBaseColumnIds.mTitleColumnId));
            curDownInfo.setCurrentBytes(mDownCursor
                    .getLong(DataBaseColumnIds.mCurrentBytesColumnId));
            curDownInfo.setTotalBytes(mDownCursor
                    .getLong(DataBaseColumnIds.mTotalBytesColumnId));
            curDownInfo.setLocalUri(mDownCursor
                    .getString(DataBaseColumnIds.mLocalUriColumnId));
            curDownInfo.setAppId(mDownCursor
                    .getInt(DataBaseColumnIds.mAppIdColumnId));

            int status = mDownCursor
                    .getInt(DataBaseColumnIds.mStatusColumnId);
            downButton.setState(status);
            downButton.setLocalUri(curDownInfo.getLocalUri());
            switch(status)
            {
                case DownloadManager.STATUS_RUNNING:
                    // A running download with unknown total size, 0 or less, shows a generic
                    // running label in the app's font; once the size is known it switches to the
                    // default typeface for the progress text built from total and current bytes.
                    if (curDownInfo.getTotalBytes() <= 0) {
                        downButton.getDownStatusLabel().setText(getResources().getString(R.string.download_running));
                        downButton.getDownStatusLabel().setTypeface(getTypeface());
                    } else {
                        downButton.getDownStatusLabel().setTypeface(Typeface.DEFAULT);
                        downButton.getDownStatusLabel().setText(
                                CommonUtil.getDownloadingText(curDownInfo.getTotalBytes(), curDownInfo.getCurrentBytes()));
                    }
                    break;
                default:
                    break;
            }
            
            mDownCursor.moveToNext();
        }
        // Reloads the cursor's rows after they have been read, so the next call, for example from
        // the observer, reads current values.
        mDownCursor.requery();
    }

    private Typeface getTypeface() {
        return Constants.getTypeface(this, "UKIJTuT.ttf");
    }

    /**
     * Linear scan that returns the first row whose app id matches, or null if the cursor is null
     * or has no such row; the cursor is left where it stopped, and the caller closes it.
     */
    private AppDownLoadInfo getDownInfo(int appId, Cursor cursor) {
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                if (appId == cursor.getInt(DataBaseColumnIds.mAppIdColumnId)) {
                    AppDownLoadInfo info = new AppDownLoadInfo();
                    info.setDownloadStatus(cursor.getInt(DataBaseColumnIds.mStatusColumnId));
                    info.setDownloadId(cursor.getLong(DataBaseColumnIds.mIdColumnId));
                    info.setDownLoadUri(cursor.getString(DataBaseColumnIds.mUriColumnId));
                    info.setDownloadItemTitle(cursor.getString(DataBaseColumnIds.mTitleColumnId));
                    info.setCurrentBytes(cursor.getLong(DataBaseColumnIds.mCurrentBytesColumnId));
                    info.setTotalBytes(cursor.getLong(DataBaseColumnIds.mTotalBytesColumnId));
                    info.setAppId(cursor.getInt(DataBaseColumnIds.mAppIdColumnId));
                    info.setLocalUri(cursor.getString(DataBaseColumnIds.mLocalUriColumnId));
                    return info;
                }
                cursor.moveToNext();
            }
        } else {
            return null;
        }
        return null;
    }

    /**
     * Maps the package check to button states: installed is 32, update available is 128,
     * everything else is 64 unless a download is tracked.
     */
    private void checkInstallState(DownLoadButton downLoadButton, String packageName, int versioncode) {
        // Callers pass 0 as the version code when the feed's value is a single space.
        Enums.appStatus state = PackageUtil.appInstalledOrNot(packageName, versioncode, getApplicationContext());
        switch (state) {
            case INSTALLED:
                downLoadButton.setState(32);
                break;
            case UPDATE:
                downLoadButton.setState(128);
                break;
            default:
                if (!haveCursors()) {
                    downLoadButton.setState(64);
                }
                break;
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // The unregister call is wrapped because the cursor may never have been registered, as in
        // the main-page branch of refreshDownState, and unregistering an unknown observer throws
        // IllegalStateException.
        if (haveCursors()) {
            try {
                mDownCursor.unregisterContentObserver(mContentObserver);
            } catch (Exception e) {
            }
        }
    }

    private boolean haveCursors() {
        return mDownCursor != null;
    }

    /**
     * Its Handler is created on the thread that builds the activity, the main thread, so onChange
     * and the view updates in refreshDownInfo run on the UI thread.
     */
    private class MyContentObserver extends ContentObserver {

        public MyContentObserver() {
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            refreshDownInfo();
        }
    }

    /**
     * One observer instance is used for every cursor this screen tracks, so registering and
     * unregistering always refer to the same object.
     */
    private MyContentObserver mContentObserver = new MyContentObserver();

    @Override
    public void onDownIdSet(long downID) {
        // Replaces the tracked cursor with one for the new download, so progress shown on the
        // button follows that id; closing the old one drops its observer.
        if (haveCursors()) {
            mDownCursor.close();
        }
        mDownCursor = mDownloadManager.query(new DownloadManager.Query().setFilterById(downID));
        mDownCursor.registerContentObserver(mContentObserver);
        refreshDownInfo();
    }

    @Override
    public void returnParseJSON(JSONArray jsonArray) {
        // Nothing to do
    }

    @Override
    public void returnParseJSON(JSONObject jsonObject) {
        try {
            // Fills both lists from the response; a null response is first turned into an empty
            // value by the helper.
            MeshrepParseJSONUtil.parseAppContentJSON(this, allAppInfo, appShortInfo, CommonUtil.nullValueToEmpty(jsonObject));
            if(null != jsonObject) {
                // "appurl" and "VERSIONCODE" are read on their own; if either key is missing, only
                // that step stops, and the rest of the page still loads.
                try {
                    app_wap_url = jsonObject.getString("appurl");
                    downButton.setVersionCode(Integer.valueOf(jsonObject.getString("VERSIONCODE")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The download state must be set before the views are built, because initContentView
            // reads the cursor that refreshDownState opens.
            if (allAppInfo != null && allAppInfo.size() == 1) {
                refreshDownState();
                initContentView();
                dismissLoadingPage();
            }
        } catch (Exception e) {
            ToastUtils.show(this, getString(R.string.icon_warning), getString(R.string.toast_text_parsing_error));
            finish();
        }
    }

    @Override
    public void onRequestStart() {
        // Hides any earlier error page, so a retry starts from a clean loading state.
        dismissErrorPage();
        showLoadingPage();
    }

    @Override
    public void onError() {
        // The error page brings the retry button back into view; its clicks go through onClick.
        dismissLoadingPage();
        showErrorPage();
    }

    @Override
    public void onFinish() {
        // Nothing to do
    }

    /**
     * Has no cases, so every message goes to default and false is returned, leaving all messages
     * unhandled here.
     */
    public boolean handleMessage(Message msg){
        switch (msg.what) {
        default:
            break;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        ShareSDK.stopSDK(this);
        if (haveCursors()) {
            mDownCursor.close();
        }
        super.onDestroy();
    }

    /**
     * Turns a share action code into a name for logging; any other code, such as 3 or 4, gives
     * "UNKNOWN".
     */
    public static String actionToString(int action) {
        String result;
        switch (action) {
            case 1:
                result = "ACTION_AUTHORIZING";
                break;
            case 2:
                result = "ACTION_GETTING_FRIEND_LIST";
                break;
            case 6:
                result = "ACTION_FOLLOWING_USER";
                break;
            case 5:
                result = "ACTION_SENDING_DIRECT_MESSAGE";
                break;
            case 9:
                result = "ACTION_SHARE";
                break;
            case 7:
                result = "ACTION_TIMELINE";
                break;
            case 8:
                result = "ACTION_USER_INFOR";
                break;
            default:
                result = "UNKNOWN";
                break;
        }
        return result;
    }
    
    /**
     * silent is passed through to the share dialog unchanged; a null platform leaves the target
     * unset, so no platform is fixed in advance.
     */
    private void showShare(boolean silent, String platform) {
        OnekeyShare oks = new OnekeyShare();
        oks.setOnCancelListener(new onShareWindowCancle() {
            @Override
            public void onCancel() {
                // Clearing the flag on cancel lets the share icon open a new dialog.
                FLAG_SHARE = false;
            }
        });
        oks.setNotification(R.drawable.ic_notify, getString(R.string.app_name));
        oks.setTitle(getString(R.string.evenote_title));
        // The text begins with a right-to-left mark, then the full app name, a colon, and on
        // separate lines the app's name and the URL taken from the response.
        oks.setText("\u200f" + getString(R.string.text_app_full_name) + ":\n" + allAppInfo.get(0).get("APPNAME") + "\n" + app_wap_url);
        oks.setUrl("http://www.appstore.example/");
        oks.setComment(getString(R.string.text_app_full_name));
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl("http://www.appstore.example/");
        oks.setVenueName(getString(R.string.app_name));
        oks.setVenueDescription("appstore is a great app!");
        oks.setSilent(silent);
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo(this));
        if (platform != null) {
            oks.setPlatform(platform);
        }
        oks.show(this);
    }
    
    /**
     * Callback type passed to the share dialog, so this screen learns when the dialog is
     * dismissed.
     */
    public interface onShareWindowCancle {
        void onCancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.temp_btn_retry_UyTextView:
                sendAppContentRequest();
                break;
            case R.id.left_side_icon:
                try {
                    // Before content has loaded the list is empty and this lookup throws, which
                    // sends control to the catch and its sharing-failed toast instead of opening
                    // the dialog.
                    allAppInfo.get(0).get("APPNAME");
                    // The flag allows only one dialog at a time; because it is static, it also
                    // blocks sharing from any other instance of this screen until a cancel clears
                    // it.
                    if (!FLAG_SHARE) {
                        FLAG_SHARE = true;
                        showShare(true, null);
                    }
                    break;
                } catch(Exception e) {
                    ToastUtils.show(this, getString(R.string.icon_warning), getString(R.string.toast_text_sharing_failed));
                    break;
                }
            default:
                break;
        }
    }
}
