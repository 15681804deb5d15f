/*
 * Starts video playback once the player is prepared, hides the cache view and resumes from the
 * saved position.
 */
package com.ixronia.legend.ycm.android.ads.views;

import android.media.MediaPlayer;
import android.view.View;

import com.ixronia.legend.ycm.android.ads.util.LogUtil;

/**
 * 视频准备监听事件监听类
 * @desc VideoPreparedListener
 */
final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    /** AdVideoDialogPlayer对象 */
    private AdVideoDialogPlayer player;

    /**
     * 构造函数
     * @param player AdVideoDialogPlayer
     */
    VideoPreparedListener(AdVideoDialogPlayer player) {
        this.player = player;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        if(this.player.mediaPlayer != null) {
            // 获取MediaPlayer播放内容的原宽度
            int vw = this.player.mediaPlayer.getVideoWidth();
            // 获取MediaPlayer播放内容的原高度
            int vh = this.player.mediaPlayer.getVideoHeight();
            // 原宽度或原高度为0，则不开始播放
            if(vh == 0 || vw == 0) {
                // A zero width or height leaves playback stopped and the cache view visible.
                return;
            }
            LogUtil.addLog("开始播放 mSeek = " + this.player.mSeek);
            // 开始播放
            mp.start();
            this.player.cacheView.setVisibility(View.GONE);
            // mSeek is the position VideoSurfaceCallback2 saved when the surface went away; zero
            // means play from the start.
            if(this.player.mSeek > 0) {
                mp.seekTo(this.player.mSeek);
            }
        }
    }
}
