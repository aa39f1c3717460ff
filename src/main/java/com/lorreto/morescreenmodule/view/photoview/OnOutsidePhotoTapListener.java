package com.lorreto.morescreenmodule.view.photoview;

import android.widget.ImageView;

/**
 * A callback to be invoked when the ImageView is tapped with a single tap
 * outside the displayed bitmap, i.e. in the empty area inside of the ImageView
 * but not where the bitmap is displayed. This is just the same as
 * onViewTapListener but only called when the tap was outside bitmap bounds.
 */
public interface OnOutsidePhotoTapListener {

	/**
	 * A callback to be invoked when the ImageView is tapped with a single tap
	 * outside the displayed bitmap.
	 * 
	 * @param imageView
	 *            - ImageView that was tapped outside the displayed bitmap.
	 */
	void onOutsidePhotoTap(ImageView imageView);
}
