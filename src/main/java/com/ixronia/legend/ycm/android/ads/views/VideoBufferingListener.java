/*
 * Buffering progress listener for the video dialog player that accepts the player, ignores it and
 * takes no action on updates.
 */
package com.ixronia.legend.ycm.android.ads.views;

import android.media.MediaPlayer;

/**
 * 视频缓冲进度改变监听事件类
 * @desc VideoBufferingListener
 */
final class VideoBufferingListener implements MediaPlayer.OnBufferingUpdateListener {

    /**
     * 构造函数
     * @param player AdVideoDialogPlayer
     */
	@SuppressWarnings("unused")
	VideoBufferingListener(AdVideoDialogPlayer player) {}

	@Override
    public final void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
    }
}
