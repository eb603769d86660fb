/*
 * Wraps an Activity in a Marker, keeping it in a package-visible field.
 */
package com.lorrolix.common.platform2;

import android.app.Activity;

import com.lorrolix.common.callback.Marker;

public final class ActivityHolder implements Marker {
	
	Activity activity;
	
	public ActivityHolder(Activity activity){
		this.activity = activity;
	}
	
}
