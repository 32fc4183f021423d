/*
 * Runs one of three bodies in a single coroutine class, picked by state: 0 hands a request result
 * to AuthManagerImpl.handleRequestResult, 1 passes a token result to the owner's processToken, and
 * 2 shows a dialog in the feedback activity and submits feedback through its view model. invoke
 * builds a fresh copy with create and runs invokeSuspend on it. None of the bodies suspends.
 */
package app.sync;

import android.app.Dialog;
import android.content.Context;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;

import app.api.ApiResponse;
import app.attachments.FeedbackAttachment;
import app.callbacks.FeedbackCallback;
import app.feedback.ZennonixFeedbackHelper;
import app.feedback2.DeviceMeta;
import app.requests.PendingRequest;
import com.zoho.apptics.feedback.ui.ZennonixFeedbackViewModel;
import com.zoho.apptics.feedback.ui.IZAFeedbackActivity;

import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineScope;

public final class FeedbackSetupCoroutine extends SuspendLambda implements Function2 {
    /**
     * State 0 comes only from the six-argument constructor; states 1 and 2 come from the
     * constructor that takes a state number.
     */
    public final int state;
    public final Object owner;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    public final Object arg4;

    /**
     * Each argument goes to the field of the same position, unlike the state-taking constructor
     * below.
     */
    public FeedbackSetupCoroutine(AuthManagerImpl accountDatabase, ApiResponse apiResponse, String str, PendingRequest pendingRequest, String str2, Continuation continuation) {
        super(2, continuation);
        this.state = 0;
        this.owner = accountDatabase;
        this.arg1 = apiResponse;
        this.arg2 = str;
        this.arg3 = pendingRequest;
        this.arg4 = str2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.state) {
            case 0:
                return new FeedbackSetupCoroutine((AuthManagerImpl) this.owner, (ApiResponse) this.arg1, (String) this.arg2, (PendingRequest) this.arg3, (String) this.arg4, continuation);
            case 1:
                // The arguments are passed as arg2, arg1, arg4, arg3 to undo that constructor's
                // swapped storage, so the copy holds each object in the same field as this one.
                return new FeedbackSetupCoroutine((AuthManagerImpl) this.owner, (Context) this.arg2, (ApiResponse) this.arg1, (TokenResult) this.arg4, (ZohoUser) this.arg3, continuation, 1);
            default:
                // State 2 copies the activity, the string, the spinner and the two switches, using
                // the same swapped order.
                return new FeedbackSetupCoroutine((IZAFeedbackActivity) this.owner, (String) this.arg2, (AppCompatSpinner) this.arg1, (SwitchCompat) this.arg4, (SwitchCompat) this.arg3, continuation, 2);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // All three states discard the body's result and return Unit.
        switch (this.state) {
            case 0:
                FeedbackSetupCoroutine feedbackSetupCoroutine = (FeedbackSetupCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit = Unit.INSTANCE;
                feedbackSetupCoroutine.invokeSuspend(unit);
                return unit;
            case 1:
                FeedbackSetupCoroutine feedbackSetupCoroutine2 = (FeedbackSetupCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit2 = Unit.INSTANCE;
                feedbackSetupCoroutine2.invokeSuspend(unit2);
                return unit2;
            default:
                FeedbackSetupCoroutine feedbackSetupCoroutine3 = (FeedbackSetupCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit3 = Unit.INSTANCE;
                feedbackSetupCoroutine3.invokeSuspend(unit3);
                return unit3;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.state) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                AuthManagerImpl.handleRequestResult((ApiResponse) this.arg1, (String) this.arg2, (PendingRequest) this.arg3, (String) this.arg4);
                return Unit.INSTANCE;
            case 1:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                ((AuthManagerImpl) this.owner).processToken((Context) this.arg2, (ApiResponse) this.arg1, (TokenResult) this.arg4, (ZohoUser) this.arg3);
                return Unit.INSTANCE;
            default:
                final IZAFeedbackActivity iZAFeedbackActivity = (IZAFeedbackActivity) this.owner;
                CoroutineSingletons coroutineSingletons3 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                // Held in a Ref so the FeedbackCallback built below sees whichever dialog the ref
                // holds when it runs; it is set first to one dialog and then replaced by the
                // dialog this body shows.
                final Ref.ObjectRef dialogRef = new Ref.ObjectRef();
                dialogRef.element = IZAFeedbackActivity.e(iZAFeedbackActivity, 2131951702);
                ZennonixFeedbackViewModel zennonixFeedbackViewModel = iZAFeedbackActivity.viewModel;
                // A null viewModel means the lateinit property was never set, so Kotlin's
                // uninitialized-property exception is thrown; the trailing throw null is never
                // reached.
                if (zennonixFeedbackViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                for (FeedbackAttachment attachment : (ArrayList<FeedbackAttachment>) zennonixFeedbackViewModel.d) {
                }
                Dialog dialog = IZAFeedbackActivity.e(iZAFeedbackActivity, 2131951698);
                dialogRef.element = dialog;
                dialog.show();
                ZennonixFeedbackViewModel zennonixFeedbackViewModel2 = iZAFeedbackActivity.viewModel;
                if (zennonixFeedbackViewModel2 != null) {
                    // Intent extras become a DeviceMeta, with defaults when an extra is absent:
                    // orientation "0", previousScreenName empty, type "0" and source "1". These
                    // are the same keys ReportDialogClickListener puts on its intent. The callback
                    // gets the activity and the dialog ref, so it can reach the shown dialog.
                    zennonixFeedbackViewModel2.h(new DeviceMeta(iZAFeedbackActivity.getIntent().getStringExtra("orientation") == null ? "0" : iZAFeedbackActivity.getIntent().getStringExtra("orientation"), iZAFeedbackActivity.getIntent().getStringExtra("previousScreenName") == null ? "" : iZAFeedbackActivity.getIntent().getStringExtra("previousScreenName"), iZAFeedbackActivity.getIntent().getStringExtra("type") == null ? "0" : iZAFeedbackActivity.getIntent().getStringExtra("type"), iZAFeedbackActivity.getIntent().getStringExtra("source") == null ? "1" : iZAFeedbackActivity.getIntent().getStringExtra("source")), (String) this.arg2, (AppCompatSpinner) this.arg1, (SwitchCompat) this.arg4, (SwitchCompat) this.arg3, null, new FeedbackCallback(iZAFeedbackActivity, 4, dialogRef));
                    ZennonixFeedbackHelper zennonixFeedbackHelper = ZennonixFeedbackHelper.instance;
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
        }
    }

    /**
     * Stores the second argument in arg2, the third in arg1, the fourth in arg4 and the fifth in
     * arg3; callers for states 1 and 2 must pass them in that order.
     */
    public FeedbackSetupCoroutine(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Continuation continuation, int i) {
        super(2, continuation);
        this.state = i;
        this.owner = obj;
        this.arg2 = obj2;
        this.arg1 = obj3;
        this.arg4 = obj4;
        this.arg3 = obj5;
    }
}
