/*
 * A RelativeLayout that hosts rotating banner ad views and decides when rotation may run.
 * Constructors take an app id and size from arguments or XML attributes, and init schedules a
 * ConfigInitTask; once configuration arrives, isReadyLoadAd sets infoFinished and calls
 * updateAdState. updateAdState posts a RotateTask only while window focus, window visibility, own
 * visibility and infoFinished all hold, and pauses the core otherwise; the view callbacks keep
 * those flags current. pushSubView swaps the shown ad view in, runs the configured transition and
 * may overlay a close button, whose taps onInterceptTouchEvent catches. The static flags
 * allAdEnabled and firstLoad are shared by every instance.
 */
package com.ixronia.legend.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ixronia.legend.animation.FlipAnimation;
import com.ixronia.legend.adapter.LegendAdapterFactory;
import com.ixronia.legend.controller.LegendCore;
import com.ixronia.legend.controller.adsmogoconfigsource.LegendConfigCenter;
import com.ixronia.legend.controller.listener.LegendListener;
import com.ixronia.legend.controller.service.CountService;
import com.ixronia.legend.controller.service.UpdateService;
import com.ixronia.legend.itl.LegendConfigInterface;
import com.ixronia.legend.model.obj.Extra;
import com.ixronia.legend.util.CrashHandler;
import com.ixronia.legend.util.L;
import com.ixronia.legend.util.LegendLayoutPosition;
import com.ixronia.legend.util.LegendUtil;
import com.ixronia.legend.util.LegendUtilTool;
import com.ixronia.legend.util.NetworkJudge;
import com.ixronia.legend.util.RepeatCheck;
import com.ixronia.legend.util.SafeScheduledExecutor;

import java.lang.ref.WeakReference;
import java.util.Random;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

public class LegendLayout extends RelativeLayout implements LegendConfigInterface {
	/**
	 * Weak references let scheduled tasks and callbacks reach this layout and its Activity without
	 * keeping them alive; init points both layout references at this same view.
	 */
	public WeakReference adsMogoLayoutReference;
	public WeakReference superViewReference;
	public WeakReference activityReference;
	/**
	 * Read only in init, so changing it through setAllADEnable affects the visibility of layouts
	 * created afterwards, not existing ones.
	 */
	private static boolean allAdEnabled = true;
	/**
	 * windowVisible starts false, so no rotation can begin until the window reports itself
	 * visible; infoFinished stays false until isReadyLoadAd runs.
	 */
	private boolean windowVisible = false;
	private boolean windowFocused = true;
	private boolean adViewVisible = true;
	private boolean infoFinished = false;
	private boolean adEnabled = true;
	/**
	 * Created with the constructing thread's looper, so the RotateTask instances posted here run
	 * on that thread.
	 */
	public final Handler handler = new Handler();
	public final SafeScheduledExecutor scheduler = new SafeScheduledExecutor();
	/**
	 * Mirrors the close button's visibility for onInterceptTouchEvent; it only changes when a
	 * close button exists.
	 */
	private boolean closeButtonVisible = true;
	/**
	 * True while a whole-layout flip animation is running; resetTransitioning clears it.
	 */
	boolean transitioning;
	/**
	 * Most methods reach the current config's Extra through this; updateAdState and refreshAd
	 * check it for null first.
	 */
	public LegendConfigCenter configCenter;
	public boolean isOtherSizes = true;
	public boolean downloadIsShowDialog = false;

	/**
	 * Holds at most one pending DelayedHideTask at a time, because startRemoveTimer cancels the
	 * previous timer before creating a new one.
	 */
	Timer refreshTimer;
	/**
	 * The close overlay, its button, and the button's layout params are kept between pushSubView
	 * calls and reused.
	 */
	RelativeLayout closeLayout = null;
	BitmapDrawable closeDrawable;
	private RelativeLayout.LayoutParams layoutParams = null;
	RelativeLayout.LayoutParams closeButtonParams = null;
	Button closeButton = null;
	/**
	 * Formatted into the XML attribute namespace that the attribute constructor reads appid,
	 * adsize and manualRefresh from.
	 */
	private String urlFormat = "http://www.%s.com";
	ViewGroup currentSubView = null;
	LegendCore core;
	/**
	 * Static, so the DisplayTask in isReadyLoadAd is scheduled only by the first layout to finish
	 * loading in the process.
	 */
	private static boolean firstLoad = true;
	LegendListener listener;

