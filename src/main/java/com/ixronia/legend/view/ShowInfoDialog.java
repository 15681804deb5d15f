/*
 * Builds and runs a dialog that shows an item's icon and title, a description, an optional
 * sideways-scrolling strip of images, and download and cancel buttons. onCreate converts fixed dp
 * sizes to pixels, prepares the window background and gradient drawables, and captures the window
 * attributes. It then builds one of three layouts: wide or narrow when image URLs exist, chosen by
 * the shape flag, or a text-only layout when the list is empty. Images arrive through
 * AsyncImageLoader and are matched to their ImageView by view id. Download hands the URL and the
 * adapter's public custom data to LegendUtilTool.startUpdateDownload, and both buttons and the
 * back key record a click on the adapter's ration through LegendCore.
 */
package com.ixronia.legend.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronia.legend.adp.s2s.PublicCustomSuperAdapter;
import com.ixronia.legend.controller.LegendCore;
import com.ixronia.legend.itl.LegendConfigInterface;
import com.ixronia.legend.util.AsyncImageLoader;
import com.ixronia.legend.util.L;
import com.ixronia.legend.util.LegendUtilTool;

import java.io.InputStream;
import java.util.List;

public class ShowInfoDialog extends ProgressDialog {

	/**
	 * Config source: its getPngSize() picks window and text sizes, and a LegendLayout instance is
	 * told to close its dialog on cancel and on stop.
	 */
	private LegendConfigInterface legendLayout;
	private String iconUrl;

	// 标题
	String title;

	// 内容介绍
	private String description;

	// 图片媒介
	private List imageUrls;

	Context context;
	String url;
	/**
	 * True selects buildWideLayout and false buildNarrowLayout; the flag is ignored when imageUrls
	 * is empty.
	 */
	private boolean horizontal;
	/**
	 * Pixel sizes computed in onCreate from screen density; they stay zero until then, so the
	 * layout builders must run after that step.
	 */
	private int dp2;
	private int dp3;
	private int dp8;
	private int dp10;
	private int dp17;
	private int dp45;
	private int dp36;
	private int dp51;
	private int dp52;
	private int dp53;
	private int dp60;
	private int dp66;
	private int dp90;
	private int dp104;
	private int dp132;
	private int dp135;
	private int dp156;
	private int dp160;
	private int dp186;
	private int dp150;
	private int dp300;
	private int dp320;
	private int dp420;
	private int dp460;
	private int dp480;

	/**
	 * Gradients built in onCreate and shared by the layouts for the title bar, the divider line
	 * and the image strip.
	 */
	private GradientDrawable titleBackground;
	private GradientDrawable dividerBackground;
	private GradientDrawable imageBarBackground;

	/**
	 * Loads the icon and strip images; results are applied to views found by id.
	 */
	private AsyncImageLoader imageLoader = new AsyncImageLoader();

	/**
	 * Supplies the download parameters and, through getLegendCore() and getRation(), the click
	 * counter.
	 */
	PublicCustomSuperAdapter adapter;
	int adType;
	String adKey;
	/**
	 * Window attributes captured in onCreate; each layout writes its size and dim amount here and
	 * applies them with setAttributes.
	 */
	private WindowManager.LayoutParams windowParams;


	/**
	 * Only stores its arguments, and nothing is built until onCreate runs. imageUrls must be
	 * non-null, since onCreate and the builders call size() on it.
	 */
	public ShowInfoDialog(int adType,String adKey,LegendConfigInterface layout, Context context, String imageUrl, String title, String description,
			List imageUrls,String url,boolean shape,PublicCustomSuperAdapter adapter) {
		super(context);

		this.adapter = adapter;
		this.adType = adType;
		this.adKey = adKey;
		
		legendLayout = layout;

		this.context = context;
		iconUrl = imageUrl;
		this.title = title;
		this.description = description;
		this.imageUrls = imageUrls;
		this.url = url;
		this.horizontal = shape; // true 表示横条，否则竖条

	}	

