/*
 * Click listener that keeps a context, a file name constant and a public static image path shared
 * by all instances.
 */
package com.lantafen.meshrep.appmarket.Listeners;

import android.content.Context;
import android.view.View;

public class ShareOnClickListener implements View.OnClickListener{
    private static final String FILE_NAME = "/mainpic.jpg";
    public static String TEST_IMAGE;
    private int orientation;
    private Context context = null;

    public ShareOnClickListener(Context context){
        this.context = context;
    }
    @Override
    public void onClick(View v) {
    }
}
