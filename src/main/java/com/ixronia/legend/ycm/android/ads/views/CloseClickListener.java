/*
 * Click handler that closes the expanded MRAID ad by calling close on the MRAID interface of the
 * AdMessageHandler passed in.
 */
package com.ixronia.legend.ycm.android.ads.views;

import android.view.View;

/**
 * 关闭点击事件监听类
 * @desc CloseClickListener
 */
final class CloseClickListener implements View.OnClickListener {
    /** AdMessageHandler对象 */
    private AdMessageHandler handler;

    /**
     * 构造函数
     * @param handler AdMessageHandler对象
     */
    CloseClickListener(AdMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View v) {
        // 关闭扩展广告
        handler.mraidInterface.close();
    }
}
