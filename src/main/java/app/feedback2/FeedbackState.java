/*
 * Starts with empty account and attachment lists and a selected position of -1, which is below any
 * valid index, so nothing counts as chosen yet.
 */
package app.feedback2;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

public final class FeedbackState {
    public final ArrayList attachments;
    public final ArrayList pendingAttachments;
    public final int selectedPosition;
    public final ArrayList pendingAccounts;
    public FeedbackState(){
        int i = 0;
        this.pendingAccounts = new ArrayList();
        this.selectedPosition = i-1; // -1
        new MutableLiveData(i);
        this.attachments = new ArrayList();
        this.pendingAttachments = new ArrayList();
    }
}
