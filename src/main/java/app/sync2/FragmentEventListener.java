/*
 * Receives fragment lifecycle events as the fragment plus a numbered code.
 */
package app.sync2;

import androidx.fragment.app.Fragment;

public interface FragmentEventListener {
    void onFragmentEvent(Fragment fragment, int event);
}
