/*
 * String constants that address activities by class name and match the download provider's state
 * broadcast; as interface fields they are implicitly public, static and final.
 */
package com.lantafen.meshrep.appmarket.IntentFilters;

/**
 * Fully qualified activity class names and one broadcast action. Each must match its target
 * exactly, so renaming a class means changing its string here. Two entries are in the
 * com.lantafen.providers.downloads package, not the app package.
 */
public interface IntentFilters {
    String MAINPAGE_ACTIVITY = "com.lantafen.meshrep.appmarket.Activities.MainPageActivity";
    /**
     * The action of the download state broadcast; a receiver's intent filter must use this exact
     * string to receive it.
     */
    String DOWNLOADRECEIVER_STATE_ACTION="com.lantafen.providers.downloads.DownloadProvider.DOWN_STATE_INTENT";
    String UPDATE_LIST_ACTIVITY="com.lantafen.meshrep.appmarket.Activities.UpdateListActivity";
    String INSTALLED_LIST_ACTIVITY="com.lantafen.meshrep.appmarket.Activities.InstalledAppList";
    String SETTINGS_ACTIVITY="com.lantafen.meshrep.appmarket.Activities.SettingsActivity";
    String SEARCHPAGE_ACTIVITY="com.lantafen.meshrep.appmarket.Activities.SearchPageActivity";
    String CONTENTPAGE_ACTIVITY="com.lantafen.meshrep.appmarket.Activities.AppContentActivity";
    /**
     * A download list screen in the providers package, not an activity of this app.
     */
    String DOWNLOAD_LIST_ACTIVITY="com.lantafen.providers.downloads.ui.DownloadList";
    String CLASSPAGE_ACTIVITY="com.lantafen.meshrep.appmarket.Activities.ClassPageActivity";
    String MAIN_PAGE_MORE_PAGE_ACTIVITY="com.lantafen.meshrep.appmarket.Activities.MorePageActivity";
    String USER_ACTIVITY="com.lantafen.meshrep.appmarket.Activities.UserActivity";
    String LOGIN_ACTIVITY="com.lantafen.meshrep.appmarket.Activities.LoginActivity";
    String REGISTER_ACTIVITY="com.lantafen.meshrep.appmarket.Activities.RegisterActivity";
    String FEEDBACK_ACTIVITY="com.lantafen.meshrep.appmarket.Activities.FeedBack";
    String FEEDBACK_BROWSER_ACTIVITY="com.lantafen.meshrep.appmarket.Activities.FeedBackBrowser";
    String CONTROL_PAGE_ACTIVITY="com.lantafen.meshrep.appmarket.Activities.ControlPageActivity";
    String ADVIEW_ACTIVITY="com.lantafen.meshrep.appmarket.Activities.AdViewActivity";
    String ABOUT_PAGE_ACTIVITY="com.lantafen.meshrep.appmarket.Activities.AboutPageActivity";
    String MEDIA_ACTIVITY="com.lantafen.meshrep.appmarket.Activities.MediaActivity";
    String THEME_ACTIVITY="com.lantafen.meshrep.appmarket.Activities.ThemeActivity";
}
