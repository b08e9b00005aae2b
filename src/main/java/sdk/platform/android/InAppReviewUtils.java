/*
 * Wraps the Play in-app review API behind IInAppReviewController as a lazily created singleton.
 * init must run first: it creates the ReviewManager and asks for a ReviewInfo in the background,
 * storing it when the request succeeds. showInAppReview then launches the review flow with that
 * stored ReviewInfo. If no ReviewInfo is available, or the flow reports failure, it runs the
 * caller's fallback instead.
 */
package sdk.platform.android;

import android.content.Context;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.raltebex.skipbo.AndroidLauncher;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

import core.sdk.platform.IInAppReviewController;

public class InAppReviewUtils extends AndroidApplication implements IInAppReviewController {
    public static InAppReviewUtils inAppReviewUtils;
    /**
     * Stays null until init runs; showInAppReview only dereferences it after reviewInfo is set,
     * which happens only after init.
     */
    public ReviewManager manager;
    /**
     * Null means either no request has finished yet or the request failed; both cases lead
     * showInAppReview to the fallback.
     */
    public ReviewInfo reviewInfo = null;

    public static InAppReviewUtils getSharedInstance() {
        if (inAppReviewUtils == null) {
            inAppReviewUtils = new InAppReviewUtils();
        }
        return inAppReviewUtils;
    }

    public void init(Context context) {
        initInAppReview(context);
    }

    public void initInAppReview(Context context) {
        manager = ReviewManagerFactory.create(context);

        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(Task<ReviewInfo> task) {
                // A failed request leaves reviewInfo null, so every later showInAppReview call
                // uses the fallback.
                if (task.isSuccessful()) {
                    // We can get the ReviewInfo object
                    reviewInfo = task.getResult();
                }
            }
        });
    }

    @Override
    public void showInAppReview(Runnable showRateAppFallbackDialog) {
        if (reviewInfo != null) {
            // The flow is launched on the activity taken from the launcher's static instance.
            Task<Void> flow = manager.launchReviewFlow(AndroidLauncher.getActivity(AndroidLauncher.instance), reviewInfo);
            flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    // Fall back to the rate-app dialog when the review flow fails.
                    if (!task.isSuccessful()) {
                        showRateAppFallbackDialog.run();
                    }
                }
            });
        } else {
            // This also runs when showInAppReview is called before the asynchronous request has
            // completed.
            showRateAppFallbackDialog.run();
        }
    }
}
