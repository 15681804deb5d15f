package com.ixronia.legend.mriad.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

/**
 * Runs the container actions that the page asks for (from the bridge's thread) on the UI thread.
 */
final class MraidMessageHandler extends Handler {
    private final LegendRMWebView view;

    MraidMessageHandler(LegendRMWebView view) {
        super(Looper.getMainLooper());
        this.view = view;
    }

    private void fireChange(String properties) {
        view.injectJavaScript("window.mogoview.fireChangeEvent({ " + properties + " });");
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle data = msg.getData();
        switch (msg.what) {
        case 1000: { // resize
            int width = data.getInt("resize_width");
            int height = data.getInt("resize_height");
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = width;
            params.height = height;
            view.requestLayout();
            view.viewState = LegendRMWebView.ViewState.RESIZED;
            if (view.listener != null) {
                view.listener.onResize();
            }
            fireChange("state: 'resized', size: { width: " + (int) (width / view.density) + ", height: "
                    + (int) (height / view.density) + "}");
            break;
        }
        case 1001: // close
            if (view.viewState == LegendRMWebView.ViewState.EXPANDED) {
                view.closeExpanded();
            } else if (view.viewState == LegendRMWebView.ViewState.RESIZED) {
                view.closeResized();
            } else {
                LegendRMWebView.notifyDefaultClose(view);
            }
            break;
        case 1002: // hide
            view.setVisibility(View.INVISIBLE);
            view.viewState = LegendRMWebView.ViewState.HIDDEN;
            fireChange("state: 'hidden'");
            break;
        case 1003: // show
            view.setVisibility(View.VISIBLE);
            view.viewState = LegendRMWebView.ViewState.DEFAULT;
            fireChange("state: 'default'");
            break;
        case 1004: // expand
            LegendRMWebView.doExpand(view, data);
            break;
        case 1005: // expanded contents put back
            LegendRMWebView.clearAdStop(view, false, true);
            if (view.listener != null) {
                view.listener.onExpandClose();
            }
            break;
        case 1007:
            view.playVideoImpl(data);
            break;
        case 1008:
            view.playAudioImpl(data);
            break;
        case 1009: // error
            view.injectJavaScript("window.mogoview.fireErrorEvent(" + org.json.JSONObject.quote(data.getString("message"))
                    + ", " + org.json.JSONObject.quote(data.getString("action")) + ");");
            break;
        case 1010:
            view.hideVideoImpl();
            break;
        case 1011:
            view.pauseVideoImpl();
            break;
        case 1012:
            view.showVideoImpl();
            break;
        default:
            break;
        }
        super.handleMessage(msg);
    }
}
