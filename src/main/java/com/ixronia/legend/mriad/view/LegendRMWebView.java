/*
 * A WebView that hosts a rich-media ad page and carries out the page's requests: expanding over
 * the activity's content, resizing, closing, and playing audio or video. Public request methods
 * such as expand, close and playVideo only pack their arguments into a Message for the handler,
 * while doExpand and the *Impl methods do the view work. Expansion moves the view from its parent
 * into a full-screen layer under android.R.id.content and leaves a placeholder with id 100, which
 * resetContents uses to put the view back at childIndex. Each state change is reported to the page
 * by injecting a fireChangeEvent call. Playback and expansion each set a stop flag, and the
 * combined value of the two flags drives onAdStart and onAdStop.
 */
package com.ixronia.legend.mriad.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ixronia.legend.mriad.controller.LegendController;
import com.ixronia.legend.mriad.controller.LegendUtilityController;
import com.ixronia.legend.mriad.util.LegendPlayer;
import com.ixronia.legend.mriad.util.LegendRMUtils;
import com.ixronia.legend.util.L;
import com.ixronia.legend.util.LegendUtilTool;

import java.io.InputStream;

public class LegendRMWebView extends WebView {
    /**
     * Bundle keys shared by the request methods and by the methods that unpack those bundles.
     */
    final static public String PLAYER_PROPERTIES = "player_properties";
    final static public String ACTION_KEY = "action";
    final static public String EXPAND_URL = "expand_url";
    final static public String DIMENSIONS = "expand_dimensions";

    /**
     * Static, so one player is shared by every instance; createPlayer and onDetachedFromWindow
     * release it no matter which view created it.
     */
    static private LegendPlayer player;

    LegendRmViewListener listener;

    /**
     * The view's position in its parent before expanding; doExpand sets it and resetContents
     * reinserts the view there.
     */
    int childIndex;
    /**
     * Set on the first attach, so originalWidth and originalHeight are captured only once, even
     * when expansion re-attaches the view elsewhere.
     */
    private boolean sizeCaptured;
    /**
     * Separate stop flags for expansion and media playback; the ad counts as stopped while either
     * one is true.
     */
    private boolean expandStopped = false;
    private boolean playStopped = false;
    /**
     * Both must be true before onRmAndAdRead reports success.
     */
    private boolean pageFinished = false;
    private boolean adRead = false;

    private int originalWidth;
    private int originalHeight;
    /**
     * Pixels per density-independent unit, read in initView; sizes sent to the page are divided by
     * it.
     */
    float density;
    /**
     * Public requests are posted here as messages with codes 1000 to 1012 instead of touching
     * views directly.
     */
    private Handler handler = new MraidMessageHandler(this);
    LegendUtilityController utilityController;
    int defaultWidth;
    int defaultHeight;

    /**
     * The last properties passed to sendProperties; null until then, which makes getUseCustomClose
     * answer false.
     */
    private LegendController.Properties properties = null;
    private String mogoBridge;
    private String mraid;

    private WebViewClient webViewClient = new LegendRmWebViewClient(this);
    private WebChromeClient chromeClient = new MraidWebChromeClient(this);

    /**
     * doExpand sets EXPANDED, and closeExpanded and closeResized set DEFAULT again; clearView
     * checks this value to undo either state.
     */
    ViewState viewState = ViewState.DEFAULT;

    String placementType = "inline";
    boolean useFullDisplay = true;

    public LegendRMWebView(Context context, boolean useFullDisplay) {
        super(context);
        this.useFullDisplay = useFullDisplay;
        initView();
    }

    /**
     * 记录播放或展开的停止状态，整体状态改变时通知监听器
     *
     * @param ori   新的停止标记
     * @param isAdd true 表示展开状态，false 表示播放状态
     */
    final void updateAdState(boolean ori, boolean isAdd) {
        L.d("AdsMOGO SDK", "mark:" + ori + " isExpand:" + isAdd + ",beforeState playStop:"
                + playStopped + " expandStop:" + expandStopped);
        // The combined state before the change decides whether a callback is due, so callbacks
        // fire only on transitions. Example: with playback already stopped, setting expandStopped
        // fires nothing; clearing only playStopped afterwards also fires nothing, because
        // expansion keeps the ad stopped; clearing both fires onAdStart once.
        boolean beforeState = playStopped || expandStopped;
        if (isAdd) {
            expandStopped = ori;
        } else {
            playStopped = ori;
        }
        if (playStopped || expandStopped) {
            if (!beforeState && listener != null) {
                L.d("AdsMOGO SDK", "RM onAdStop");
                listener.onAdStop();
            }
        } else {
            if (beforeState && listener != null) {
                L.d("AdsMOGO SDK", "RM onAdStart");
                listener.onAdStart();
            }
        }
        L.d("AdsMOGO SDK", "newState playStop:" + playStopped + " expandStop:"
                + expandStopped);
    }

