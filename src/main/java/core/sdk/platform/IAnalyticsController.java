/*
 * Contract for sending one named custom event to analytics.
 */
package core.sdk.platform;

public interface IAnalyticsController {
    void trackCustomEvent(String eventName);
}
