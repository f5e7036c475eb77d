package com.telnotix.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

/**
 * Intent for every Activity
 */
@SuppressLint("ParcelCreator")
public class ActivityIntent extends Intent{
	/**
	 * This constructor adds no "activity_name" extra.
	 */
	public ActivityIntent() {
		super();
	}
	 
	/**
	 * Constructor with activities
	 * @param packageContext    Interface to global information about an application 
	 * 								environment; this is an abstract class whose 
	 * 								implementation is provided by the Android system. It 
	 * 								allows access to application-specific resources and 
	 * 								classes, as well as up-calls for application-level 
	 * 								operations such as launching activities, 
	 * 								broadcasting and receiving intents, etc. 
	 * @param cls				Activity class name
	 */
	public ActivityIntent(Context packageContext, Class<?> cls) {
		super(packageContext, cls);
		// The started activity can read the launching context's class name from the
		// "activity_name" extra.
		putExtra("activity_name", packageContext.getClass().getName());
	}
}
