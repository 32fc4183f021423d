package rating

import android.app.Activity
import app.sync2.ActivityEventListener
import com.zoho.zennonix.rateus.ZennonixInAppRatings

/** Counts a resumed activity (event 1) as a screen visit for the rating criteria. */
class EventSender : ActivityEventListener {
    override fun onActivityEvent(event: Int, activity: Activity) {
        // Screens are keyed by simple class name, so activities with the same name in different
        // packages share one count.
        if (event == 1) ZennonixInAppRatings.showPopupForScreen(activity.javaClass.simpleName)
    }
}
