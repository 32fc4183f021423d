package app.review.callback;

/**
 * Callback for a review operation.
 */
public interface ReviewCallback {

    /**
     * Called when the review operation completes; onFailure is the other outcome.
     */
    void onComplete();

    void onFailure();
}
