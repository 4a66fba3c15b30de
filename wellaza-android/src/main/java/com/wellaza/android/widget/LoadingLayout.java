/*
 * Header for pull-to-refresh: inflates a layout with a label, a last-refresh time, an arrow and a
 * progress bar, and switches them among pull, release, refreshing and reset states through the on*
 * methods. The arrow flips with two 150 ms rotations that keep their end angle. The last refresh
 * time is read from shared preferences under a key built from the context's class name; this class
 * reads it but does not write it.
 */
package com.wellaza.android.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellaza.android.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LoadingLayout extends FrameLayout {

	private final TextView labelView;

	private final TextView timeView;

	private final ImageView arrowImage;

	private final ProgressBar progressBar;

	private final Animation rotateUpAnim;

	private final Animation rotateDownAnim;

	private String releaseLabel;

	private String pullLabel;

	private String refreshingLabel;

	private long lastRefreshTime;

	/**
	 * Used both as the preferences file name and as the key prefix.
	 */
	public final String prefsName;

	public LoadingLayout(Context context, String releaseLabel, String pullLabel, String refreshingLabel) {
		super(context);
		this.prefsName = "last_refresh_time";
		// prefsName has to be assigned first because loadLastRefreshTime reads it.
		this.lastRefreshTime = this.loadLastRefreshTime();
		final ViewGroup header = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this);

		labelView = (TextView) header.findViewById(R.id.pull_to_refresh_label);
		timeView = (TextView) header.findViewById(R.id.pull_to_refresh_time);
		arrowImage = (ImageView) header.findViewById(R.id.pull_to_refresh_arrow);
		progressBar = (ProgressBar) header.findViewById(R.id.pull_to_refresh_progress);

        final LinearInterpolator linearInterpolator = new LinearInterpolator();
        // Pivots at the image centre (0.5 relative to itself) and turns from 0 to -180 to flip the
        // arrow; setFillAfter keeps the end angle.
        rotateUpAnim = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnim.setInterpolator(linearInterpolator);
		rotateUpAnim.setDuration(150);
		rotateUpAnim.setFillAfter(true);

        // Reverse of rotateUpAnim, taking the arrow from -180 back to 0.
        rotateDownAnim = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnim.setInterpolator(linearInterpolator);
		rotateDownAnim.setDuration(150);
		rotateDownAnim.setFillAfter(true);

		this.releaseLabel = releaseLabel;
		this.pullLabel = pullLabel;
		this.refreshingLabel = refreshingLabel;

		this.showLastRefreshTime(lastRefreshTime); //show last refresh time

		arrowImage.setImageResource(R.drawable.dian_arrow);
	}

	private void showLastRefreshTime(long time){
		// Zero or below means no stored time, since 0 is the preference default, so the time line
		// is hidden.
		if (time <= 0){
			this.timeView.setVisibility(View.GONE);
		}
		else {
			// Formats in the default locale and time zone; the result is placed into the
			// last_refresh_format string.
			SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
			timeView.setText(String.format(this.getResources().getString(R.string.last_refresh_format), format.format(new Date(time))));
			timeView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * With reload the stored value is read again, picking up a time written since construction; a
	 * value of 0 or below leaves the time view as it is instead of hiding it.
	 */
	private void refreshTime(boolean reload){
		if (reload)
			lastRefreshTime = this.loadLastRefreshTime();

		if (lastRefreshTime > 0)
			this.showLastRefreshTime(lastRefreshTime);
	}

	private long loadLastRefreshTime(){
		// A context whose class is named a.b.Main reads key last_refresh_time_a.b.Main, so each
		// screen class keeps its own time.
		return this.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).getLong(prefsName + "_" + getContext().getClass().getName(), 0);
	}

	/**
	 * Only onPull reloads from preferences; onRefreshing and onRelease show the cached time again.
	 */
	public final void onPull() {
		this.refreshTime(true);
		labelView.setText(pullLabel);
		// Now we need to rotate the Arrow back from 180
		arrowImage.clearAnimation();
		arrowImage.startAnimation(rotateDownAnim);
	}

	public final void onRefreshing() {
		this.refreshTime(false);
		labelView.setText(refreshingLabel);
		arrowImage.clearAnimation();
		// INVISIBLE rather than GONE keeps the arrow's space, so the layout does not shift while
		// the progress bar shows.
		arrowImage.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);
	}

	public final void onRelease() {
		this.refreshTime(false);
		labelView.setText(releaseLabel);
		// Now we need to rotate the Arrow 180
		arrowImage.clearAnimation();
		arrowImage.startAnimation(rotateUpAnim);
	}

	/**
	 * Undoes the view changes made by onRefreshing without touching the time line.
	 */
	public final void onReset() {
		labelView.setText(pullLabel);
		arrowImage.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}

	public void setPullLabel(String pullLabel) {
		this.pullLabel = pullLabel;
	}

	public void setRefreshingLabel(String refreshingLabel) {
		this.refreshingLabel = refreshingLabel;
	}

	public void setReleaseLabel(String releaseLabel) {
		this.releaseLabel = releaseLabel;
	}

	/**
	 * Only the label's color changes; the time text keeps its own.
	 */
	public void setTextColor(int color) {
		labelView.setTextColor(color);
	}
}
