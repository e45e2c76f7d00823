/*
 * Update prompt built on CxAlertDailog: it shows the new version and notes from a CheckUpdateBean
 * and routes both buttons to a CxCheckUpdateListener. The commit button reaches
 * shouldUpdateVersion through the GameDialogListener, while onClick matches the cancel view itself
 * and calls cancelUpdateVersion after the parent's handling.
 */
package com.cyveto.game.sdk.view;

import android.app.Activity;
import android.view.View;

import com.cyveto.game.sdk.bean.CheckUpdateBean;
import com.cyveto.game.sdk.listener.CxCheckUpdateListener;
import com.cyveto.game.sdk.util.ResourcesUtil;

/**
 * 发现新版本时的提示框：立即更新 / 暂不更新
 */
public class UpdateDialog extends CxAlertDailog {

    private final CxCheckUpdateListener listener;

    public UpdateDialog(Activity activity, CheckUpdateBean checkUpdate, final CxCheckUpdateListener listener) {
        super(activity);
        this.listener = listener;
        // Version and notes are joined by a newline; a null version or notes shows as the text
        // null.
        setMessage("发现新版本" + checkUpdate.getGameVersion() + "\n" + checkUpdate.getUpdateContent());
        setCommitButtonMsg("立即更新");
        setCancelButtonMsg("暂不更新");
        setDialogListener(new GameDialogListener() {
            @Override
            public void onclick() {
                listener.shouldUpdateVersion();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The parent handles the click first; cancel is then matched by the id looked up from its
        // resource name at click time.
        super.onClick(v);
        if (v.getId() == ResourcesUtil.getViewID(getContext(), "cancel")) {
            listener.cancelUpdateVersion();
        }
    }
}
