/*
 * Shows a centered modal message with a confirm button and a cancel button, loading its style,
 * layout and view ids by name through ResourcesUtil. Callers set the message, button texts, cancel
 * visibility and a GameDialogListener before showing it. The same dialog handles both button
 * clicks: both close it, and only confirm notifies the listener.
 */
package com.cyveto.game.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyveto.game.sdk.util.ResourcesUtil;

public class CxAlertDailog extends Dialog implements android.view.View.OnClickListener {

    private LinearLayout buttonLayout;
    private TextView messageTextView;
    private Button cancelBtn;
    private Button commitBtn;
    private GameDialogListener listener;

    public CxAlertDailog(Context context) {
        super(context, ResourcesUtil.getStyleId(context, "ProgressDialog"));
        setContentView(ResourcesUtil.getLayoutId(context, "game_dialog"));
        getWindow().getAttributes().gravity = Gravity.CENTER;
        // Both buttons are looked up inside this container, so the game_dialog layout must nest
        // them under game_dialog_layout.
        buttonLayout = (LinearLayout) findViewById(ResourcesUtil.getViewID(context, "game_dialog_layout"));
        messageTextView = (TextView) findViewById(ResourcesUtil.getViewID(context, "dialog_message"));
        commitBtn = (Button) buttonLayout.findViewById(ResourcesUtil.getViewID(context, "sure"));
        commitBtn.setOnClickListener(this);
        cancelBtn = (Button) buttonLayout.findViewById(ResourcesUtil.getViewID(context, "cancel"));
        cancelBtn.setOnClickListener(this);
    }

    public void setMessage(String message) {
        messageTextView.setText(message);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden cancel button takes no space and confirm can use the
     * freed room.
     */
    public void setCancelButtonShow(boolean isShow) {
        if (isShow) {
            cancelBtn.setVisibility(View.VISIBLE);
        } else {
            cancelBtn.setVisibility(View.GONE);
        }
    }

    public void setCancelButtonMsg(String msg) {
        cancelBtn.setText(msg);
    }

    public void setCommitButtonMsg(String msg) {
        commitBtn.setText(msg);
    }


    public void setDialogListener(GameDialogListener listener) {
        this.listener = listener;
    }

    public interface GameDialogListener {
        void onclick();
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by view id; the dialog is dismissed before the listener runs, and
        // a null listener just closes it.
        if (v.getId() == commitBtn.getId()) {
            dismiss();
            if (listener != null) {
                listener.onclick();
            }
        }
        // Cancel only dismisses and never reaches the listener.
        if (v.getId() == cancelBtn.getId()) {
            dismiss();
        }
    }
}
