package com.ixronia.legend.mriad.controller;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixronia.legend.mriad.view.LegendRMWebView;

/**
 * Base of the rich-media controllers: each one is a bridge object that the ad's script reaches.
 */
public abstract class LegendController {
	protected LegendRMWebView view;
	protected Context context;

	public LegendController(LegendRMWebView view, Context context) {
		this.view = view;
		this.context = context;
	}

	public abstract void stopAllListeners();

	/** Position and size in screen pixels. */
	public static class Dimensions implements Parcelable {
		public int x, y, w, h;

		public static final Parcelable.Creator CREATOR = new DimensionsCreator();

		public Dimensions() {
		}

		public Dimensions(Parcel in) {
			x = in.readInt();
			y = in.readInt();
			w = in.readInt();
			h = in.readInt();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			out.writeInt(x);
			out.writeInt(y);
			out.writeInt(w);
			out.writeInt(h);
		}
	}

	/** Expand properties: background colour (RGB), its opacity (0..1) and whether the ad draws its own close. */
	public static class Properties implements Parcelable {
		public boolean useBG;
		public int bgColor;
		public float bgOpacity;
		public boolean useCustomClose;

		public static final Parcelable.Creator CREATOR = new PropertiesCreator();

		public Properties() {
		}

		public Properties(Parcel in) {
			useBG = in.readInt() == 1;
			bgColor = in.readInt();
			bgOpacity = in.readFloat();
			useCustomClose = in.readInt() == 1;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			out.writeInt(useBG ? 1 : 0);
			out.writeInt(bgColor);
			out.writeFloat(bgOpacity);
			out.writeInt(useCustomClose ? 1 : 0);
		}
	}

	/** How a player plays: full screen, auto play, muted, looped, start and stop style, position. */
	public static class PlayerProperties implements Parcelable {
		public boolean fullScreen, autoPlay, audioMuted, loop, startStyleNormal;
		public String stopStyle, position;

		public static final Parcelable.Creator CREATOR = new PlayerPropertiesCreator();

		public PlayerProperties() {
		}

		public PlayerProperties(Parcel in) {
			boolean[] flags = new boolean[5];
			in.readBooleanArray(flags);
			setProperties(flags[0], flags[1], flags[2], flags[3], flags[4], in.readString(), in.readString());
		}

		public void setProperties(boolean fullScreen, boolean autoPlay, boolean audioMuted, boolean loop,
				boolean startStyleNormal, String stopStyle, String position) {
			this.fullScreen = fullScreen;
			this.autoPlay = autoPlay;
			this.audioMuted = audioMuted;
			this.loop = loop;
			this.startStyleNormal = startStyleNormal;
			this.stopStyle = stopStyle;
			this.position = position;
		}

		public boolean isFullScreen() {
			return fullScreen;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			out.writeBooleanArray(new boolean[] { fullScreen, autoPlay, audioMuted, loop, startStyleNormal });
			out.writeString(stopStyle);
			out.writeString(position);
		}
	}
}
