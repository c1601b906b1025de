package com.gfan.sdk.statitistics;

import android.content.Context;

/**
 * Stand-in for the app store's usage-statistics agent, an outside analytics service that can't be
 * had here. The screens report their resume and pause to it; this stand-in records nothing and
 * sends nothing.
 */
public class GFAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
