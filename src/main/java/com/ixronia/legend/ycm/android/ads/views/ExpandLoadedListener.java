/*
 * Completes an MRAID expand once the expanded ad view has loaded its page. It checks that the
 * handler's context is a live Activity, then marks the expanded view's MRAID state as expanded and
 * fires the change event. Next it shows the content in an ExpandWebDialog, reusing one that is
 * already showing, and finally lets the handler update orientation. Any failure, including a
 * non-Activity or finishing context, is printed and ends the sequence with no dialog change.
 */
package com.ixronia.legend.ycm.android.ads.views;

import android.app.Activity;

import com.ixronia.legend.ycm.android.ads.conListener.AdWebViewLoadedListener;
import com.ixronia.legend.ycm.android.ads.util.EnumUtil;
import com.ixronia.legend.ycm.android.ads.util.LogUtil;

/**
 * Expand加载完毕监听事件类
 * @desc ExpandLoadedListener
 */
final class ExpandLoadedListener implements AdWebViewLoadedListener {
    /** ExpandTask对象 */
    private ExpandTask expandTask;

    /**
     *
     * 构造函数
     * @param expandTask expandTask对象
     */
    ExpandLoadedListener(ExpandTask expandTask) {
        this.expandTask = expandTask;
    }

    @Override
    public final void onWebViewLoadFinished() {
        try {
            // A dialog needs a running Activity window, so both checks throw into the catch below
            // instead of trying to show it.
            if(expandTask.params.handler.mContext instanceof Activity) {
                if(((Activity) expandTask.params.handler.mContext).isFinishing()) {
                    // 添加错误日志
                    LogUtil.addErrorLog("mcontext instanceof Activity is finishing");
                    throw new Exception("mcontext instanceof Activity is finishing");
                }
            } else {
                // 添加错误日志
                LogUtil.addErrorLog("context must instanceof Activity");
                throw new Exception("context must instanceof Activity");
            }
            // 设置MRAID状态为expanded
            expandTask.params.handler.expandedAdView.getMraidInterface().setState(EnumUtil.STATES.expanded);
            expandTask.params.handler.expandedAdView.getMraidInterface().fireStateChangeEvent(EnumUtil.STATES.expanded);// 触发状态改变事件
            // A dialog that is already visible only gets the new options, so a second expand does
            // not stack another dialog.
            if(expandTask.params.handler.exPandDialog != null && expandTask.params.handler.exPandDialog.isShowing()) {
                // 设置对话框选项
                expandTask.params.handler.exPandDialog.setDialogOptions(expandTask.params.options);
            } else {
                // 实例化对话框
                expandTask.params.handler.exPandDialog = new ExpandWebDialog(expandTask.params.handler.mContext, expandTask.params.handler.expandedAdView, expandTask.params.options);
                expandTask.params.handler.exPandDialog.setDialogOptions(expandTask.params.options);
                expandTask.params.handler.exPandDialog.show();
            }
            expandTask.params.handler.updateOrientation();
        } catch(Exception e) {
            // 打印错误日志
            e.printStackTrace();
        }
    }
}
