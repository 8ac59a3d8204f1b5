/*
 * Gives each subclass a context and its own new BaseDialog.Builder; the subclass fills that
 * builder and turns it into a Dialog in build().
 */
package com.lantafen.LantafenDialogBuilder;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the app's dialog builders: a subclass fills mBuilder in build() and returns its dialog.
 */
public abstract class DialogBuilder {

    protected Context mContext;
    protected BaseDialog.Builder mBuilder;

    public DialogBuilder(Context context) {
        mContext = context;
        mBuilder = new BaseDialog.Builder(context);
    }

    public abstract Dialog build();

    /**
     * The answer of a two-button dialog.
     */
    public interface OnResult {
        void onOk();

        void onCancel();
    }
}
