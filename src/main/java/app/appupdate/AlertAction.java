/*
 * Maps each alert action to a short string code in value; IGNORE_CLICKED and
 * NON_SUPPORTED_UPDATED_ALERT_IGNORED share "ignore".
 */
package app.appupdate;

public enum AlertAction {
    IMPRESSION("impression"),
    UPDATE_CLICKED("download"),
    IGNORE_CLICKED("ignore"),
    REMIND_LATER_CLICKED("later"),
    NON_SUPPORTED_UPDATED_ALERT_IGNORED("ignore");
    
    public final String value;

    private AlertAction(String value) {
        this.value = value;
    }
}
