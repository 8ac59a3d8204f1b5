/*
 * Fills the inherited BaseDialog.Builder with a message view, a cancel button and a confirm
 * button, then connects both buttons and the back key to the OnResult. Cancel goes through
 * Dialog.cancel, so it reaches onCancel through the same cancel listener as back does. Confirm
 * dismisses, which does not fire that listener, and then calls onOk.
 */
package com.lantafen.LantafenDialogBuilder.Widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lantafen.LantafenDialogBuilder.DialogBuilder;
import com.lantafen.meshrep.appmarket.R;

/**
 * A message dialog with cancel and confirm buttons; either button dismisses it and tells the
 * OnResult, and so does cancelling it with back.
 */
public class MsgDialogBuilder extends DialogBuilder {

    private CharSequence mTitle;
    private CharSequence mMsg;
    private OnResult mOnResult;

    public MsgDialogBuilder(Context context) {
        super(context);
    }

    public void setTitle(CharSequence title) {
        mTitle = title;
    }

    public void setMsg(CharSequence msg) {
        mMsg = msg;
    }

    public void setOnResult(OnResult onResult) {
        mOnResult = onResult;
    }

    @Override
    public Dialog build() {
        View content = LayoutInflater.from(mContext).inflate(R.layout.dialog_msg_content, null);
        ((TextView) content.findViewById(R.id.sdl__message)).setText(mMsg);
        mBuilder.setTitle(mTitle);
        mBuilder.setContentView(content);
        // One-slot holder: the click listeners are made before the dialog exists and can only
        // capture final locals, so they read the dialog from here after create() has filled it.
        final Dialog[] dialog = new Dialog[1];
        mBuilder.addButton(mContext.getString(R.string.dialog_text_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog[0].cancel();
            }
        });
        mBuilder.addButton(mContext.getString(R.string.dialog_text_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog[0].dismiss();
                // The result listener is optional; without one, the buttons only close the dialog.
                if (mOnResult != null) {
                    mOnResult.onOk();
                }
            }
        });
        dialog[0] = mBuilder.create();
        dialog[0].setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (mOnResult != null) {
                    mOnResult.onCancel();
                }
            }
        });
        return dialog[0];
    }
}