	/**
	 * Draws a black rounded rectangle over the whole bitmap and an inner one inset by dp3 on each
	 * side, then paints two background images over them with SRC_IN. For width 640 and height 920
	 * px at density 2, dp3 is 6 and the inner rectangle spans 6,6 to 634,914.
	 */
	private Bitmap createBackground(int width,int height, int cornerRadius) {

		final Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		final Canvas canvas = new Canvas(out);

		final Paint paint = new Paint();

		final Rect rect = new Rect(0, 0, width, height);

		final Rect roundRect = new Rect(dp3, dp3, width - dp3, height - dp3);

		final RectF rectF = new RectF(rect);

		final RectF roundRectF = new RectF(roundRect);

		paint.setAntiAlias(true);

		// Clears to fully transparent so that, after SRC_IN, areas outside the shapes stay
		// transparent.
		canvas.drawARGB(0, 0, 0, 0);

		paint.setColor(Color.BLACK);

		canvas.drawRoundRect(rectF, 5, 5, paint);

		canvas.drawRoundRect(roundRectF, 5, 5, paint);

		try {
			// Each image is looked up first on the classpath through the context's class, then as
			// an app asset.
			InputStream inw = context.getClass().getResourceAsStream("/com/ixronia/legend/assets/adsmogo_fill_bgw.png");
			if (inw == null) {
				inw = LegendUtilTool.openAssetStream(context,
						"adsmogo_fill_bgw.png");
			}
			InputStream inb = context.getClass().getResourceAsStream("/com/ixronia/legend/assets/adsmogo_fill_bgb.png");
			if (inb == null) {
				inb = LegendUtilTool.openAssetStream(context,
						"adsmogo_fill_bgb.png");
			}

			Bitmap bitmapb = BitmapFactory.decodeStream(inb);
			Bitmap bitmapw = BitmapFactory.decodeStream(inw);	

			// SRC_IN keeps the destination's alpha, so the images take the rounded shape drawn
			// above.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

			bitmapb = Bitmap.createScaledBitmap(bitmapb, width, height, true);
			bitmapw = Bitmap.createScaledBitmap(bitmapw, width - dp3, height - dp3, true);			

			// The dark image fills the whole bitmap and the light one covers only the inset
			// rectangle, leaving a dp3 dark border.
			canvas.drawBitmap(bitmapb, rect, rect, paint);
			canvas.drawBitmap(bitmapw, roundRect, roundRect, paint);

			inw.close();
			inb.close();
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return out;

	}

	/**
	 * 窄条布局
	 */
	private void buildNarrowLayout(){
		// The narrow frame is 320 dp wide; getPngSize() of 1 gives a 420 dp height, otherwise 460
		// dp.
		if(legendLayout.getLegendConfigCenter().getPngSize() == 1){
			windowParams.height = dp420; // 框高度;		
		}else{
			windowParams.height = dp460; // 框高度;		
		}

		windowParams.width = dp320; // 框宽度;
		windowParams.dimAmount = 0.7f;

		getWindow().setAttributes(windowParams);

		RelativeLayout.LayoutParams pfp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
		pfp2.addRule(RelativeLayout.CENTER_IN_PARENT);
		RelativeLayout.LayoutParams lpRelativeLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		pfp2.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The dp8 margin on all sides insets the panel from the window edges; the same params are
		// used when the content is added.
		lpRelativeLayout.setMargins(dp8, dp8, dp8, dp8); 

		// titlebar
		RelativeLayout.LayoutParams lpTitlebar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, dp52);
		lpTitlebar.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// deviderline
		RelativeLayout.LayoutParams lpDivider = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, dp3);
		// The 3 dp divider starts at 51 dp, overlapping the last 1 dp of the 52 dp title bar.
		lpDivider.topMargin = dp51;
		// title icon
		LinearLayout.LayoutParams lpIcon = new LinearLayout.LayoutParams(dp36, dp36);
		lpIcon.leftMargin = dp10;
		lpIcon.rightMargin = dp10;

