/*
 * ScrollView subclass whose only constructor passes the context to ScrollView.
 */
package com.lantafen.meshrep.appmarket.AdView;

import android.content.Context;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
    public CustomScrollView(Context context) {
        super(context);
    }
}
