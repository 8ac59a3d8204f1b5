/*
 * Opens the "more apps" page for a category when its label is tapped. The label's app id and
 * category title are passed together as a two-element array.
 */
package com.lantafen.meshrep.appmarket.Listeners;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.lantafen.meshrep.appmarket.Activities.MorePageActivity;
import com.lantafen.meshrep.appmarket.Widgets.UyTextView;

public class MainPageMoreAppsOnClickListener implements View.OnClickListener
{

    private  static  final String TAG = MainPageMoreAppsOnClickListener.class.getSimpleName();
    private  Context context = null;

    public MainPageMoreAppsOnClickListener(Context context)
    {
        this.context = context;
    }
    @Override
    public void onClick(View v)
    {
        // The cast requires the tapped view to be a UyTextView.
        UyTextView button = (UyTextView)v;
        if(button.getAppId() != null)
        {
            // The order is fixed: app id first, category title second, as
            // MorePageActivity.makeIntent receives them.
            String[] ids = {button.getAppId(),button.getCategoryTitle()};
            Intent intent  =  MorePageActivity.makeIntent("com.lantafen.meshrep.appmarket.Activities.MorePageActivity",ids);
            context.startActivity(intent);

        }
        else
        {
            // With no app id, nothing opens and only an error is logged.
            Log.e(TAG, "catogiriyening idsi quruq");
        }
    }
}
