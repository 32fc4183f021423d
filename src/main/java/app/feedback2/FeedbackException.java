/*
 * Checked exception with no message or cause, so the class itself is all it tells a catcher.
 */
package app.feedback2;

public final class FeedbackException extends Exception {

    public FeedbackException() {
    }
}
