/*
 * Loading dialog whose style and layout are looked up by name through ResourcesUtil; setMessage
 * writes into the layout's progress_message view, which must be a TextView for its cast to work.
 */
package com.cyveto.game.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.cyveto.game.sdk.util.ResourcesUtil;

public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context) {
        super(context, ResourcesUtil.getStyleId(context, "ProgressDialog"));
        // The content view is set in the constructor, so setMessage can find progress_message as
        // soon as createDialog returns, before the dialog is shown.
        setContentView(ResourcesUtil.getLayoutId(context, "progress_dialog"));
    }

    /**
     * 创建加载对话框
     */
    public static ProgressDialog createDialog(Context context) {
        return new ProgressDialog(context);
    }

    /**
     * 设置加载提示文字
     */
    public void setMessage(String message) {
        ((TextView) findViewById(ResourcesUtil.getViewID(getContext(), "progress_message"))).setText(message);
    }

}
