/*
 * Plain holder pairing a label and a bitmap logo with the click listener to run for them.
 */
package com.lantafen.meshrep.appmarket.OneKeyShare;

import android.graphics.Bitmap;
import android.view.View;

public class CustomerLogo {
    public String label;
    public Bitmap logo;
    public View.OnClickListener listener;
}
