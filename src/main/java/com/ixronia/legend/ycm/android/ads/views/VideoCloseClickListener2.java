/*
 * Close button handler for the video dialog; it dismisses the player only while it is showing, so
 * taps after closing do nothing.
 */
package com.ixronia.legend.ycm.android.ads.views;

import android.view.View;

/**
 * 视频播放关闭点击监听事件类
 * @desc VideoCloseClickListener2
 */
final class VideoCloseClickListener2 implements View.OnClickListener {
    /** AdVideoDialogPlayer对象 */
    private AdVideoDialogPlayer player;

    /**
     * 构造函数
     * @param player AdVideoDialogPlayer对象
     */
    VideoCloseClickListener2(AdVideoDialogPlayer player) {
        this.player = player;
    }

    @Override
    public final void onClick(View v) {
        if(player.isShowing()) {
            // 销毁视频播放对话框
            player.dismiss();
        }
    }
}
