package com.lorreto.morescreenmodule.view.photoview;

/**
 * Receives per-move drag distances rather than absolute positions.
 */
public interface OnViewDragListener {

	/**
	 * Callback for when the photo is dragged.
	 * 
	 * @param dx distance the photo is dragged by on the x axis
	 * @param dy distance the photo is dragged by on the y axis
	 */
	void onDrag(float dx, float dy);

}
