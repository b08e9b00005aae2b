// Stand-in for the analytics service: each event is only logged.
package sdk.platform.android;

import com.badlogic.gdx.Gdx;

import core.sdk.platform.IAnalyticsController;

public class AnalyticsControllerStandIn implements IAnalyticsController {
    @Override
    public void trackCustomEvent(String eventName) {
        Gdx.app.log("Analytics", eventName);
    }
}
