/*
 * Stand-in for the ad banner of the mobile ads service, which is not rebuilt here:
 * a plain, empty View that a layout can hold and that takes a request and shows nothing,
 * so it takes no height and leaves the screen to the app's own views.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is always zero here, unlike the real AdView, which sizes itself to its ad.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);
	}

	public void loadAd(AdRequest request) {
	}
}
