/*
 * Resolves string resources by name at run time rather than by generated id.
 */
package com.landarix.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Looks up the app's resources by name.
 */
public class ResourceManager {

	/**
	 * The string resource of that name in the context's package.
	 */
	public static String getString(Context context, String name) {
		Resources res = context.getResources();
		// getIdentifier returns 0 for an unknown name, and getString then throws
		// Resources.NotFoundException.
		return res.getString(res.getIdentifier(name, "string", context.getPackageName()));
	}
}
