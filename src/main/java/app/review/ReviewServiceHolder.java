package app.review;

import app.review.internal.ServiceTag;

/**
 * Holds the tag shared by the review service.
 */
public final class ReviewServiceHolder {

    /**
     * Single shared instance, created once when this class loads.
     */
    public static final ServiceTag service = new ServiceTag("ReviewService");

}
