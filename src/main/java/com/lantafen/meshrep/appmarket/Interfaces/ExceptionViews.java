package com.lantafen.meshrep.appmarket.Interfaces;

import android.view.View;
import android.view.ViewGroup;

/**
 * Used to init layout's exception views
 */
public interface ExceptionViews {
    //init main exceptions
    void initException(ViewGroup layout);
    /**
     * Each init method comes in two forms, one taking a view and one taking a layout resource id.
     */
    void initException(int resId);
    //init  contentPage
    void initContentPage(View contentView);
    void initContentPage(int resId);
    //Dismiss loading page
    void dimissLoadingPage();
    //showContentPage
    void showContentPage();
    //DimissContentPage
    void dimissContentPage();
    //showLoadingPage
    void showLoadingPage();
    //showErrorPage
    void showErrorPage();
    //showSearchPage
    void showSearchPage();
    //initSearchPage
    void initSearchPage(int resId);
    void initSearchPage(View searchView);
    //dismiss Error Page and get the retry button
    void dimissErrorPage();
    /**
     * Both forms return the retry button on the error page.
     */
    View getRetryButton(int resId);
    View getRetryButton();

    void dismissSearchPage();
}
