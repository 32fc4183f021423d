/*
 * One suspend-lambda class serves several database operations on a feedback row, and the fixed
 * label given at construction selects which. invoke makes a fresh copy bound to the database
 * through create and runs invokeSuspend on it. For labels 1 to 6 invoke discards that result and
 * returns the unit value; every other label returns the result. No branch suspends: each calls
 * f0_2.L on the incoming result and then does its work synchronously.
 */
package app.feedback3;

import android.util.Log;

import app.database.adapters.EntityInsertionAdapter;

import zennonix.core.ZennonixFeature;
import zennonix.util.ZennonixUtils;

import com.zoho.apptics.core.AppticsDB;
import com.zoho.apptics.core.AppticsDB_Impl;

import java.util.LinkedHashSet;

import pa.f0_2;

public final class FeedbackSaveCoroutine extends aa.i implements ha.c_2 {

  /**
   * create copies label unchanged, and it selects the branch in both invoke and invokeSuspend.
   */
  public final int label;

  public final FeedbackEntity feedback;

  /**
   * Assigned only in create, so invokeSuspend must run on a copy made by create, not on the
   * instance first constructed.
   */
  public Object database;

  public FeedbackSaveCoroutine(final FeedbackEntity feedback, final y9.c_2 continuation, final int label) {
    // The arity of 2 matches invoke's (database, continuation) pair.
    super(2, continuation);
    this.label = label;
    this.feedback = feedback;
  }

  @Override
  public final y9.c_2 create(final Object database, final y9.c_2 continuation) {
    final FeedbackSaveCoroutine coroutine = new FeedbackSaveCoroutine(this.feedback, continuation, this.label);
    coroutine.database = database;
    return coroutine;
  }

  @Override
  public final Object invoke(final Object database, final Object continuation) {
    final AppticsDB zennonixDB = (AppticsDB) database;
    final y9.c_2 completion = (y9.c_2) continuation;
    switch (this.label) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6: {
        ((FeedbackSaveCoroutine) this.create(zennonixDB, completion)).invokeSuspend(u9.o_2.a);
        return u9.o_2.a;
      }
      default:
        return ((FeedbackSaveCoroutine) this.create(zennonixDB, completion)).invokeSuspend(u9.o_2.a);
    }
  }

  @Override
  public final Object invokeSuspend(final Object result) {
    final z9.a_2 suspended = z9.a_2.COROUTINE_SUSPENDED;
    final u9.o_2 unit = u9.o_2.a;
    final FeedbackEntity feedback = this.feedback;
    // Label 7 and any label not listed both return the attachment list for this feedback's rowId.
    switch (this.label) {
      default: {
        f0_2.L(result);
        return ((AppticsDB)this.database).attachmentDao().getAttachmentsByFeedbackId(feedback.rowId);
      }
      case 7: {
        f0_2.L(result);
        return ((AppticsDB)this.database).attachmentDao().getAttachmentsByFeedbackId(feedback.rowId);
      }
      case 6: {
        f0_2.L(result);
        final AppticsDB zennonixDB4 = (AppticsDB)this.database;
        final LinkedHashSet registeredFeatures = ZennonixFeature.registeredFeatures;
        if (ZennonixUtils.isDebugLoggingEnabled()) {
          Log.d("Zennonix Debug", "Removed FeedbackEntity. All attachments have been synced or are empty.", null);
        }
        // Labels 5 and 6 are identical, each logging then deleting through talroNorDao.
        zennonixDB4.talroNorDao().deleteAttachment(feedback);
        return unit;
      }
      case 5: {
        f0_2.L(result);
        final AppticsDB zennonixDB3 = (AppticsDB)this.database;
        final LinkedHashSet registeredFeatures = ZennonixFeature.registeredFeatures;
        if (ZennonixUtils.isDebugLoggingEnabled()) {
          Log.d("Zennonix Debug", "Removed FeedbackEntity. All attachments have been synced or are empty.", null);
        }
        zennonixDB3.talroNorDao().deleteAttachment(feedback);
        return unit;
      }
      case 4: {
        f0_2.L(result);
        ((AppticsDB)this.database).attachmentDao().deleteAttachment(feedback.rowId);
        return unit;
      }
      case 3: {
        f0_2.L(result);
        ((AppticsDB)this.database).talroNorDao().deleteFeedback(feedback);
        return unit;
      }
      case 2: {
        f0_2.L(result);
        ((AppticsDB)this.database).talroNorDao().deleteFeedback(feedback);
        return unit;
      }
      case 1: {
        f0_2.L(result);
        final AppticsDB zennonixDB2 = (AppticsDB)this.database;
        // The talroNorDao call runs first and the attachment delete second, so an exception in the
        // first skips the second.
        zennonixDB2.talroNorDao().deleteAttachment(feedback);
        zennonixDB2.attachmentDao().deleteAttachment(feedback.rowId);
        return unit;
      }
      case 0: {
        f0_2.L(result);
        final AppticsDB zennonixDB = (AppticsDB)this.database;
        final String message = a0.c_2.n("FeedbackEntity: ", feedback.feedInfoJson);
        final LinkedHashSet registeredFeatures = ZennonixFeature.registeredFeatures;
        // Debug logging is checked separately for each message, and both messages are logged
        // before the insert runs.
        if (ZennonixUtils.isDebugLoggingEnabled()) {
          Log.d("Zennonix Debug", message, (Throwable)null);
        }
        if (ZennonixUtils.isDebugLoggingEnabled()) {
          Log.d("Zennonix Debug", "Feedback entity has been inserted in the database.", (Throwable)null);
        }
        final FeedbackStateStore feedbackStore = zennonixDB.talroNorDao();
        final z1.j_2 db = (AppticsDB_Impl)feedbackStore.stateMap;
        db.b();
        db.c();
        final long rowId;
        try {
          // The insert runs inside a transaction. p() is reached only if the adapter call returns,
          // and l() runs either way.
          rowId = ((EntityInsertionAdapter)feedbackStore.insertAdapter).p(feedback);
          db.p();
        } finally {
          db.l();
        }
        // The row id is boxed as a Long and becomes the result that invoke returns for label 0.
        return new Long(rowId);
      }
    }
  }
}