	/**
	 * Banner type 2 with size code 3 and automatic refresh.
	 */
	public LegendLayout(Activity context, String appid) {
		super(context);
		this.init(context, appid, 2, false, 3, false);

	}
	
	public LegendLayout(Activity context, String appid, boolean isManualRefresh) {
        super(context);
		this.init(context, appid, 2, false, 3, isManualRefresh);
		
	}


	/**
	 * The only constructor that passes ad type 16 and a caller-chosen isOtherSizes; adSizeType is
	 * fixed at 0.
	 */
	public LegendLayout(Activity context, String appid, int adsize, int adSizes, boolean isOtherSizes) {
		super(context);
		this.init(context, appid, 16, false, adsize, adSizes, isOtherSizes, 0, false);

	}



    /**
     * Inflation path: every setting comes from XML attributes, and the context must be an Activity
     * for init to run.
     */
    public LegendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
		String appid = null;
		// getAttributeResourceValue returns 0 when the attribute is absent or not a resource
		// reference; the literal string value is then read instead.
		int appIdResId = attrs.getAttributeResourceValue(String.format(this.urlFormat, "adsmogo"), "appid", 0);
		if (appIdResId == 0) {
			appid = attrs.getAttributeValue(String.format(this.urlFormat, "adsmogo"), "appid");
		} else {
			appid = getResources().getString(appIdResId);
		}
		// An empty app id is only logged; init still runs with it.
		if (TextUtils.isEmpty(appid)) {
			L.e("AdsMOGO SDK", "You forget input appId for xml type!!");
		}

        String adSize = null;
		int actId = attrs.getAttributeResourceValue(String.format(this.urlFormat, "adsmogo"), "adsize", 0);
		if (actId == 0) {
            adSize = attrs.getAttributeValue(String.format(this.urlFormat, "adsmogo"), "adsize");
		} else {
			adSize = getResources().getString(actId);
		}


        boolean isManualRefresh = attrs.getAttributeBooleanValue(String.format(this.urlFormat, "adsmogo"), "manualRefresh",  false);

		// Maps the size name to a code, for example "AdsMoGoMediumBanner" gives 1; a missing or
		// unrecognized name falls back to 3.
		int adsize = 0;
		if (TextUtils.isEmpty(adSize)) {
			adsize = 3;
		} else if (adSize.equals("AdsMoGoBanner")) {
			adsize = 0;
		} else if (adSize.equals("AdsMoGoMediumBanner")) {
			adsize = 1;
		} else if (adSize.equals("AdsMoGoLargerBanner")) {
			adsize = 2;
		} else if (adSize.equals("LegendAutomaticScreen")) {
			adsize = 3;
		} else {
			adsize = 3;
		}

