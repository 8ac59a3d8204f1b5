package com.lantafen.meshrep.appmarket.Listeners;

import android.app.Activity;
import android.view.View;

/**
 * Back button Click Listener
 * click back finishes the activity of the view
 */
public class BackClickOnClickListener implements View.OnClickListener {
	
	/**
	 * OnClick button
	 * finishes the activity hosting the View
	 */
	@Override
	public void onClick(View v) {
		// The view's context must be the Activity itself; any other context makes this cast throw
		// ClassCastException.
		Activity context = (Activity)v.getContext();
		if(context!=null){
			context.finish();
		}
	}

}