    public LegendRMWebView(Context context, LegendRmViewListener mogoRmListener,
            boolean useFullDisplay) {
        super(context);
        this.useFullDisplay = useFullDisplay;
        setMogoRmListener(mogoRmListener);
        initView();
    }

    /**
     * Runs the expansion from a bundle built by expand, reading the same three keys. A valid URL
     * is loaded first. Only when the view has a parent is it swapped for a placeholder and
     * re-added inside a full-screen RelativeLayout over the activity content; without a parent no
     * layer is built, the state stays unchanged and no event is sent.
     */
    static void doExpand(LegendRMWebView view, Bundle data) {
        LegendController.Dimensions dimensions = (LegendController.Dimensions) data.getParcelable(DIMENSIONS);
        String url = data.getString(EXPAND_URL);
        LegendController.Properties props = (LegendController.Properties) data.getParcelable("expand_properties");
        if (URLUtil.isValidUrl(url)) {
            view.loadUrl(url);
        }

        FrameLayout content = (FrameLayout) view.getRootView().findViewById(
                android.R.id.content);
        ViewGroup parent = (ViewGroup) view.getParent();
        RelativeLayout expandedBg;
        if (parent == null) {
            expandedBg = null;
        } else {
            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(dimensions.w,
                    dimensions.h);
            int count = parent.getChildCount();
            int index;
            // The empty loop only counts up to the view's position in its parent.
            for (index = 0; index < count && parent.getChildAt(index) != view; index++) {
            }
            view.childIndex = index;

            // 占位视图，收起时据此放回原位置
            FrameLayout placeholder = new FrameLayout(view.getContext());
            // resetContents finds the placeholder through the root view by id 100; the placeholder
            // takes the view's current size so the parent's layout does not shift.
            placeholder.setId(100);
            parent.addView(placeholder, index, new ViewGroup.LayoutParams(view.getWidth(),
                    view.getHeight()));
            // The view must leave its parent before it can be added to expandedBg, because a View
            // has at most one parent.
            parent.removeView(view);

            expandedBg = new RelativeLayout(view.getContext());
            expandedBg.setOnTouchListener(new ExpandedTouchBlocker(view));
            FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            // resetContents looks up id 101 to tear this layer down.
            expandedBg.setId(101);
            // Top and left padding place the ad at dimensions.x and dimensions.y inside the
            // full-screen layer.
            expandedBg.setPadding(dimensions.x, dimensions.y, 0, 0);
            expandedBg.addView(view, adParams);
            content.addView(expandedBg, bgParams);
        }

        if (expandedBg != null) {
            // Example: a bgOpacity of 0.5 gives (int) 127.5 = 127, so 0x7F goes into the alpha
            // byte of bgColor.
            if (props.useBG) {
                // 透明度放在颜色的最高字节
                expandedBg.setBackgroundColor(props.bgColor
                        | ((int) (props.bgOpacity * 255.0F) << 24));
            }
            if (!props.useCustomClose) {
                // The close button image is looked up first as a classpath resource and then in
                // the app's assets; if neither is found, no close button is added.
                InputStream in = view.getClass().getResourceAsStream(
                        "/com/ixronia/legend/assets/adsmogo_rm_closeBtn.png");
                if (in == null) {
                    in = LegendUtilTool.openAssetStream(view.getContext(), "webview_bar_bgimg.png");
                }
                if (in != null) {
                    BitmapDrawable closeDrawable = new BitmapDrawable(in);
                    try {
                        // The BitmapDrawable constructor decodes the stream, so the stream can be
                        // closed before the drawable is used.
                        in.close();
                    } catch (Exception e) {
                        // 关闭失败可忽略
                    }
                    Button closeButton = new Button(view.getContext());
                    closeButton.setOnClickListener(new CloseButtonListener(view));
                    closeButton.setBackgroundDrawable(closeDrawable);
                    Bitmap bitmap = closeDrawable.getBitmap();
                    RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
                            bitmap.getWidth(), bitmap.getHeight());
                    // The button is pinned to the layer's top-right corner and sized to the
                    // bitmap's pixel dimensions.
                    closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    expandedBg.addView(closeButton, closeParams);
                }
            }

            // The size goes to the page in density-independent units: 480 by 800 pixels at density
            // 1.5 becomes 320 by 533 after truncation.
            String webviewResponse = "window.mogoview.fireChangeEvent({ state: 'expanded', size: { width: "
                    + (int) (dimensions.w / view.density) + ", height: "
                    + (int) (dimensions.h / view.density) + "} });";
            L.d("AdsMOGO SDK", "doExpand: injection: " + webviewResponse);
            view.injectJavaScript(webviewResponse);
            // Sets the expansion stop flag, which fires onAdStop unless playback had already
            // stopped the ad.
            view.updateAdState(true, true);
            if (view.listener != null) {
                view.listener.onExpand();
            }
            view.viewState = ViewState.EXPANDED;
        }
    }

    // mark 未被使用，总是清除对应的停止标记
    static void clearAdStop(LegendRMWebView view, boolean mark, boolean isExpand) {
        // Clearing this flag fires onAdStart if the other flag is also clear.
        view.updateAdState(false, isExpand);
    }

    static void notifyDefaultClose(LegendRMWebView view) {
        if (view.listener != null) {
            view.listener.onDefaultClose();
        }
    }

    private void initView() {
        setScrollContainer(false);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        // A transparent background means only the ad content is drawn over the host layout.
        setBackgroundColor(Color.TRANSPARENT);
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);
        density = metrics.density;
        utilityController = new LegendUtilityController(this, getContext());
        getSettings().setJavaScriptEnabled(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Page scripts reach utilityController under this name; calls work only because JavaScript
        // is enabled on the line above.
        addJavascriptInterface(utilityController, "ADSMOGOSendControllerBridge");
        setWebViewClient(webViewClient);
        setWebChromeClient(chromeClient);
    }

    /**
     * Returns a resized view to its default state. The listener is told first, then the page
     * receives the default size, and then the layout params captured on the first attach are
     * restored.
     */
    final void closeResized() {
        if (listener != null) {
            listener.onResizeClose();
        }
        String webviewResponse = "window.mogoview.fireChangeEvent({ state: 'default', size: { width: "
                + defaultWidth + ", height: " + defaultHeight + "}});";
        L.d("AdsMOGO SDK", "closeResized: injection: " + webviewResponse);
        injectJavaScript(webviewResponse);
        restoreLayout();
        viewState = ViewState.DEFAULT;
    }

    private void restoreLayout() {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Without a captured size the params stay as they are, and only visibility and layout are
        // reset.
        if (sizeCaptured) {
            params.height = originalHeight;
            params.width = originalWidth;
        }

        setVisibility(VISIBLE);
        // Needed because the params object is edited in place, and that alone does not request a
        // new layout.
        requestLayout();
    }

    @Override
    public void clearView() {
        // Any expanded or resized state is undone first, so the view is back in its original
        // parent before the controller cleanup calls and the content is cleared.
        if (viewState == ViewState.EXPANDED) {
            closeExpanded();
        } else if (viewState == ViewState.RESIZED) {
            closeResized();
        }
        this.invalidate();
        utilityController.deleteOldAds();
        utilityController.stopAllListeners();
        restoreLayout();
        super.clearView();
    }

    /**
     * Like the other request methods, this only queues a message; the close itself happens when
     * the handler processes it.
     */
    public void close() {
        handler.sendEmptyMessage(1001); // close
    }

    public void expand(LegendController.Dimensions dimensions, String URLString,
            LegendController.Properties newProps) {
        // Packs the same keys that doExpand reads; the expansion runs when the handler processes
        // message 1004.
        Message msg = handler.obtainMessage(1004); // expand
        Bundle b = new Bundle();
        b.putParcelable(DIMENSIONS, dimensions);
        b.putString(EXPAND_URL, URLString);
        b.putParcelable("expand_properties", newProps);
        msg.setData(b);
        handler.sendMessage(msg);
    }

    public String getMOGO_BRIDGE() {
        return mogoBridge;
    }

    public String getMRAID() {
        return mraid;
    }

    public String getSize() {
        if (getWidth() == 0) {
            // not laid out yet: the default size taken at page finish
            return "{ width: " + defaultWidth + ", height: " + defaultHeight + "}";
        }
        // Reports density-independent units: 720 by 100 pixels at density 2 gives width 360 and
        // height 50.
        return "{ width: " + (int) (getWidth() / density) + ", height: "
                + (int) (getHeight() / density) + "}";
    }

    public String getState() {
        // For example, LEFT_BEHIND becomes "left_behind".
        return viewState.toString().toLowerCase();
    }

    public boolean getUseCustomClose() {
        if (properties != null) {
            return properties.useCustomClose;
        } else {
            return false;
        }
    }

    public void hide() {
        handler.sendEmptyMessage(1002); // hide
    }

    public void hideVideo() {
        Message msg = handler.obtainMessage(1010); // hide video
        handler.sendMessage(msg);
    }

    public void hideVideoImpl() {
        // The video container is found by id 102, as set in playVideoImpl; the playback stop flag
        // is cleared even when no container is found.
        RelativeLayout rl = (RelativeLayout) getRootView().findViewById(102);
        updateAdState(false, false);
        if (rl != null) {
            rl.setVisibility(View.GONE);
        }
    }

    public void injectJavaScript(String string) {
        L.d("AdsMOGO SDK", "RMWebView injectJavaScript:" + string);
        if (string != null) {
            try {
                // Loading a javascript: URL runs the string in the current page; null input is
                // ignored.
                loadUrl("javascript:" + string);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Puts the view back in its original place, tells the page it is in the default state at
     * defaultWidth by defaultHeight, then queues message 1005 and makes the view visible again.
     */
    protected final synchronized void closeExpanded() {
        resetContents();
        String webviewResponse = "window.mogoview.fireChangeEvent({ state: 'default', size: { width: "
                + defaultWidth + ", height: " + defaultHeight + "}});";
        L.d("AdsMOGO SDK", "closeExpanded: injection: " + webviewResponse);
        injectJavaScript(webviewResponse);
        viewState = ViewState.DEFAULT;

        handler.sendEmptyMessage(1005); // reset expanded contents
        setVisibility(VISIBLE);
    }

    public boolean isExpanded() {
        return viewState == ViewState.EXPANDED;
    }

    @Override
    protected void onAttachedToWindow() {
        // Only the first attach records the size. Later attaches, such as after doExpand moves the
        // view into its layer, would otherwise overwrite it with the expanded params.
        if (!sizeCaptured) {
            ViewGroup.LayoutParams params = getLayoutParams();
            originalHeight = params.height;
            originalWidth = params.width;
            sizeCaptured = true;
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Because the player is static, detaching any instance releases it and clears it for all
        // instances.
        utilityController.stopAllListeners();
        if (player != null) {
            player.releasePlayer();
            player = null;
        }
        super.onDetachedFromWindow();
    }

    public void onRmAndAdRead(boolean isOnWebViewPageFinished) {
        L.i("AdsMOGO SDK", "RM onRmAndAdRead isOnWebViewPageFinished：" + isOnWebViewPageFinished);
        // The two reports may arrive in either order. onAdSucceed fires on the call that completes
        // the pair, and on every later call, because neither flag is reset.
        if (isOnWebViewPageFinished) {
            pageFinished = true;
        } else {
            adRead = true;
        }
        if (pageFinished && adRead && listener != null) {
            listener.onAdSucceed();
        }
    }

    public void onShowFull() {
        if (utilityController != null) {
            utilityController.onShowFull();
        }
    }

    /**
     * Any failure to start the viewer, such as no activity for the URL, is reported through
     * raiseError.
     */
    public void open(String URLString, boolean back, boolean forward, boolean refresh) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(URLString));
            getContext().startActivity(intent);
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "open err:" + e);
            raiseError("Invalid url", "open");
        }
    }

    public void openMap(String URLString, boolean fullscreen) {
        L.d("AdsMOGO SDK", "Opening Map Url " + URLString);
        // The trimmed URL is converted before use. NEW_TASK lets the intent start from a
        // non-activity context, and only ActivityNotFoundException is caught below.
        String url = LegendRMUtils.convert(URLString.trim());

        try {
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            mapIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(mapIntent);
        } catch (ActivityNotFoundException anf) {
            anf.printStackTrace();
        }
    }

    public void pauseVideo() {
        Message msg = handler.obtainMessage(1011); // pause video
        handler.sendMessage(msg);
    }

    public void pauseVideoImpl() {
        if (player != null) {
            player.pause();
        }
    }

    public void playAudio(String URLString, boolean autoPlay, boolean controls, boolean loop,
            boolean startStyleNormal, String stopStyleStr, String positionStr) {
        LegendController.PlayerProperties properties = new LegendController.PlayerProperties();
        properties.setProperties(false, autoPlay, false, loop, startStyleNormal, stopStyleStr,
                positionStr);
        Bundle b = new Bundle();
        b.putString(ACTION_KEY, ACTION.PLAY_AUDIO.toString());
        b.putString(EXPAND_URL, URLString);
        b.putParcelable(PLAYER_PROPERTIES, properties);
        Message msg = handler.obtainMessage(1008); // play audio
        msg.setData(b);
        handler.sendMessage(msg);
    }

    public void playAudioImpl(Bundle data) {
        LegendController.PlayerProperties props = (LegendController.PlayerProperties) data
                .getParcelable(PLAYER_PROPERTIES);
        String url = data.getString(EXPAND_URL);

        // createPlayer releases any previous player first; the 1x1 size keeps the audio player
        // practically invisible while it sits in the parent's hierarchy.
        LegendPlayer mp = createPlayer();
        mp.setPlayData(props, url);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(1, 1);
        mp.setLayoutParams(lp);
        ((ViewGroup) getParent()).addView(mp);
        mp.playAudio();
    }

    public void playVideo(String URLString, boolean fullscreen, boolean autoPlay, boolean audioMuted,
            boolean startStyleNormal, LegendController.Dimensions dimensions, String stopStyleStr, String positionStr) {
        Message msg = handler.obtainMessage(1007); // play video
        LegendController.PlayerProperties properties = new LegendController.PlayerProperties();

        properties.setProperties(fullscreen, autoPlay, audioMuted, false, startStyleNormal, stopStyleStr, positionStr);
        Bundle b = new Bundle();
        b.putString(EXPAND_URL, URLString);
        b.putString(ACTION_KEY, ACTION.PLAY_VIDEO.toString());
        b.putParcelable(PLAYER_PROPERTIES, properties);

        if (dimensions != null) {
            b.putParcelable(DIMENSIONS, dimensions);
        }
        L.d("AdsMOGO SDK", "properties.isFullScreen():" + properties.isFullScreen());
        // Without dimensions no message is sent and the request is dropped; playVideoImpl needs
        // the dimensions for the player's size and position.
        if (dimensions != null) {
            msg.setData(b);
            handler.sendMessage(msg);
        }
    }

    public void playVideoImpl(Bundle data) {
        LegendController.PlayerProperties props = (LegendController.PlayerProperties) data
                .getParcelable(PLAYER_PROPERTIES);
        LegendController.Dimensions dimensions = (LegendController.Dimensions) data
                .getParcelable(DIMENSIONS);
        String url = data.getString(EXPAND_URL);

        LegendPlayer mp = createPlayer();

        FrameLayout fl = new FrameLayout(getContext());

        mp.setPlayData(props, url);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dimensions.w, dimensions.h);
        mp.setLayoutParams(lp);
        fl.setLayoutParams(lp);
        fl.addView(mp);
        fl.setOnTouchListener(new BackgroundTouchBlocker(this));

        RelativeLayout rl = new RelativeLayout(getContext()); // 承载播放器的容器
        rl.setId(102);
        // The padding places the player at dimensions.x, dimensions.y inside the full-screen
        // container, as doExpand does for the ad.
        rl.setPadding(dimensions.x, dimensions.y, 0, 0);

        FrameLayout content = (FrameLayout) getRootView().findViewById(
                android.R.id.content); // 根布局

        // If the root has no content frame, nothing is shown and no stop flag is set, but the new
        // player stays in the static field until it is released.
        if (content != null) {
            content.addView(rl, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT));
            rl.addView(fl);
            mp.setListener(new VideoPlayerCloseListener(this));
            mp.playVideo();
            // Marks playback as stopping the ad, which fires onAdStop unless expansion already
            // did.
            updateAdState(true, false);
        }
    }

    private LegendPlayer createPlayer() {
        // Only one player exists at a time: the previous one is released before a new one replaces
        // it in the static field.
        if (player != null) {
            player.releasePlayer();
        }
        player = new LegendPlayer(getContext());
        return player;
    }

    public void raiseError(String message, String action) {
        // The message and action travel in the bundle under these keys for the handler.
        Message msg = handler.obtainMessage(1009); // raise error
        Bundle b = new Bundle();
        b.putString("message", message);
        b.putString("action", action);
        msg.setData(b);
        handler.sendMessage(msg);
    }

    public void removeMogoRmListener() {
        listener = null;
    }

    public void resetContents() {
        FrameLayout content = (FrameLayout) getRootView()
                .findViewById(android.R.id.content);
        // Ids 100, 101 and 102 are the placeholder, the expanded layer and the video container
        // created by doExpand and playVideoImpl; any of them may be absent.
        FrameLayout oldView = (FrameLayout) getRootView().findViewById(100);

        RelativeLayout rl = (RelativeLayout) getRootView().findViewById(101);

        RelativeLayout dialogView = (RelativeLayout) getRootView().findViewById(102);

        // The view is detached from the layer before the layer leaves the content frame, so it can
        // be added back to its old parent below.
        if (rl != null) {
            rl.removeView(this);
            content.removeView(rl);
        }
        if (dialogView != null) {
            content.removeView(dialogView);
        }

        restoreLayout();
        if (oldView != null) {
            ViewGroup parent = (ViewGroup) oldView.getParent();
            if (parent != null) {
                // Adding at childIndex puts the view just before the placeholder, which sits at
                // that index; removing the placeholder afterwards keeps the original child order.
                parent.addView(this, childIndex);
                parent.removeView(oldView);
                parent.invalidate();
            }
        }

    }

    public void resize(int width, int height) {
        Message msg = handler.obtainMessage(1000); // resize
        Bundle b = new Bundle();
        b.putInt("resize_width", width);
        b.putInt("resize_height", height);
        msg.setData(b);
        handler.sendMessage(msg);
    }

    public void sendProperties(LegendController.Properties props) {
        // Only getUseCustomClose reads this field; doExpand takes its properties from the bundle
        // instead.
        properties = props;
    }


    public void setMOGO_BRIDGE(String mogoBridge) {
        this.mogoBridge = mogoBridge;
    }

    public void setMRAID(String mraid) {
        this.mraid = mraid;
    }

    public void setMaxSize(int width, int height) {
        utilityController.setMaxSize(width, height);
    }

    public void setMogoRmListener(LegendRmViewListener listener) {
        this.listener = listener;
    }

    public void setPlacementType(String type) {
        this.placementType = type;
    }

    public void show() {
        handler.sendEmptyMessage(1003); // show
    }

    public void showVideo() {
        Message msg = handler.obtainMessage(1012); // show video
        handler.sendMessage(msg);
    }

    public void showVideoImpl() {
        // Both a player and the container from playVideoImpl are required; showing the video again
        // marks playback as stopping the ad.
        if (player != null) {
            RelativeLayout rl = (RelativeLayout) getRootView().findViewById(102);
            if (rl != null) {
                rl.setVisibility(View.VISIBLE);
                updateAdState(true, false);
            }
        }
    }

    public enum ACTION {
        PLAY_AUDIO, PLAY_VIDEO;
    }

    public enum ViewState {
        DEFAULT, RESIZED, EXPANDED, HIDDEN, LEFT_BEHIND, OPENED;
    }

    /**
     * 广告视图的事件回调
     *
     */
    public interface LegendRmViewListener {
        /**
         * Called from notifyDefaultClose when a listener is set; the boolean result is not used
         * there.
         */
        public boolean onDefaultClose();

        public boolean onExpandClose();

        /**
         * Called by doExpand once the expanded layer is in place.
         */
        public boolean onExpand();

        /**
         * Called by closeResized before the page is told about the default state.
         */
        public boolean onResizeClose();

        public boolean onResize();

        public void handleRequest(String URLString);

        /**
         * Fired by onRmAndAdRead once both the page finish and the ad read have been reported.
         */
        public void onAdSucceed();

        public void onAdFailure();

        /**
         * 广告展示时调用
         */
        public void onAdStart();

        /**
         * 广告停止展示时调用
         */
        public void onAdStop();
    }

}
