/*
 * Provides a base activity for screens that share a title bar, a search field, side icons,
 * loading/error/content panes and usage reporting. Subclasses locate views through the
 * setTitleBar, setSearchBar and side-icon setters, which keep the found views in fields. Later
 * calls such as setSearchBar, setThemeColor and getSearchBar depend on a title bar already being
 * stored. onCreate reports the user through CommonUtil before the framework's onCreate, onResume
 * applies the saved theme color and starts StatService tracking, and onPause stops it. The static
 * makeIntent overloads build action-string intents that carry one payload under the shared "info"
 * key.
 */
package com.lantafen.meshrep.appmarket.Activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lantafen.meshrep.appmarket.Enums.Enums;
import com.lantafen.meshrep.appmarket.R;
import com.lantafen.meshrep.appmarket.Util.CommonUtil;
import com.lantafen.meshrep.appmarket.Util.PreferencesUtils;
import com.lantafen.meshrep.appmarket.Widgets.UyTextView;

public class BaseActivity extends Activity {
    /**
     * Static, so it holds the simple class name of whichever subclass instance ran onCreate most
     * recently, and stays null until the first onCreate.
     */
    protected static String TAG = null;
    /**
     * Extra key shared by every makeIntent overload; the receiving screen must read it with the
     * getter for the type that was put, e.g. getStringArrayExtra for the String[] overload.
     */
    public static final String INFO = "info";
    private static final String ISFREE = "isfree";
    private ViewGroup titleBar = null;
    private UyTextView rightSideIcon = null;
    private UyTextView leftSideIcon = null;
    private UyTextView pageTitle = null;
    private EditText searchBar = null;

    private View loadingPage = null;
    private View errorPage = null;
    private ViewGroup contentPage = null;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        TAG = this.getClass().getSimpleName();
        CommonUtil.sendDynamicUserStatic(this);
        super.onCreate(savedInstanceState);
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
     * Checks titleBar rather than pageTitle because every setTitleBar overload assigns both
     * together. Calling this also makes the title visible, which matters after the no-argument
     * setTitleBar, since that overload leaves the title's visibility untouched.
     */
    public UyTextView getPageTitle(){
        if (titleBar != null){
            pageTitle.setVisibility(View.VISIBLE);
            return pageTitle;
        }
        else{
            Log.e(TAG, "titlebar returns null");
            return null;
        }
    }

    /**
     * The three titled overloads do the same steps and differ only in where the bar is found:
     * passed in, searched in the whole activity, or searched inside mainLayout. The title is
     * always looked up by R.id.pageTitle inside the bar, so the bar layout must contain that id.
     */
    public void setTitleBar(View titleBar, String title) {
        this.titleBar = (ViewGroup) titleBar;
        this.titleBar.setVisibility(View.VISIBLE);
        pageTitle = (UyTextView) this.titleBar.findViewById(R.id.pageTitle);
        pageTitle.setVisibility(View.VISIBLE);
        pageTitle.setText(title);
    }

    public void setTitleBar(int viewId, String title) {
        titleBar = (ViewGroup) super.findViewById(viewId);
        titleBar.setVisibility(View.VISIBLE);
        pageTitle = (UyTextView) titleBar.findViewById(R.id.pageTitle);
        pageTitle.setVisibility(View.VISIBLE);
        pageTitle.setText(title);
    }

    public void setTitleBar(int viewId, ViewGroup mainLayout, String title){
        titleBar = (ViewGroup) mainLayout.findViewById(viewId);
        titleBar.setVisibility(View.VISIBLE);
        pageTitle = (UyTextView) titleBar.findViewById(R.id.pageTitle);
        pageTitle.setVisibility(View.VISIBLE);
        pageTitle.setText(title);
    }

    /**
     * Uses the fixed R.id.title_bar id and sets no title text; the title view is stored, but its
     * visibility is left as the layout declares it.
     */
    public void setTitleBar() {
        titleBar = (ViewGroup) findViewById(R.id.title_bar);
        titleBar.setVisibility(View.VISIBLE);
        pageTitle = (UyTextView) titleBar.findViewById(R.id.pageTitle);
    }

    /**
     * Every setSearchBar overload needs a stored title bar; without one it only logs and leaves
     * searchBar unchanged.
     */
    public void setSearchBar() {
        if (titleBar != null) {
            searchBar = (EditText) titleBar.findViewById(R.id.searchBar);
            searchBar.setVisibility(View.VISIBLE);
        } else {
            Log.e(TAG, "tiltle bar equals null");
        }
    }

    public void setSearchBar(int viewId) {
        if (titleBar != null) {
            searchBar = (EditText) titleBar.findViewById(viewId);
            searchBar.setVisibility(View.VISIBLE);
        } else {
            Log.e(TAG, "tiltle bar equals null");
        }
    }

    public void setSearchBar(EditText view) {
        if (titleBar != null) {
            searchBar = view;
            searchBar.setVisibility(View.VISIBLE);
        } else {
            Log.e(TAG, "tiltle bar equals null");
        }
    }

    public void setSearchBar(View view, TextView.OnEditorActionListener listener) {
        if (titleBar != null) {
            searchBar = (EditText) view;
            searchBar.setVisibility(View.VISIBLE);
            searchBar.setOnEditorActionListener(listener);
        } else {
            Log.e(TAG, "tiltle bar equals null");
        }
    }

    /**
     * Unlike the other overloads, this searches the id in the whole activity rather than in the
     * title bar, yet it still requires a stored title bar.
     */
    public void setSearchBar(int viewid, TextView.OnEditorActionListener listener) {
        if (titleBar != null) {
            searchBar = (EditText) super.findViewById(viewid);
            searchBar.setVisibility(View.VISIBLE);
            searchBar.setOnEditorActionListener(listener);
        } else {
            Log.e(TAG, "tiltle bar equals null");
        }
    }

