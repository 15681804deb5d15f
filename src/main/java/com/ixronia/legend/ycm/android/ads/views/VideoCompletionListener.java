/*
 * Dismisses the video dialog once playback reaches the end, logging the completion first; unlike
 * the close button, it does not check whether the dialog is showing.
 */
package com.ixronia.legend.ycm.android.ads.views;

import android.media.MediaPlayer;

import com.ixronia.legend.ycm.android.ads.util.LogUtil;

/**
 * 视频播放结束监听事件监听类
 * @desc VideoCompletionListener
 */
final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    /** AdVideoDialogPlayer对象 */
    private AdVideoDialogPlayer player;

    /**
     *
     * 构造函数
     * @param player AdVideoDialogPlayer对象
     */
    VideoCompletionListener(AdVideoDialogPlayer player) {
        this.player = player;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        LogUtil.addLog("onCompletion");
        // 销毁视频播放对话框
        this.player.dismiss();
    }
}
