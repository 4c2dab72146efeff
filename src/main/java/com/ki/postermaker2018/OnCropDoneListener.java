/*
 * Callback that CropActivity invokes after storing a new crop in crop_bitmap.
 */
package com.ki.postermaker2018;

public interface OnCropDoneListener {
	void onCropDone();
}
