/*
 * Splash screen class that adds no code, inheriting everything from BaseSplashScreenActivity.
 */
package com.raltebex.skipbo;

import sdk.platform.android.BaseSplashScreenActivity;

public class SplashScreenActivity extends BaseSplashScreenActivity {

}
