/*
 * Splash activity that builds its view in code: a blue frame with the app label centred in large
 * white text. After SPLASH_MILLIS it starts AndroidLauncher and finishes itself.
 */
package sdk.platform.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raltebex.skipbo.AndroidLauncher;

/**
 * Shows the app's label on a plain coloured view for a moment, then opens the game's launcher.
 */
public class BaseSplashScreenActivity extends Activity {
    /**
     * Delay in milliseconds before the launcher is started.
     */
    public static final long SPLASH_MILLIS = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout layout = new FrameLayout(this);
        layout.setBackgroundColor(Color.rgb(21, 101, 192));
        TextView label = new TextView(this);
        label.setText(getApplicationInfo().loadLabel(getPackageManager()));
        label.setTextColor(Color.WHITE);
        label.setTextSize(32);
        layout.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(layout);

        // Posted to the main looper, so the start runs on the UI thread. The post is never
        // cancelled, so it still fires if the user leaves early. finish removes the splash so Back
        // does not return to it.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(BaseSplashScreenActivity.this, AndroidLauncher.class));
                finish();
            }
        }, SPLASH_MILLIS);
    }
}
