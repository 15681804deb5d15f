/*
 * OK-button handler for the JavaScript alert dialog: confirming the JsResult lets the page
 * continue past alert(). The client argument is not stored.
 */
package com.ixronia.legend.ycm.android.ads.views;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * JS警告点击监听事件类
 * @desc JsAlertClickListener
 */
final class JsAlertClickListener implements DialogInterface.OnClickListener {
    private JsResult result;

    /**
     * 构造函数
     * @param client AdWebChromeClient对象
     * @param result JsResult
     */
    JsAlertClickListener(AdWebChromeClient client, JsResult result) {
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // 确认JS警告结果
        result.confirm();
    }
}
