package rating

import androidx.fragment.app.Fragment
import app.sync2.FragmentEventListener
import com.zoho.zennonix.rateus.ZennonixInAppRatings

/** Counts a resumed fragment (event 1) as a screen visit for the rating criteria. */
class EngagementHandler : FragmentEventListener {
    override fun onFragmentEvent(fragment: Fragment, event: Int) {
        // Screens are keyed by simple class name, so fragments with the same name in different
        // packages share one count.
        if (event == 1) ZennonixInAppRatings.showPopupForScreen(fragment.javaClass.simpleName)
    }
}
