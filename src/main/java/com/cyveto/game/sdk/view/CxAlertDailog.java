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
    private Button commintBtn;
    private GameDialogListener listener;

    public CxAlertDailog(Context context) {
        super(context, ResourcesUtil.getStyleId(context, "ProgressDialog"));
        setContentView(ResourcesUtil.getLayoutId(context, "game_dialog"));
        getWindow().getAttributes().gravity = Gravity.CENTER;
        buttonLayout = (LinearLayout) findViewById(ResourcesUtil.getViewID(context, "game_dialog_layout"));
        messageTextView = (TextView) findViewById(ResourcesUtil.getViewID(context, "dialog_message"));
        commintBtn = (Button) buttonLayout.findViewById(ResourcesUtil.getViewID(context, "sure"));
        commintBtn.setOnClickListener(this);
        cancelBtn = (Button) buttonLayout.findViewById(ResourcesUtil.getViewID(context, "cancel"));
        cancelBtn.setOnClickListener(this);
    }

    public void setMessage(String mssage) {
        messageTextView.setText(mssage);
    }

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
        commintBtn.setText(msg);
    }


    public void setDialogListener(GameDialogListener listener) {
        this.listener = listener;
    }

    public interface GameDialogListener {
        void onclick();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == commintBtn.getId()) {
            dismiss();
            if (listener != null) {
                listener.onclick();
            }
        }
        if (v.getId() == cancelBtn.getId()) {
            dismiss();
        }
    }
}