        // A non-Activity context makes the cast throw ClassCastException, which is logged, leaving
        // the layout with no ConfigInitTask scheduled.
        try {
			this.init((Activity) context, appid, 2, false, adsize, isManualRefresh);
        } catch (ClassCastException ex) {
            L.e("AdsMOGO SDK", "Use inflater Must be in Activity", ex);
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "init error", e);
        }


	}

	/**
	 * Delegates to the factory, handing it the Activity from the weak reference, which is null
	 * once the Activity has been collected.
	 */
	private Animation createAnimation(ViewGroup viewGroup, int type, boolean fillStatus) {
	    return new LegendAdapterFactory().createAnimation(type, viewGroup, (Activity)activityReference.get(), fillStatus);
	}

	/*
	 * Initial task
	 */

	private void init(Activity context, String appid, int adType, boolean hasInitView, int adsize, int adSizes, boolean isOtherSizes, int adSizeType, boolean isManualRefresh) {
		// Goes through the overridden setVisibility, so any running animation is also cleared.
		if(LegendLayout.allAdEnabled) {
			this.setVisibility(View.VISIBLE);
		} else {
			this.setVisibility(View.GONE);
		}
		L.d_developer("AdsMOGO SDK", "Welcome to use Mogo SDK 1.4.9\nYour appId is " + appid + "\n adtype is " + adType);
		L.d("AdsMOGO SDK", "Internal version number :323");
		this.adsMogoLayoutReference = new WeakReference(this);
		this.superViewReference = new WeakReference(this);
		this.activityReference = new WeakReference(context);
		// A zero delay queues ConfigInitTask to run as soon as the scheduler picks it up, off the
		// calling thread.
		this.scheduler.scheduleTask(
				new ConfigInitTask(this, this, context,
						appid, adType, hasInitView, adsize, adSizes, isOtherSizes, adSizeType, isManualRefresh), 0L, TimeUnit.SECONDS);

		Intent intent = new Intent(context, UpdateService.class);
		Intent intent2 = new Intent(context, CountService.class);

		// defaultNetworkType becomes "0" only when both services resolve in the app's manifest; if
		// either is missing it becomes "1".
		if (context.getPackageManager().resolveService(intent, 0) != null
				&& context.getPackageManager().resolveService(intent2, 0) != null) {
			LegendUtil.defaultNetworkType = "0";
			L.e("AdsMOGO SDK","cpaService  is  configured");
		} else {
			LegendUtil.defaultNetworkType = "1";
			L.e("AdsMOGO SDK","cpaService  is not configured");
		}


		LegendUtilTool.checkBaiduSdk(context);
	}

	/**
	 * Forwards only appid, adSizeType and isManualRefresh; adType and hasInitView become 2 and
	 * false, adsize and adSizes 0, and isOtherSizes true.
	 */
	private void init(Activity context, String appid, int adType, boolean hasInitView, int adSizeType, boolean isManualRefresh) {
		this.init(context, appid, 2, false, 0, 0, true, adSizeType, isManualRefresh);
	}

	// Cancels any pending timer and removes the given view after a short delay
	static void startRemoveTimer(LegendLayout layout, ViewGroup viewGroup) {
		layout.cancelRefreshTimer();
		// Each call creates a new Timer with its own thread; the hide task fires once after 820
		// ms.
		layout.refreshTimer = new Timer();
		layout.refreshTimer.schedule(new DelayedHideTask(layout, viewGroup), 820L);
	}

	/**
	 * Always clears the flag and returns false, whatever the second argument is.
	 */
	static boolean resetTransitioning(LegendLayout layout, boolean transitioning) {
		layout.transitioning = false;
		return false;
	}

	/**
	 * Skips the installed-app lookup when the Activity has already been collected.
	 */
	static void checkInstalledApps(LegendLayout layout) {
		Context context = (Context) layout.activityReference.get();
		if (context != null) {
			RepeatCheck.getInstalledApps(context);
		}
	}

	/**
	 * Clears process-wide state, namely the static config table, the crash handler instance and
	 * the queued network tasks, so it affects every layout at once.
	 */
	public static void clear() {
		L.d_developer("AdsMOGO SDK", "cache Is Cleaning");
		if(LegendConfigCenter.configTable != null && !LegendConfigCenter.configTable.isEmpty()) {
			LegendConfigCenter.configTable.clear();
		}
		CrashHandler.resetInstance();
		NetworkJudge.clearTasks();
	}

	/**
	 * Called from every flag change and from isReadyLoadAd, so rotation resumes or pauses as soon
	 * as any condition changes.
	 */
	final void updateAdState() {
		L.d("AdsMOGO SDK", "LegendLayout changeAdviewState");
		L.d("AdsMOGO SDK", "windowFocusChangedFlag>" + this.windowFocused + "<windowVisibilityFlag>" + this.windowVisible + "<adViewVisibilityFlag>" + this.adViewVisible + "<getInfoFinishFlag>" + this.infoFinished + "<adsMogoCore>" + this.core);
		if(this.core != null) {
			L.d("AdsMOGO SDK", "LegendLayout isStop " + this.core.rotationStopped);
		}

		if(this.windowFocused && this.windowVisible && this.adViewVisible && this.infoFinished) {
			// Posts a rotation only when there is no core or its rotation has stopped, so a
			// rotation already in progress is not started twice.
			if(this.core == null || this.core != null  && this.core.rotationStopped) {
				try {
					// Manual mode suppresses automatic rotation only when cycleTime is at least
					// 30000; for example, manual mode with cycleTime 20000 still posts a
					// RotateTask.
					if (configCenter != null && 
							(!configCenter.isManualRefresh() || configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().cycleTime < 30000)) {
						L.i("AdsMOGO SDK", "Banner is not ManualRefresh mode ！");
						this.handler.post(new RotateTask(this));
					} else {
						L.i("AdsMOGO SDK", "Banner is ManualRefresh mode ！");
					}
				} catch (Exception e) {
					this.handler.post(new RotateTask(this));
				}
			}
		} else if(this.core != null) {
			this.core.pauseRotate();
		}
	}

	final void cancelRefreshTimer() {
		if(this.refreshTimer != null) {
			this.refreshTimer.cancel();
			this.refreshTimer = null;
		}
	}

	public static boolean isAllADEnable() {
		return allAdEnabled;
	}

	public static void setAllADEnable(boolean isAllADEnable) {
		allAdEnabled = isAllADEnable;
	}



	/**
	 * The refresh task is queued with no delay on the same scheduler as the config init task.
	 */
	public final void scheduleRefresh() {
		L.d("AdsMOGO SDK", "banner thirtyMinutesRefresh");
		this.scheduler.scheduleTask(new ConfigRefreshTask(this), 0L, TimeUnit.SECONDS);
	}

	/**
	 * nextView is the outgoing view that is kept for its exit animation, and newView is the one
	 * being shown; width and height are the requested ad size.
	 */
	public final void pushSubView(ViewGroup nextView, ViewGroup newView, int adType, int width, int height) {
		// Because init sets superViewReference to this, parent is this layout itself.
		RelativeLayout parent = (RelativeLayout)this.superViewReference.get();
		if(parent != null) {
			boolean addNewViewFlag = false;

			// Iterates backwards so that removing children does not shift the indexes still to be
			// visited; it records whether newView is already attached.
			for(int i = parent.getChildCount() - 1; i >= 0; --i) {
				View child = parent.getChildAt(i);
				if(newView == child) {
					addNewViewFlag = true;
				} else if(nextView == null || nextView != child) {
					parent.removeView(child);
				}
			}

			int transition = ((LegendLayout)parent).configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().transition;
			// 8 means a random transition; 8 itself is skipped
			if(transition == 8) {
				// Worked range: the draw plus one gives 1 to 9, and values above 7 are bumped
				// by one, so the result is one of 1 to 7, 9 or 10.
				transition = new Random().nextInt(9) + 1;
				if(transition > 7) {
					++transition;
				}
			}

			// A type 35 ad whose type matches core.removeCurrentAdType() is shown with no
			// transition.
			if(this.core != null && adType == 35 && this.core.removeCurrentAdType() == adType) {
				transition = 0;
			}

			// With no transition, the outgoing view is dropped at once rather than animated out.
			if(transition == 0) {
				this.removeView(nextView);
			}

			Animation animation;
			// A view may have only one parent, and addView would throw if newView still had one,
			// so it is detached first; index 0 places it behind the other children.
			if(!addNewViewFlag) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
				params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				try {
					ViewParent viewParent = newView.getParent();
					if(viewParent != null) {
						((ViewGroup)viewParent).removeView(newView);
					}

					parent.addView(newView, 0, params);
				} catch (Exception ex) {
					L.e("AdsMOGO SDK", "adsmogolayout pushSubView err: " + ex);
				}
			}

			if(transition != 0) {
				// Transitions 3 to 7 animate the two views separately: the outgoing one with
				// fillStatus false and the incoming one with true.
				if (transition != 9 && transition != 10 && transition != 1 && transition != 2) {
					if (nextView != null) {
						animation = ((LegendLayout)parent).createAnimation(nextView, transition, false);
						currentSubView.clearAnimation();
						nextView.startAnimation(animation);
					}
					if(newView != null) {
						animation = ((LegendLayout)parent).createAnimation(newView, transition, true);
						// The incoming animation's listener receives the outgoing view so it can
						// be dealt with when the animation ends.
						animation.setAnimationListener(new CloseAnimationListener(this, nextView));
						newView.clearAnimation();
						newView.startAnimation(animation);
					}
				} else {
					// These transitions animate the whole layout instead of the single views
					animation = ((LegendLayout)parent).createAnimation(parent, transition, true);
					parent.clearAnimation();
					((FlipAnimation)animation).setListener(new SwitchAnimationListener(this, nextView));
					animation.setAnimationListener(new CloseAnimationListener(this, null));
					((FlipAnimation)animation).setFillAfter(true);
					// Stays true until resetTransitioning runs, marking that the whole layout is
					// mid-flip.
					this.transitioning = true;
					parent.startAnimation(animation);
				}
			}

			L.d("AdsMOGO SDK", "Added subview");
			// The close button is shown only when closeAdOn is 1 and the ad type is 2 or 16.
			Extra extra = this.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra();

			if(extra.closeAdOn == 1 && this.configCenter.getAdType() == 2 || extra.closeAdOn == 1 && this.configCenter.getAdType() == 16) {
				try {
					Activity activity = (Activity)this.activityReference.get();
					// Overlay size is chosen by trying, in order, the requested size, the laid-out
					// size and the measured size, each of which must exceed 100 by 20; for
					// example, 320 by 50 is used directly.
					if(activity != null && this.closeDrawable != null && newView != null && parent != null) {
						boolean useSizedLayout = true;
						if(width > 100 && height > 20) {
							this.layoutParams = null;
							this.layoutParams = new RelativeLayout.LayoutParams(width, height);
							this.layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
						} else {
                            int newViewWidth = newView.getWidth();
                            int newViewHeight = newView.getHeight();

							if (newViewWidth > 100 && newViewHeight > 20) {
								this.layoutParams = null;
								this.layoutParams = new RelativeLayout.LayoutParams(newViewWidth, newViewHeight);
								this.layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
							} else {
								newViewWidth = newView.getMeasuredWidth();
								newViewHeight = newView.getMeasuredHeight();
								if(newViewWidth > 100 && newViewHeight > 20) {
									this.layoutParams = null;
									this.layoutParams = new RelativeLayout.LayoutParams(newViewWidth, newViewHeight);
									this.layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
								} else {
									// When no usable size is known, newView gets id 10001 so the
									// full-width overlay can align its right edge with it, and a
									// CloseAdView is used instead of the plain button.
									newView.setId(10001);
									this.layoutParams = null;
									this.layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
									this.layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
									this.layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, 10001);
									useSizedLayout = false;
								}
							}
						}

						// Detaches the button from the previous overlay before a new overlay is
						// built.
						if(this.closeLayout != null && this.closeButton != null) {
							this.closeLayout.removeView(this.closeButton);
						}

						if(useSizedLayout) {
							this.closeLayout = null;
							this.closeLayout = new RelativeLayout(activity);
							// Built only once and sized to the close bitmap; for type 2 it is
							// vertically centered with a 10 px right margin, for type 16 it is
							// right-aligned with no margin, and later pushes reuse whichever was
							// built first.
							if(this.closeButtonParams == null) {
								if(this.configCenter.getAdType() == 2) {
									Bitmap bitmap = this.closeDrawable.getBitmap();
									this.closeButtonParams = new RelativeLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
									this.closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
									this.closeButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
									this.closeButtonParams.setMargins(0, 0, 10, 0);
								} else {
									if(this.configCenter.getAdType() == 16) {
										Bitmap bitmap = this.closeDrawable.getBitmap();
										this.closeButtonParams = new RelativeLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
										this.closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
										this.closeButtonParams.setMargins(0, 0, 0, 0);
									}
								}
							}

							// The button is created once; when it is reused, its old parent's
							// children are cleared so that it can be added again.
							if(this.closeButton == null) {
								this.closeButton = null;
								this.closeButton = new Button(activity);
								this.closeButton.setBackgroundDrawable(this.closeDrawable);
							} else {
								ViewParent buttonParent = this.closeButton.getParent();
								if(buttonParent != null) {
									((RelativeLayout)buttonParent).removeAllViews();
								}
							}

							this.closeLayout.addView(this.closeButton, this.closeButtonParams);
						} else {
							this.closeLayout = null;
							this.closeLayout = new CloseAdView(this, activity, newView, activity, parent);
						}

						// Added after the ad view, so the overlay is drawn on top of it.
						parent.addView(this.closeLayout, this.layoutParams);

						setCloseButtonVisibility(View.VISIBLE);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			// A new SubViewCheckThread is started for each pushed view whenever a core exists.
			this.currentSubView = newView;
			if(this.core != null && newView != null) {
				SubViewCheckThread checkThread = new SubViewCheckThread(this, newView);
				checkThread.start();
			}

		}
	}

	/**
	 * Index 0 puts the view behind any existing children, such as the close overlay.
	 */
	@Override
	public void addMogoView(ViewGroup view, RelativeLayout.LayoutParams params) {
		this.addView(view, 0, params);
	}

	/**
	 * Code 3 picks 0 or 1 at random, code 2 becomes 1, and any other code is returned as is; even
	 * the draw Integer.MIN_VALUE, whose absolute value stays negative, gives 0 because it is even.
	 */
	public final int getTransitionResult() {
		int result = this.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().transitionResult;
		if(result == 3) {
			result = Math.abs(new Random().nextInt()) % 2;
		} else if(result == 2) {
			result = 1;
		}
		return result;
	}

	public final void closeDialog() {
		if(this.listener != null) {
			this.listener.onCloseMogoDialog();
		}
	}

	/**
	 * After the teardown core is null, so updateAdState treats it as absent.
	 */
	public void clearThread() {
		L.d("AdsMOGO SDK", "Thread Is Cleaning");
		if(this.scheduler != null) {
			this.scheduler.shutdown();
			this.scheduler.shutdownNow();
		}

		if(this.core != null) {
			this.core.pauseRotate();
			this.core.finishAllAdapters();
			this.core.destroyRefresh();
			this.core = null;
		}

	}

	public final LegendListener getListener() {
		return this.listener;
	}

	@Override
	public WeakReference getActivityReference() {
		return this.activityReference;
	}


	@Override
	public boolean getDownloadIsShowDialog() {
		return this.downloadIsShowDialog;
	}

	@Override
	public Handler getHandler() {
		return this.handler;
	}

	@Override
	public boolean getIsOtherSizes() {
		return this.isOtherSizes;
	}

	@Override
	public LegendConfigCenter getLegendConfigCenter() {
		return this.configCenter;
	}

	@Override
	public SafeScheduledExecutor getScheduler() {
		return this.scheduler;
	}

	public boolean isADEnable() {
		return this.adEnabled;
	}

	/**
	 * False once the layout or Activity has been collected or the Activity is finishing; any
	 * exception also yields false.
	 */
	@Override
	public boolean isGetinfoRefresh() {
		try {
			boolean isRefresh = true;
			if(this.adsMogoLayoutReference == null || this.adsMogoLayoutReference.get() == null || this.activityReference == null || this.activityReference.get() == null || ((Activity)this.activityReference.get()).isFinishing()) {
				isRefresh = false;
			}
			return isRefresh;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * infoFinished is set before the listener is notified and updateAdState runs, so that rotation
	 * can start in the same call.
	 */
	@Override
	public void isReadyLoadAd() {
		L.d_developer("AdsMOGO SDK", "getInfo finish");
		if(firstLoad) {
			firstLoad = false;
			this.scheduler.scheduleTask(new DisplayTask(this, this), 0L, TimeUnit.SECONDS);
		}

		this.infoFinished = true;
		if(this.listener != null) {
			this.listener.onInitFinish();
		}

		this.updateAdState();
	}

	@Override
	public void isSplashNotGetInfo() {
	}

	/**
	 * Only ACTION_DOWN is examined; the method always returns the superclass result, so touches
	 * still reach the ad views.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		Extra adsMoGoFlag = null;
		boolean onCloseFlag = true;
		if(ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (this.adsMogoLayoutReference != null) {
				LegendLayout legend = null;
				try {
	                legend = (LegendLayout) this.adsMogoLayoutReference.get();
	                if (legend != null) {
	                    adsMoGoFlag = legend.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra();
	                }
	            } catch (Exception e) {
	                adsMoGoFlag = null;
	            }

				if (adsMoGoFlag != null && legend != null && adsMoGoFlag.closeAdOn == 1) {
					if (this.closeButtonVisible) {
						if (this.closeButton != null) {
							Rect buttonRect = new Rect();
							this.closeButton.getGlobalVisibleRect(buttonRect);
							Rect layoutRect = new Rect();
							legend.getGlobalVisibleRect(layoutRect);
							// getX and getY are relative to this view, so the button's global rect
							// is shifted by the layout's global origin; for example, a button at
							// global left 700, top 100 in a layout at global left 0, top 80 gets
							// the local top 20.
							float top = (float) (buttonRect.top - layoutRect.top);
							float bottom = (float) (buttonRect.bottom - layoutRect.top);
							float left = (float) (buttonRect.left - layoutRect.left);
							float right = (float) (buttonRect.right - layoutRect.left);
							float x = ev.getX();
							float y = ev.getY();
							// Touch on the close button hides the layout unless the listener handles it
							if (y >= top && y <= bottom && x >= left && x <= right ) {
								if (this.listener != null) {
									// A listener returning true means it handled the close itself,
									// so the layout stays visible.
									onCloseFlag = !this.listener.onCloseAd();
								}
								if (onCloseFlag) {
									legend.setVisibility(View.GONE);
								}
								// Returning here skips clickCurrentAd, so a tap on the close
								// button is not reported as an ad click.
								return super.onInterceptTouchEvent(ev);
							}
						}
					}
				}
			}

			// Any other touch-down is reported to the core as a click on the current ad.
			if(this.core != null) {
				this.core.clickCurrentAd();
			}
		}

		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		// The callback also fires when an ancestor's visibility changes, and visibility then
		// reflects that change.
		this.adViewVisible = visibility == View.VISIBLE;

		this.updateAdState();
		super.onVisibilityChanged(changedView, visibility);
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		this.windowFocused = hasWindowFocus;
		this.updateAdState();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		this.windowVisible = visibility == View.VISIBLE;
		this.updateAdState();
	}

	/**
	 * Manual refresh only succeeds when config is loaded, manual mode is on with cycleTime of at
	 * least 30000, no rotation is running and all four visibility flags hold; every failure is
	 * only logged.
	 */
	public void refreshAd() {
		try {
			if (this.infoFinished == false) {
				L.e("AdsMOGO SDK", "getInfoFinishFlag is false,call refreshAd fail");
			} else {
				if (configCenter != null && configCenter.isManualRefresh()
						&& configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().cycleTime >= 30000) {
					if (core == null || (core != null && core.rotationStopped)) {
						if ((windowFocused && windowVisible) && (adViewVisible && infoFinished)) {
							handler.post(new RotateTask(this));
							L.i("AdsMOGO SDK", "Banner call refreshAd success");
						} else {
							L.e("AdsMOGO SDK", "windowFocusChangedFlag:" + windowFocused
									+ ",windowVisibilityFlag:" + windowVisible +
									",adViewVisibilityFlag:" + adViewVisible +
									",getInfoFinishFlag:" + infoFinished + ", call refreshAd fail");
						}
					} else {
						L.e("AdsMOGO SDK", "Banner is requesting, call refreshAd fail");
					}
				} else {
					L.e("AdsMOGO SDK", "Banner is not ManualRefresh mode,call refreshAd fail");
				}
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "Banner refreshAd Exception:" + e.getMessage());
		}
	}

	/**
	 * Only toggles this layout's visibility; the rotation flags follow through
	 * onVisibilityChanged.
	 */
	public void setADEnable(boolean isADEnable) {
		this.adEnabled = isADEnable;
		if(adEnabled) {
			this.setVisibility(View.VISIBLE);
		} else {
			this.setVisibility(View.GONE);
		}
	}

	/**
	 * Does nothing before a close button exists, so closeButtonVisible keeps its previous value in
	 * that case.
	 */
	@Override
	public void setCloseButtonVisibility(int visibility) {
		if(this.closeButton != null) {
			this.closeButton.setVisibility(visibility);
			if(visibility == View.VISIBLE) {
				this.closeButtonVisible = true;
			} else {
				this.closeButtonVisible = false;
			}
		}

	}

	/**
	 * The core receives the listener only if it has none yet, so a listener set later does not
	 * replace the core's existing one.
	 */
	public void setLegendListener(LegendListener listener) {
		this.listener = listener;
		if (core != null && core.getLegendListener() == null) {
			core.setLegendListener(listener);
		}
	}

	@Override
	public void setVisibility(int visibility) {
		L.d("AdsMOGO SDK", "adsmogoLayout setVisibility" + visibility);
		// Clears any running transition so that it does not keep drawing over the new visibility.
		this.clearAnimation();
		super.setVisibility(visibility);
	}
	
	/**
	 * Automatic refresh with the caller's size code, passed on as adSizeType.
	 */
	public LegendLayout(Activity context, String appid, int adSize) {
		super(context);
		this.init(context, appid, 2, false, adSize, false);
	}
	
	public LegendLayout(Activity context, String appid, int adSize, boolean isManualRefresh) {
		super(context);
		this.init(context, appid, 2, false, adSize, isManualRefresh);
	}
	
	/**
	 * After init, the layout adds itself to the Activity's content with wrap-content size and a
	 * gravity taken from the position; a position not listed leaves the default gravity.
	 */
	public LegendLayout(Activity context, String appid, LegendLayoutPosition adsMogoLayoutPosition, int adSize, boolean isManualRefresh) {
		super(context);
		this.init(context, appid, 2, false, adSize, isManualRefresh);
		Activity activity = null;
		if(activityReference != null) {
			activity = (Activity) activityReference.get();
		}
		if(activity == null) {
			L.d("AdsMOGO SDK", "addContentView failure error: activity is null");
		} else {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			if(adsMogoLayoutPosition == LegendLayoutPosition.LEFT_TOP) { 
				params.gravity = Gravity.LEFT|Gravity.TOP;
			} else if(adsMogoLayoutPosition == LegendLayoutPosition.CENTER_TOP) { 
				params.gravity = Gravity.CENTER_HORIZONTAL|Gravity.TOP;
			} else if(adsMogoLayoutPosition == LegendLayoutPosition.RIGHT_TOP) { 
				params.gravity = Gravity.RIGHT|Gravity.TOP;
			} else if(adsMogoLayoutPosition == LegendLayoutPosition.LEFT_MIDDLE) { 
				params.gravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;
			} else if(adsMogoLayoutPosition == LegendLayoutPosition.CENTER_MIDDLE) { 
				params.gravity = Gravity.CENTER;
			} else if(adsMogoLayoutPosition == LegendLayoutPosition.RIGHT_MIDDLE) { 
				params.gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;
			} else if(adsMogoLayoutPosition == LegendLayoutPosition.LEFT_BOTTOM) { 
				params.gravity = Gravity.LEFT|Gravity.BOTTOM;
			} else if(adsMogoLayoutPosition == LegendLayoutPosition.CENTER_BOTTOM) { 
				params.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
			} else if(adsMogoLayoutPosition == LegendLayoutPosition.RIGHT_BOTTOM) { 
				params.gravity = Gravity.RIGHT|Gravity.BOTTOM;
			}
			activity.addContentView(this, params);
		}		
	}
	
}
