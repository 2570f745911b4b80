/*
 * Stand-in for the ad banner of the mobile ads service, which is not rebuilt here:
 * a plain, empty View that a layout can hold and that takes a request and shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}
}
