package device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: the app's start command (README). Runs the app through the device stand-in, in a
 * window when a display is there, until the window closes or for -Dseconds=N:
 * xvfb-run -a -s "-screen 0 800x1400x24" mvn -Prun test -Dseconds=60
 */
@RunWith(RobolectricTestRunner.class)
public class AppWindow {
    @Test
    public void run() {
        System.setProperty("device.window", System.getProperty("device.window", "true"));
        Device device = Device.start();
        device.runFor(Float.parseFloat(System.getProperty("seconds", device.hasWindow() ? "86400" : "5")));
        device.stop();
    }
}
