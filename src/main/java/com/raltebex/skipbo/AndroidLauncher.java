/*
 * Android launcher class that adds nothing and inherits all behavior from BaseAndroidLauncher.
 */
package com.raltebex.skipbo;

import sdk.platform.android.BaseAndroidLauncher;

public class AndroidLauncher extends BaseAndroidLauncher {

}
