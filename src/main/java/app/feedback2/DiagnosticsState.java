/*
 * Lifecycle view model whose only state is the list of diagnostic entries that DiagnosticsAdapter
 * displays.
 */
package app.feedback2;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

public final class DiagnosticsState extends ViewModel {
    public final ArrayList logs = new ArrayList();
}
