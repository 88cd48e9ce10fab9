/*
 * Builds an Intent from a Context; the implementations shown may return null.
 */
package com.fentera.maxrian.callback;

import android.content.Context;
import android.content.Intent;

public interface IntentProvider {
	Intent getIntent(Context context);
}
