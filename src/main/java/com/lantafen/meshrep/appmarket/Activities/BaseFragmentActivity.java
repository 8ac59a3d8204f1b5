/*
 * Provides a base for fragment-hosting screens, with title bar, search field and side-icon setters
 * and usage reporting built on FragmentActivity. Views found by the setters are kept in fields.
 * setThemeColor, which onResume calls with the saved "themecolor" preference, needs the title bar
 * stored before the first resume. The titled setTitleBar overloads store the page title through
 * setPageTitle and read it back through getPageTitle.
 */
package com.lantafen.meshrep.appmarket.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobstat.StatService;
import com.lantafen.meshrep.appmarket.Enums.Enums;
import com.lantafen.meshrep.appmarket.R;
import com.lantafen.meshrep.appmarket.Util.CommonUtil;
import com.lantafen.meshrep.appmarket.Util.PreferencesUtils;
import com.lantafen.meshrep.appmarket.Widgets.UyTextView;

public class BaseFragmentActivity extends FragmentActivity {
    /**
     * Same value as BaseActivity.INFO, so intents built by either class's makeIntent are read the
     * same way.
     */
    public static final String INFO = "info";
    private static final String TAG = "BaseFragmentActivity";
    private ViewGroup titleBar = null;
    private UyTextView rightSideIcon = null;
    private UyTextView leftSideIcon = null;
    private UyTextView pageTitle = null;
    private View searchBar = null;


    public static Intent makeIntent(String source, String info){
        Intent temp_intent = new Intent(source);
        if (info != null) {
            temp_intent.putExtra(INFO, info);
        }
        return temp_intent;
    }

    public static Intent makeIntent(String source, String[] strings){
        Intent temp_intent = new Intent(source);
        temp_intent.putExtra(INFO, strings);
        return temp_intent;
    }

    public static Intent makeIntent(String source){
        return new Intent(source);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CommonUtil.sendDynamicUserStatic(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause(){
        StatService.onPause(this);
        super.onPause();
    }

    public void setTitleBar(View titleBar, String title) {
        this.titleBar = (ViewGroup) titleBar;
        this.titleBar.setVisibility(View.VISIBLE);
        // Goes through the accessor pair, so a subclass that overrides setPageTitle or
        // getPageTitle controls which title view gets the text.
        setPageTitle((UyTextView) this.titleBar.findViewById(R.id.pageTitle));
        getPageTitle().setVisibility(View.VISIBLE);
        getPageTitle().setText(title);
    }

    public void setTitleBar(int viewId, String title) {
        titleBar = (ViewGroup) super.findViewById(viewId);
        titleBar.setVisibility(View.VISIBLE);
        setPageTitle((UyTextView) titleBar.findViewById(R.id.pageTitle));
        getPageTitle().setVisibility(View.VISIBLE);
        getPageTitle().setText(title);
    }

    public ViewGroup getTitleBar(){
        if (titleBar != null){
            return titleBar;
        }
        else{
            Log.e(TAG, "titlebar returns null");
            return null;
        }
    }

    /**
     * Unlike the titled overloads, this neither looks up nor stores the page title, so
     * getPageTitle keeps its earlier value, which is null if none was set.
     */
    public void setTitleBar() {
        titleBar = (ViewGroup) findViewById(R.id.title_bar);
        titleBar.setVisibility(View.VISIBLE);
    }

    /**
     * The setSearchBar overloads need a stored title bar; without one they only log.
     */
    public void setSearchBar() {
        if (titleBar != null) {
            searchBar = titleBar.findViewById(R.id.searchBar);
            searchBar.setVisibility(View.VISIBLE);
        } else {
            Log.e(TAG, "tiltle bar equals null");
        }
    }

    public void setSearchBar(int viewId) {
        if (titleBar != null) {
            searchBar = titleBar.findViewById(viewId);
            searchBar.setVisibility(View.VISIBLE);
        } else {
            Log.e(TAG, "tiltle bar equals null");
        }
    }

    /**
     * Returns the stored field, which is null until a setSearchBar call succeeds.
     */
    public View getSearchBar(){
        return searchBar;
    }

    public void setSearchBar(View view) {
        if (titleBar != null) {
            searchBar = view;
            searchBar.setVisibility(View.VISIBLE);
        } else {
            Log.e(TAG, "tiltle bar equals null");
        }
    }

    public void setRightSideIcon(int viewId, String icon) {
        rightSideIcon = (UyTextView)super.findViewById(viewId);
        rightSideIcon.setVisibility(View.VISIBLE);
        rightSideIcon.setText(icon);
    }

    /**
     * The View-based icon setters switch the font to METRIZE, while the id-based ones keep the
     * layout's font.
     */
    public void setRightSideIcon(View view, String icon) {
        rightSideIcon = (UyTextView)view;
        rightSideIcon.setVisibility(View.VISIBLE);
        rightSideIcon.setFont(Enums.fonts.METRIZE);
        rightSideIcon.setText(icon);
    }

    public void setLeftSideIcon(int viewId, String icon) {
        leftSideIcon = (UyTextView)super.findViewById(viewId);
        leftSideIcon.setVisibility(View.VISIBLE);
        leftSideIcon.setText(icon);
    }

    public void setLeftSideIcon(View view, String icon) {
        leftSideIcon = (UyTextView)view;
        leftSideIcon.setVisibility(View.VISIBLE);
        leftSideIcon.setFont(Enums.fonts.METRIZE);
        leftSideIcon.setText(icon);
    }

    public void setLeftSideIcon(int viewId, String icon, View.OnClickListener listener) {
        leftSideIcon = (UyTextView)super.findViewById(viewId);
        leftSideIcon.setVisibility(View.VISIBLE);
        leftSideIcon.setText(icon);
        leftSideIcon.setOnClickListener(listener);
    }

    public void setRightSideIcon(int viewId, String icon, View.OnClickListener listener) {
        rightSideIcon = (UyTextView)super.findViewById(viewId);
        rightSideIcon.setVisibility(View.VISIBLE);
        rightSideIcon.setText(icon);
        rightSideIcon.setOnClickListener(listener);
    }

    /**
     * Throws NullPointerException if no title bar has been stored.
     */
    public void setThemeColor(int color){
        titleBar.setBackgroundColor(color);
    }

    @Override
    protected void onResume(){
        StatService.onResume(this);

        // Read with this activity as the context, falling back to the hex color literal when
        // nothing is saved. It is read on each resume, so a color saved elsewhere is applied when
        // the user returns here.
        int color = PreferencesUtils.getInt(this, "themecolor", Color.parseColor("#2290e4"));
        setThemeColor(color);

        super.onResume();
    }

    public UyTextView getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(UyTextView pageTitle) {
        this.pageTitle = pageTitle;
    }
}
