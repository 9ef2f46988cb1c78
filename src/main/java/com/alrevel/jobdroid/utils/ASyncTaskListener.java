package com.alrevel.jobdroid.utils;

/**
 * Callback invoked when a background thread finishes
 *
 */
public interface ASyncTaskListener {
	/**
	 * object is the task's untyped result, so the receiver must cast it to the type it expects.
	 */
	void onThreadFinished(Object object);
}