		// description block
		RelativeLayout.LayoutParams lpDescriptionBlock = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, dp320);
		// A centered 320 dp block holds the description and the image strip between the top title
		// bar and the bottom button bar.
		lpDescriptionBlock.addRule(RelativeLayout.CENTER_IN_PARENT);
		// button block
		RelativeLayout.LayoutParams lpButtonBar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, dp60);
		lpButtonBar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lpButtonBar.bottomMargin = dp2;

		// 广告
		RelativeLayout.LayoutParams lpAdsmogo = new RelativeLayout.LayoutParams(dp53, dp17);
		lpAdsmogo.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lpAdsmogo.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lpAdsmogo.setMargins(0, 0, dp10, 0);

		RelativeLayout pRL2 = new RelativeLayout(context);

		RelativeLayout nwRL = new RelativeLayout(context);

		// Drawn at 320 by 460 dp even when the window is 420 dp high; as a background it is
		// stretched to the panel's size.
		Bitmap bitmap = createBackground(dp320, dp460, 5);

		nwRL.setBackgroundDrawable(new BitmapDrawable(bitmap));

		nwRL.setLayoutParams(lpRelativeLayout);
		// The dp3 padding matches the border that createBackground draws, keeping children inside
		// the light area.
		nwRL.setPadding(dp3, dp3, dp3, dp3);

		LinearLayout titlebar = new LinearLayout(context);

		titlebar.setBackgroundDrawable(titleBackground);

		titlebar.setOrientation(LinearLayout.HORIZONTAL);
		titlebar.setGravity(Gravity.CENTER_VERTICAL);

		titlebar.setLayoutParams(lpTitlebar);

		LinearLayout line = new LinearLayout(context);
		line.setLayoutParams(lpDivider);
		line.setBackgroundDrawable(dividerBackground);

		ImageView iconv = new ImageView(context);
		// Id 2013 lets loadImage find this icon when its drawable is ready.
		iconv.setId(2013);
		loadImage(iconUrl, 2013);
		iconv.setLayoutParams(lpIcon);

		TextView titletv = new TextView(context);

		titletv.setText(title);
		titletv.setTextColor(Color.rgb(51, 51, 51));
		titletv.setTextSize(18);
		titlebar.addView(iconv);
		titlebar.addView(titletv);

		nwRL.addView(titlebar);
		nwRL.addView(line);


		LinearLayout descriptionblk = new LinearLayout(context);
		TextView dtextview = new TextView(context);
		LinearLayout.LayoutParams lpDes = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp104);

		dtextview.setText(description);
		dtextview.setTextColor(Color.GRAY);
		dtextview.setTextSize(15);
		// Up to five lines in the narrow layout, inside a text view 104 dp high.
		dtextview.setMaxLines(5);
		if(legendLayout.getLegendConfigCenter().getPngSize() == 1){
			dtextview.setLineSpacing(1, 1);
		}
		dtextview.setLineSpacing(1, 1.1f);
		dtextview.setPadding(dp10, 0, dp10, 0);
		dtextview.setLayoutParams(lpDes);

		descriptionblk.addView(dtextview);
		descriptionblk.setOrientation(LinearLayout.VERTICAL);
		descriptionblk.setGravity(Gravity.CENTER);
		descriptionblk.setLayoutParams(lpDescriptionBlock);

		// Image strip: 186 dp high with a 10 dp gap above it, scrolling sideways when its images
		// are wider than the panel.
		LinearLayout.LayoutParams lpbbtn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, dp186);

		lpbbtn.topMargin = dp10;

		LinearLayout.LayoutParams lpImageRow = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);												

		// Each strip image is 104 by 156 dp with 10 dp on both sides, so each takes 124 dp of the
		// row.
		LinearLayout.LayoutParams btbbs = new LinearLayout.LayoutParams(dp104, dp156);
		btbbs.setMargins(dp10, 0, dp10, 0);

		HorizontalScrollView scroller = new HorizontalScrollView(context);

		scroller.setBackgroundDrawable(imageBarBackground);


		scroller.setLayoutParams(lpbbtn);

		scroller.setHorizontalScrollBarEnabled(false);

		LinearLayout lmview = new LinearLayout(context);
		lmview.setOrientation(LinearLayout.HORIZONTAL);
		lmview.setGravity(Gravity.CENTER_VERTICAL);
		lmview.setLayoutParams(lpImageRow);

		// One grey ImageView per URL; the same id goes to loadImage, so URL i is loaded into view
		// 1000 + i.
		for (int i = 0; i < imageUrls.size(); i++) {
			ImageView btbv = new ImageView(context);

			btbv.setLayoutParams(btbbs);
			btbv.setId(i + 1000); // 1000作为rid的开始
			btbv.setBackgroundColor(Color.GRAY);

			loadImage((String)imageUrls.get(i), i + 1000);

			lmview.addView(btbv);
		}

		// The row goes into the scroller, and the scroller goes below the description text inside
		// the centered block.
		scroller.addView(lmview);

		descriptionblk.addView(scroller);		

		nwRL.addView(descriptionblk);

		final LinearLayout buttonln = new LinearLayout(context);
		buttonln.setOrientation(LinearLayout.HORIZONTAL);
		buttonln.setGravity(Gravity.CENTER);
		// Both buttons share this 132 by 45 dp params object.
		LinearLayout.LayoutParams btbp = new LinearLayout.LayoutParams(dp132, dp45);
		final Button ldbImageView = new Button(context);

		ldbImageView.setText("下   载");
		ldbImageView.setTextSize(18);
		ldbImageView.setGravity(Gravity.CENTER);

		ldbImageView.setLayoutParams(btbp);

		// Grey while pressed; on release it restores transparency, starts the download, then
		// counts a click with ration tag "1". Returning false leaves the event to the button's own
		// handling.
		ldbImageView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					ldbImageView.setBackgroundColor(Color.GRAY);
					break;

				case MotionEvent.ACTION_UP:
					ldbImageView.setBackgroundColor(Color.TRANSPARENT);
					startDownload();

					// Counting is skipped when the adapter, its LegendCore holder or the held
					// LegendCore is null.
					if(adapter != null && adapter.getLegendCore() != null){
						LegendCore adsSoure = adapter.getLegendCore().get();
						if(adsSoure != null){
							adapter.getRation().tag = "1";
							adsSoure.countClick(adapter.getRation());
						}								
					}					
					break;

				}
				return false;
			}
		});
		final Button cButton = new Button(context);
		cButton.setText("取   消");
		cButton.setTextSize(18);
		cButton.setGravity(Gravity.CENTER);
		cButton.setLayoutParams(btbp);
		// On release, closeWithClick dismisses the dialog and counts a click the same way the
		// download button does.
		cButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:

					cButton.setBackgroundColor(Color.GRAY);
					break;

				case MotionEvent.ACTION_UP:
					cButton.setBackgroundColor(Color.TRANSPARENT);
					closeWithClick();
					break;
				}

				return false;
			}
		});
		buttonln.addView(ldbImageView);
		buttonln.addView(cButton);

		buttonln.setLayoutParams(lpButtonBar);
		nwRL.addView(buttonln);

		pRL2.addView(nwRL);


		// The outer RelativeLayout is added with the dp8-margin params, filling the window size
		// set above.
		addContentView(pRL2, lpRelativeLayout);
	}

	/**
	 * 关闭对话框并交给下载处理
	 */
	private void startDownload() {
		// Closes the dialog first, then forwards promptInstall, url, title and the adapter's four
		// cpa fields to LegendUtilTool.startUpdateDownload.
		dismiss();
		int promptInstall = adapter.getPublicCustom().promptInstall;
		int type = adType;
		String key = adKey;
		LegendUtilTool.startUpdateDownload(promptInstall, url, title, context, adapter.getPublicCustom().cpapkg,
				adapter.getPublicCustom().cpaiurl, adapter.getPublicCustom().cparurl, adapter.getPublicCustom().cpadurl);
	}

	/**
	 * If the loader already holds the drawable, it is applied at once. Otherwise the callback
	 * applies it later. In both cases the target is looked up by viewId at that moment, so a view
	 * with that id must be in the dialog's content.
	 */
	private void loadImage(String imageUrl, final int viewId ){
		Drawable cachedImage = imageLoader.loadDrawable(
				imageUrl, new ImageViewLoadCallback(this, viewId));

		if (cachedImage != null) {
			ImageView imageViewByTag = (ImageView)findViewById(viewId);
			imageViewByTag.setImageDrawable(cachedImage);
		}

	}

	/**
	 * 宽条布局
	 */
	private void buildWideLayout(){
		// The wide frame is 300 dp high; getPngSize() of 1 gives a 420 dp width, otherwise 480 dp.
		// The background is drawn at 480 by 300 dp in both cases.
		windowParams.height = dp300; // 框高度;	
		if(legendLayout.getLegendConfigCenter().getPngSize() == 1){
			windowParams.width = dp420; // 框宽度;
		}else{
			windowParams.width = dp480; // 框宽度; 					
		}		
		windowParams.dimAmount = 0.7f;

		getWindow().setAttributes(windowParams);


		RelativeLayout.LayoutParams pfp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
		pfp2.addRule(RelativeLayout.CENTER_IN_PARENT);
		RelativeLayout.LayoutParams lpRelativeLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		pfp2.addRule(RelativeLayout.CENTER_IN_PARENT);
		lpRelativeLayout.setMargins(dp8, dp8, dp8, dp8); 

		// titlebar
		RelativeLayout.LayoutParams lpTitlebar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, dp52);
		lpTitlebar.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// deviderline
		RelativeLayout.LayoutParams lpDivider = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, dp3);
		lpDivider.topMargin = dp51;
		// title icon
		LinearLayout.LayoutParams lpIcon = new LinearLayout.LayoutParams(dp36, dp36);
		lpIcon.leftMargin = dp10;
		lpIcon.rightMargin = dp10;

		// description block
		LinearLayout.LayoutParams lpDescriptionBlock = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, dp66);

		// button block
		LinearLayout.LayoutParams lpButtonBar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, dp160);

		RelativeLayout pRL2 = new RelativeLayout(context);

		// A vertical LinearLayout stacks the title bar, divider, description, then the image and
		// button bar, from top to bottom.
		LinearLayout nwRL = new LinearLayout(context);
		nwRL.setOrientation(LinearLayout.VERTICAL);

		Bitmap bitmap = createBackground(dp480, dp300, 5);

		nwRL.setBackgroundDrawable(new BitmapDrawable(bitmap));

		nwRL.setLayoutParams(lpRelativeLayout);
		nwRL.setPadding(dp3, dp3, dp3, dp3);

		LinearLayout titlebar = new LinearLayout(context);

		titlebar.setBackgroundDrawable(titleBackground);

		titlebar.setOrientation(LinearLayout.HORIZONTAL);
		titlebar.setGravity(Gravity.CENTER_VERTICAL);

		titlebar.setLayoutParams(lpTitlebar);

		LinearLayout line = new LinearLayout(context);
		line.setLayoutParams(lpDivider);
		line.setBackgroundDrawable(dividerBackground);

		ImageView iconv = new ImageView(context);
		iconv.setId(2013);
		loadImage(iconUrl, 2013);
		iconv.setLayoutParams(lpIcon);

		TextView titletv = new TextView(context);

		titletv.setText(title);
		titletv.setTextColor(Color.rgb(51, 51, 51));
		titletv.setTextSize(18);
		titlebar.addView(iconv);
		titlebar.addView(titletv);

		nwRL.addView(titlebar);
		nwRL.addView(line);


		LinearLayout descriptionblk = new LinearLayout(context);
		TextView dtextview = new TextView(context);

		dtextview.setText(description);
		dtextview.setTextColor(Color.GRAY);
		dtextview.setTextSize(15);
		dtextview.setMaxLines(3);
		if(legendLayout.getLegendConfigCenter().getPngSize() == 1){
			dtextview.setLineSpacing(1, 1);
		}
		dtextview.setLineSpacing(1, 1.1f);
		dtextview.setPadding(dp10, 0, dp10, 0);

		descriptionblk.addView(dtextview);
		descriptionblk.setOrientation(LinearLayout.VERTICAL);
		descriptionblk.setLayoutParams(lpDescriptionBlock);

		nwRL.addView(descriptionblk);

		LinearLayout btbbar = new LinearLayout(context);

		btbbar.setOrientation(LinearLayout.HORIZONTAL);
		btbbar.setLayoutParams(lpButtonBar);	
		btbbar.setGravity(Gravity.CENTER);
		btbbar.setBackgroundDrawable(imageBarBackground);


		// The scroller is 300 dp wide, and each 90 dp image takes 110 dp with its margins, so
		// three images (330 dp) already overflow and scroll.
		LinearLayout.LayoutParams lpbbtn = new LinearLayout.LayoutParams(dp300, LinearLayout.LayoutParams.MATCH_PARENT);

		LinearLayout.LayoutParams lpImageRow = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);												

		LinearLayout.LayoutParams btbbs = new LinearLayout.LayoutParams(dp90, dp135);
		btbbs.setMargins(dp10, 0, dp10, 0);

		HorizontalScrollView scroller = new HorizontalScrollView(context);


		scroller.setLayoutParams(lpbbtn);

		scroller.setHorizontalScrollBarEnabled(false);

		LinearLayout lmview = new LinearLayout(context);
		lmview.setOrientation(LinearLayout.HORIZONTAL);
		lmview.setGravity(Gravity.CENTER_VERTICAL);
		lmview.setLayoutParams(lpImageRow);

		// Same id scheme as the narrow strip: URL i is loaded into view 1000 + i.
		for (int i = 0; i < imageUrls.size(); i++) {
			ImageView btbv = new ImageView(context);

			btbv.setLayoutParams(btbbs);
			btbv.setId(i + 1000); // 1000作为rid的开始
			btbv.setBackgroundColor(Color.GRAY);

			loadImage((String)imageUrls.get(i), i + 1000);

			lmview.addView(btbv);

		}

		scroller.addView(lmview);

		// lpbbtn is reused for the 150 dp column that stacks the download and cancel buttons.
		lpbbtn = new LinearLayout.LayoutParams(dp150, LinearLayout.LayoutParams.MATCH_PARENT);

		final LinearLayout ldbLL = new LinearLayout(context);

		ldbLL.setOrientation(LinearLayout.VERTICAL);

		ldbLL.setLayoutParams(lpbbtn);
		ldbLL.setGravity(Gravity.CENTER);

		LinearLayout.LayoutParams btbp = new LinearLayout.LayoutParams(dp132, dp45);
		final Button ldbImageView = new Button(context);


		ldbImageView.setText("下   载");
		ldbImageView.setTextSize(18);
		ldbImageView.setGravity(Gravity.CENTER);

		ldbImageView.setLayoutParams(btbp);
		// Same press feedback, download and click counting as the narrow layout's download button.
		ldbImageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					ldbImageView.setBackgroundColor(Color.GRAY);
					break;

				case MotionEvent.ACTION_UP:
					ldbImageView.setBackgroundColor(Color.TRANSPARENT);
					startDownload();
					if(adapter != null && adapter.getLegendCore() != null){
						LegendCore adsSoure = adapter.getLegendCore().get();
						if(adsSoure != null){
							adapter.getRation().tag = "1";
							adsSoure.countClick(adapter.getRation());
						}								
					}					
					break;

				}
				return false;
			}
		});
		final Button cButton = new Button(context);
		cButton.setText("取   消");
		cButton.setTextSize(18);
		cButton.setGravity(Gravity.CENTER);
		cButton.setLayoutParams(btbp);

		// Same press feedback and closeWithClick call as the narrow layout's cancel button.
		cButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					cButton.setBackgroundColor(Color.GRAY);
					break;

				case MotionEvent.ACTION_UP:
					cButton.setBackgroundColor(Color.TRANSPARENT);
					closeWithClick();
					break;
				}
				return false;
			}
		});
		ldbLL.addView(ldbImageView);
		ldbLL.addView(cButton);

		btbbar.setLayoutParams(lpButtonBar);
		btbbar.addView(scroller);
		btbbar.addView(ldbLL);


		nwRL.addView(btbbar);

		pRL2.addView(nwRL);

		addContentView(pRL2, lpRelativeLayout);		
	}

	/** The controls that HideTouchListener* hide and ResetTouchListener* bring back; no layout sets them. */
	View controls;
	/** Restarted by ResetTouchListener* on each touch of the controls. */
	Chronometer hideTimer;

	/**
	 * Does nothing while controls is null.
	 */
	final void hideControls() {
		if (controls != null) {
			controls.setVisibility(View.GONE);
		}
	}

	/**
	 * Static counterpart that shows the given dialog's controls again; it is also a no-op when
	 * they are null.
	 */
	static void resetTouch(ShowInfoDialog dialog) {
		if (dialog.controls != null) {
			dialog.controls.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shared by the cancel buttons and the back key: dismisses, asks a LegendLayout config to
	 * close its dialog, then counts a click with ration tag "1", as download does.
	 */
	final void closeWithClick() {
		dismiss();
		if (legendLayout instanceof LegendLayout) {
			((LegendLayout) legendLayout).closeDialog();
		}	
		if(adapter != null && adapter.getLegendCore() != null){
			LegendCore adsSoure = adapter.getLegendCore().get();
			if(adsSoure != null){
				adapter.getRation().tag = "1";
				adsSoure.countClick(adapter.getRation());
			}								
		}			
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		// Sizes truncate toward zero: at density 1.5, dp45 becomes 67 px (from 67.5) and dp3
		// becomes 4 px (from 4.5).
		float density = context.getResources().getDisplayMetrics().density;

		dp2 = (int) (2 * density);
		
		dp3 = (int) (3 * density);
		
		dp8 = (int) (8 * density);
		
		dp10 = (int) (10 * density);
		
		dp17 = (int) (17 * density);
		
		dp45 = (int) (45 * density); // 按钮高度
		
		dp36 = (int) (36 * density); // 图标宽高
		
		dp51 = (int) (51 * density); // 标题背景到分割线距离
		
		dp52 = (int) (52 * density); // 标题背景
		
		dp53 = (int) (53 * density);
		
		dp60 = (int) (60 * density); // 按钮背景

		dp66 = (int) (66 * density); // 内容区域
		
		dp90 = (int) (90 * density);
		
		dp104 = (int) (104 * density);
		
		dp132 = (int) (132 * density);
		
		dp135 = (int) (135 * density);
		
		dp150 = (int) (150 * density);
	
		dp156 = (int) (156 * density);
		
		dp160 = (int) (160 * density);
		
		dp186 = (int) (186 * density);
		
		dp300 = (int) (300 * density);
	
		dp320 = (int) (320 * density);
		
		dp420 = (int) (420 * density);
	
		dp460 = (int) (460 * density);

		dp480 = (int) (480 * density);

		// Window background image, looked up on the classpath first and then among the app assets;
		// an exception while applying it is ignored.
		InputStream dialoginf = getClass().getResourceAsStream(
				"/com/ixronia/legend/assets/adsmogo_dialog_bg.png");
		if (dialoginf == null) {
			dialoginf = LegendUtilTool.openAssetStream(context,
					"adsmogo_dialog_bg.png");
		}		
		try {
			BitmapDrawable dv = new BitmapDrawable(dialoginf);
			getWindow().setBackgroundDrawable(dv);
		} catch (Exception e) {
		}			

		// The title bar gradient runs from near-white to light grey, top to bottom.
		int[] bgclr = new int[] {Color.rgb(254, 254, 254),Color.rgb(214, 214, 214)};

		titleBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, bgclr);

		bgclr = new int[] {Color.rgb(201, 201, 201),Color.rgb(228, 228, 228)};		

		dividerBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, bgclr);		

		// Sixteen colour stops: a darker grey at the top and bottom edges and a flat mid grey
		// across the fourteen in between.
		bgclr = new int[] {Color.rgb(126, 128, 128),Color.rgb(143, 145, 146),Color.rgb(143, 145, 146),Color.rgb(143, 145, 146),Color.rgb(143, 145, 146),
				Color.rgb(143, 145, 146),Color.rgb(143, 145, 146),Color.rgb(143, 145, 146),Color.rgb(143, 145, 146),Color.rgb(143, 145, 146),
				Color.rgb(143, 145, 146),Color.rgb(143, 145, 146),Color.rgb(143, 145, 146),Color.rgb(143, 145, 146),Color.rgb(143, 145, 146),
				Color.rgb(126, 128, 128),};		

		imageBarBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, bgclr);		

		// Captured before any layout is built, because each builder writes into windowParams and
		// calls setAttributes.
		windowParams = getWindow().getAttributes();

		// Closed only after the drawable was built from it; a failure to close is logged as a
		// warning.
		if (dialoginf != null) {
			try {
				dialoginf.close();
			} catch (Exception e) {
				L.w("image stream exception", e);
			}
		}

		// A non-empty imageUrls picks the wide or narrow layout by horizontal; an empty list gets
		// the 320 by 300 dp text-only layout below.
		if(this.imageUrls.size() > 0){
			if(horizontal){
				// 横条
				buildWideLayout();
			}else{
				// 竖条
				buildNarrowLayout();	
			}		
		}else{
			windowParams.width = dp320; // 框宽度;
			windowParams.height = dp300; // 框高度;
			windowParams.dimAmount = 0.7f;

			getWindow().setAttributes(windowParams);

			RelativeLayout.LayoutParams pfp2 = new RelativeLayout.LayoutParams(dp320, dp320);
			pfp2.addRule(RelativeLayout.CENTER_IN_PARENT);
			RelativeLayout.LayoutParams lpRelativeLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			pfp2.addRule(RelativeLayout.CENTER_IN_PARENT);
			lpRelativeLayout.setMargins(dp8, dp8, dp8, dp8); 

			// titlebar
			RelativeLayout.LayoutParams lpTitlebar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, dp52);
			lpTitlebar.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			// deviderline
			RelativeLayout.LayoutParams lpDivider = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, dp3);
			lpDivider.topMargin = dp51;
			// title icon
			LinearLayout.LayoutParams lpIcon = new LinearLayout.LayoutParams(dp36, dp36);
			lpIcon.leftMargin = dp10;
			lpIcon.rightMargin = dp10;

			// description block
			RelativeLayout.LayoutParams lpDescriptionBlock = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, dp160);
			lpDescriptionBlock.addRule(RelativeLayout.CENTER_IN_PARENT);
			// Places the description below the divider, whose id 21043 is set further down;
			// RelativeLayout resolves the id when it lays out its children.
			lpDescriptionBlock.addRule(RelativeLayout.BELOW, 21043);
			// button block
			RelativeLayout.LayoutParams lpButtonBar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, dp60);
			lpButtonBar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			// The buttons sit 10 dp above the bottom edge.
			lpButtonBar.bottomMargin = dp10;

			// 广告
			RelativeLayout.LayoutParams lpAdsmogo = new RelativeLayout.LayoutParams(dp53, dp17);
			lpAdsmogo.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lpAdsmogo.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lpAdsmogo.setMargins(0, 0, dp10, 0);

			RelativeLayout pRL2 = new RelativeLayout(context);

			RelativeLayout nwRL = new RelativeLayout(context);

			// The background here is drawn at the window's own 320 by 300 dp.
			Bitmap bitmap = createBackground(dp320, dp300, 5);

			nwRL.setBackgroundDrawable(new BitmapDrawable(bitmap));

			nwRL.setLayoutParams(lpRelativeLayout);
			nwRL.setPadding(dp3, dp3, dp3, dp3);

			LinearLayout titlebar = new LinearLayout(context);

			titlebar.setBackgroundDrawable(titleBackground);

			titlebar.setOrientation(LinearLayout.HORIZONTAL);
			titlebar.setGravity(Gravity.CENTER_VERTICAL);

			titlebar.setLayoutParams(lpTitlebar);

			LinearLayout line = new LinearLayout(context);
			line.setLayoutParams(lpDivider);
			line.setBackgroundDrawable(dividerBackground);
			// Id 21043 is the anchor for the description's BELOW rule.
			line.setId(21043);
			ImageView iconv = new ImageView(context);
			iconv.setId(2013);
			loadImage(iconUrl, 2013);
			iconv.setLayoutParams(lpIcon);

			TextView titletv = new TextView(context);

			titletv.setText(title);
			titletv.setTextColor(Color.rgb(51, 51, 51));
			titletv.setTextSize(18);
			titlebar.addView(iconv);
			titlebar.addView(titletv);

			nwRL.addView(titlebar);

			nwRL.addView(line);


			LinearLayout descriptionblk = new LinearLayout(context);
			TextView dtextview = new TextView(context);

			dtextview.setText(description);
			dtextview.setTextColor(Color.GRAY);
			// Without an image strip, the description has no line limit and uses larger text with
			// 1.5 line spacing.
			dtextview.setTextSize(16);
			dtextview.setLineSpacing(1, 1.5f);
			dtextview.setPadding(dp10, 0, dp10, 0);

			descriptionblk.addView(dtextview);
			descriptionblk.setOrientation(LinearLayout.VERTICAL);

			descriptionblk.setLayoutParams(lpDescriptionBlock);



			nwRL.addView(descriptionblk);

			// Download and cancel sit side by side in a centered 60 dp bar.
			final LinearLayout buttonln = new LinearLayout(context);
			buttonln.setOrientation(LinearLayout.HORIZONTAL);
			buttonln.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams btbp = new LinearLayout.LayoutParams(dp132, dp45);
			final Button ldbImageView = new Button(context);


			ldbImageView.setText("下   载");
			ldbImageView.setTextSize(18);
			ldbImageView.setGravity(Gravity.CENTER);

			ldbImageView.setLayoutParams(btbp);

			ldbImageView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						ldbImageView.setBackgroundColor(Color.GRAY);
						break;

					case MotionEvent.ACTION_UP:
						ldbImageView.setBackgroundColor(Color.TRANSPARENT);
						startDownload();
						if(adapter != null && adapter.getLegendCore() != null){
							LegendCore adsSoure = adapter.getLegendCore().get();
							if(adsSoure != null){
								adapter.getRation().tag = "1";
								adsSoure.countClick(adapter.getRation());
							}								
						}		
						break;

					}
					return false;
				}
			});
			final Button cButton = new Button(context);
			cButton.setText("取   消");
			cButton.setTextSize(18);
			cButton.setGravity(Gravity.CENTER);
			cButton.setLayoutParams(btbp);
			cButton.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:

						cButton.setBackgroundColor(Color.GRAY);
						break;

					case MotionEvent.ACTION_UP:
						cButton.setBackgroundColor(Color.TRANSPARENT);
						closeWithClick();
						break;
					}

					return false;
				}
			});
			buttonln.addView(ldbImageView);
			buttonln.addView(cButton);

			buttonln.setLayoutParams(lpButtonBar);
			nwRL.addView(buttonln);

			pRL2.addView(nwRL);


			addContentView(pRL2, lpRelativeLayout);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, not auto-repeats, closes the dialog through closeWithClick.
		// The method returns false for every key, reporting the event as unhandled.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {

			closeWithClick();

		}
		return false;
	}
	
	@Override
	protected void onStop() {
		// Cancels the dialog when it stops and tells a LegendLayout config to close its dialog, as
		// closeWithClick does, but counts no click.
		cancel();
		if (legendLayout instanceof LegendLayout)
			((LegendLayout) legendLayout).closeDialog();
	}	
}
