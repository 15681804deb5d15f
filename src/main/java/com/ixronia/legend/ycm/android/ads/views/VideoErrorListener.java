/*
 * Handles a MediaPlayer error by logging it and dismissing the video dialog.
 */
package com.ixronia.legend.ycm.android.ads.views;

import android.media.MediaPlayer;

import com.ixronia.legend.ycm.android.ads.util.LogUtil;

/**
 * 视频错误监听事件类
 * @desc VideoErrorListener
 */
final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    /** AdVideoDialogPlayer对象 */
    private AdVideoDialogPlayer player;

    /**
     * 构造函数
     * @param player AdVideoDialogPlayer对象
     */
    VideoErrorListener(AdVideoDialogPlayer player) {
        this.player = player;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int i, int j) {
        LogUtil.addLog("AdVideoDialogPlayer onError");
        this.player.dismiss();
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        return true;
    }
}
