/*
 * Ties playback to the video surface's lifetime. A new surface starts play through the player if
 * it is not already playing. A destroyed surface records the current position in mSeek and stops
 * the player, so VideoPreparedListener can seek back to that position later.
 */
package com.ixronia.legend.ycm.android.ads.views;

import android.view.SurfaceHolder;

/**
 * 视频表面监听事件类
 * @desc VideoSurfaceCallback2
 */
final class VideoSurfaceCallback2 implements SurfaceHolder.Callback {
    /** AdVideoDialogPlayer对象 */
    private AdVideoDialogPlayer player;

    /**
     * 构造函数
     * @param player AdVideoDialogPlayer对象
     */
    VideoSurfaceCallback2(AdVideoDialogPlayer player) {
        this.player = player;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        if(player.mediaPlayer != null && !player.mediaPlayer.isPlaying()) {
            // 播放视频
            player.play(holder);
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        if(player.mediaPlayer != null && player.mediaPlayer.isPlaying()) {
            // 获取播放媒体的当前的播放时长
            player.mSeek = player.mediaPlayer.getCurrentPosition();
            // 停止播放
            player.mediaPlayer.stop();
        }
    }
}
