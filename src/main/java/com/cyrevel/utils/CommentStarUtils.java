/*
 * Sets each ImageView in a row to an empty, half or full star image from a rating that may be
 * fractional.
 */
package com.cyrevel.utils;

import android.widget.ImageView;

public class CommentStarUtils {

	public static void showStar(int nUnSelectedRes,
			int nSelectedRes,int nHalfSelectedRes, float nStar, ImageView... mImageViews) {
		for (int i = 0; i < mImageViews.length; i++) {
			mImageViews[i].setImageResource(nUnSelectedRes);
			// Example: nStar 2.5 over five views gives full, full, half, empty, empty; 2.6 would
			// make the third view full.
			if (nStar > i && nStar <= i+0.5) {
				mImageViews[i].setImageResource(nHalfSelectedRes);
			}else if (nStar > i+0.5 ) {
				mImageViews[i].setImageResource(nSelectedRes);
			}
		}
	}
}
