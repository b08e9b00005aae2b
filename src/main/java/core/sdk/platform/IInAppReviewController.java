/*
 * Contract for requesting an in-app review, with a callback that shows a fallback rate-app dialog.
 */
package core.sdk.platform;

public interface IInAppReviewController {
    void showInAppReview(Runnable showRateAppFallbackDialog);
}
