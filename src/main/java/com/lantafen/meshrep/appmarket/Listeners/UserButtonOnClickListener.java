/*
 * Click handler that opens the activity registered for the control page action, using the context
 * given at construction.
 */
package com.lantafen.meshrep.appmarket.Listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

public class UserButtonOnClickListener implements View.OnClickListener{

    private Context context = null;
    public UserButtonOnClickListener(Context context){
        this.context = context;
    }
    @Override
    public void onClick(View v) {
        // This is an implicit intent by action string. If no activity declares it, startActivity
        // throws ActivityNotFoundException.
        Intent intent = new Intent("com.lantafen.meshrep.appmarket.ControlPageActivity");
        context.startActivity(intent);
    }
}
