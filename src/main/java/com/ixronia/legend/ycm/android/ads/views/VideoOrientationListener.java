/*
 * Watches device rotation for the video dialog player and calls its orientation handler only when
 * the configuration orientation changes.
 */
package com.ixronia.legend.ycm.android.ads.views;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * 视频旋转监听事件类
 * @desc VideoOrientationListener
 */
final class VideoOrientationListener extends OrientationEventListener {
    /** AdVideoDialogPlayer对象 */
    private AdVideoDialogPlayer player;

    /**
     *
     * 构造函数
     * @param player AdVideoDialogPlayer对象
     * @param context 上下文对象
     */
    VideoOrientationListener(AdVideoDialogPlayer player, Context context) {
        super(context);
        this.player = player;
    }

    @Override
    public final void onOrientationChanged(int orientation) {
        // The sensor angle is replaced by the configuration's portrait or landscape value, so the
        // many small angle updates reduce to one call per real change against lastOrientation.
        orientation = this.player.mContext.getResources().getConfiguration().orientation;
        if(orientation != this.player.lastOrientation) {
            synchronized(this) {
                // 保存AdVideoDialogPlayer类当前屏幕的方向参数
                this.player.lastOrientation = orientation;
                // 处理屏幕改变状态
                this.player.onOrientationChange(orientation);
            }
        }
    }
}
