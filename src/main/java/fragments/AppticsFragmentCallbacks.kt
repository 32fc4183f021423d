package fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.sync2.LifecycleDispatcher

/** Hands an activity's fragment starts and stops to the lifecycle dispatcher (codes 1 and 2). */
class AppticsFragmentCallbacks(private val dispatcher: LifecycleDispatcher) : FragmentManager.FragmentLifecycleCallbacks() {
    /**
     * A resume sends code 1 and a pause sends code 2; other fragment lifecycle steps send nothing.
     */
    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        LifecycleDispatcher.dispatchFragmentEvent(f, 1)
    }

    override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
        LifecycleDispatcher.dispatchFragmentEvent(f, 2)
    }
}