    /**
     * Ignores the searchBar field and looks up R.id.searchBar inside the title bar on each call,
     * so a field set through a view or a custom id is not what this returns. Throws
     * NullPointerException when no title bar is stored.
     */
    public View getSearchBar(){
        return titleBar.findViewById(R.id.searchBar);
    }

    /**
     * The id-based icon setters keep the view's existing font, while the View-based ones switch it
     * to METRIZE before setting the icon string as text.
     */
    public void setRightSideIcon(int viewId, String icon) {
        rightSideIcon = (UyTextView)super.findViewById(viewId);
        rightSideIcon.setVisibility(View.VISIBLE);
        rightSideIcon.setText(icon);
    }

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
     * Searches mainLayout instead of the activity's own view tree.
     */
    public void setRightSideIcon(int viewId, ViewGroup mainLayout, String icon, View.OnClickListener listener) {
        rightSideIcon = (UyTextView) mainLayout.findViewById(viewId);
        rightSideIcon.setVisibility(View.VISIBLE);
        rightSideIcon.setText(icon);
        rightSideIcon.setOnClickListener(listener);
    }

    /**
     * Requires a stored title bar, and onResume calls this, so a subclass must set its title bar
     * before its first onResume.
     */
    public void setThemeColor(int color){
        titleBar.setBackgroundColor(color);
    }

    public int getThemeColor(){
        // Falls back to the color parsed from the hex literal when no "themecolor" value is saved.
        return PreferencesUtils.getInt(this.getApplicationContext(), "themecolor", Color.parseColor("#2290e4"));
    }

    @Override
    protected void onResume(){
        // The preference is read again on every resume, so a color saved on another screen shows
        // when the user returns here.
        setThemeColor(getThemeColor());
        StatService.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause(){
        StatService.onPause(this);
        super.onPause();
    }

    /**
     * The string becomes the intent action, not a component class. An id of 0 means no extra:
     * makeIntent(action, 0) yields a bare intent, while makeIntent(action, 5) carries the long 5
     * under "info".
     */
    public static Intent makeIntent(String sourceClass, long id){
        Intent temp_intent = new Intent(sourceClass);
        if (id != 0){
            temp_intent.putExtra(INFO, id);
        }
        return temp_intent;
    }

    public static Intent makeIntent(String source, String info){
        Intent temp_intent = new Intent(source);
        if (info != null) {
            temp_intent.putExtra(INFO, info);
        }
        return temp_intent;
    }

    /**
     * Always puts the boolean, even when false, with no null or zero check.
     */
    public static Intent makeIntent(String source, boolean isAdd){
        Intent temp_intent = new Intent(source);
        temp_intent.putExtra(INFO, isAdd);
        return temp_intent;
    }

    /**
     * With a null packageName neither extra is added, so the flag under "other" is only present
     * together with a package name.
     */
    public static Intent makeIntent(String source, String packageName, boolean isAdd){
        Intent temp_intent = new Intent(source);
        if (packageName != null) {
            temp_intent.putExtra(INFO, packageName);
            temp_intent.putExtra("other", isAdd);
        }
        return temp_intent;
    }

    /**
     * Same as the three-argument form plus the isFree flag under "isfree"; all three extras are
     * skipped together when packageName is null.
     */
    public static Intent makeIntent(String source, String packageName, boolean isAdd, boolean isFree){
        Intent temp_intent = new Intent(source);
        if (packageName != null) {
            temp_intent.putExtra(INFO, packageName);
            temp_intent.putExtra("other", isAdd);
            temp_intent.putExtra(ISFREE, isFree);
        }
        return temp_intent;
    }

    public static Intent makeIntent(String source, Bundle bundle){
        Intent temp_intent = new Intent(source);
        if (bundle != null) {
            temp_intent.putExtra(INFO, bundle);
        }
        return temp_intent;
    }

    /**
     * Puts the array even when it is null.
     */
    public static Intent makeIntent(String source, String[] strings){
        Intent temp_intent = new Intent(source);
        temp_intent.putExtra(INFO, strings);
        return temp_intent;
    }

    public static Intent makeIntent(String source){
        return new Intent(source);
    }

    /**
     * Must run after the content view is set and before any show/dismiss of the loading or error
     * pane or getRetryButton; those methods dereference these fields.
     */
    protected void initException(){
        loadingPage = super.findViewById(R.id.layout_loading);
        errorPage = super.findViewById(R.id.layout_error);
    }

    /**
     * The content starts hidden and showContentPage reveals it. No show method hides the other
     * panes, so callers dismiss loading and error themselves.
     */
    protected void initContentPage(ViewGroup viewGroup){
        contentPage = viewGroup;
        contentPage.setVisibility(View.GONE);
    }

    protected void initContentPage(int viewId){
        contentPage = (ViewGroup)super.findViewById(viewId);
        contentPage.setVisibility(View.GONE);
    }

    protected void showContentPage(){
        contentPage.setVisibility(View.VISIBLE);
    }

    protected void showLoadingPage(){
        loadingPage.setVisibility(View.VISIBLE);
    }

    protected void showErrorPage(){
        errorPage.setVisibility(View.VISIBLE);
    }

    protected void dismissLoadingPage(){
        loadingPage.setVisibility(View.GONE);
    }

    protected void dismissErrorPage(){
        errorPage.setVisibility(View.GONE);
    }

    /**
     * Searched only inside the error pane, so the retry view must belong to that layout.
     */
    public View getRetryButton(){
        return errorPage.findViewById(R.id.temp_btn_retry_UyTextView);
    }

    public View getRetryButton(int viewId){
        return errorPage.findViewById(viewId);
    }
}
