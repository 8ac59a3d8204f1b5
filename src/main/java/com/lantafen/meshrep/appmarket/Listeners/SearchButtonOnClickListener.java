/*
 * Click handler that opens the activity registered for the search page action, using the context
 * given at construction.
 */
package com.lantafen.meshrep.appmarket.Listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

public class SearchButtonOnClickListener implements View.OnClickListener{

    private Context context = null;
    public SearchButtonOnClickListener(Context context){
        this.context = context;
    }
    @Override
    public void onClick(View v) {
        // This is an implicit intent by action string. If no activity declares that action,
        // startActivity throws ActivityNotFoundException.
        Intent intent = new Intent("com.lantafen.meshrep.appmarket.SearchPageActivity");
        context.startActivity(intent);
    }
}
