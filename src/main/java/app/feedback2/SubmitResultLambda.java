/*
 * Coroutine body that finishes a submission in the UI once its outcome is known. In both cases it
 * dismisses the dialog held in dialogHolder. On success it shows the thank-you toast and closes
 * the activity; on failure it shows the error toast and leaves the activity open. dialogHolder is
 * a shared reference cell whose element must already hold an AlertDialog when this runs. The body
 * never suspends and always returns Unit.
 */
package app.feedback2;

import com.zoho.zennonix.feedback.R;
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import androidx.appcompat.app.AlertDialog;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class SubmitResultLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean success;
    public final Ref.ObjectRef dialogHolder;
    public final IZAFeedbackActivity activity;

    public SubmitResultLambda(boolean success, Ref.ObjectRef dialogHolder, IZAFeedbackActivity activity, Continuation completion) {
        super(2, completion);
        this.success = success;
        this.dialogHolder = dialogHolder;
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new SubmitResultLambda(this.success, this.dialogHolder, this.activity, completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Unit result;
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure passed in from a previous step before any dialog or toast is touched.
        ResultKt.throwOnFailure(obj);
        boolean success = this.success;
        Ref.ObjectRef dialogHolder = this.dialogHolder;
        IZAFeedbackActivity activity = this.activity;
        if (success) {
            ((AlertDialog) dialogHolder.element).dismiss();
            String string = activity.getString(R.string.zennonix_thank_you);
            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.zennonix_thank_you)");
            activity.showToast(string);
            activity.finish();
            result = Unit.INSTANCE;
        } else {
            ((AlertDialog) dialogHolder.element).dismiss();
            String errorText = activity.getString(R.string.zennonix_something_went_wrong);
            Intrinsics.checkNotNullExpressionValue(errorText, "getString(R.string.zennonix_something_went_wrong)");
            activity.showToast(errorText);
            result = Unit.INSTANCE;
        }
        return result;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh instance through create bound to the given continuation, then runs it at
        // once with Unit as input.
        return ((SubmitResultLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
}
