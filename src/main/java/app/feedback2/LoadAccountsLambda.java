/*
 * Coroutine body that returns the activity view model's fetchState result and runs through
 * Kotlin's create-then-invokeSuspend protocol. The switching field picks a variant: create keeps 0
 * as 0 and turns every other value into 1, invoke builds a fresh instance through create, and
 * invokeSuspend makes the same fetchState call in every branch. The body neither suspends nor
 * keeps state between steps, so fetchState's return value is the coroutine's result. A failure
 * passed in from a previous step is rethrown before the view model is touched.
 */
package app.feedback2;

import com.zoho.zennonix.feedback.ui.ZennonixFeedbackViewModel;
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class LoadAccountsLambda extends SuspendLambda implements Function2 {

    /**
     * Variant selector; instances built by create only ever hold 0 or 1.
     */
    public final int switching;
    
    public final IZAFeedbackActivity activity;
    
    public LoadAccountsLambda(IZAFeedbackActivity activity, Continuation completion, int switching) {
        super(2, completion);
        this.switching = switching;
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        switch(this.switching) {
            case 0:
                return new LoadAccountsLambda(this.activity, completion, 0);
            default:
                return new LoadAccountsLambda(this.activity, completion, 1);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch(this.switching) {
            default:
                // A new instance per call keeps each run bound to its own continuation instead of
                // to the object invoke was called on.
                return ((LoadAccountsLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((LoadAccountsLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.switching) {
            case 0: {
                // Rethrows if obj carries a failure, so a failed resume never reaches fetchState.
                ResultKt.throwOnFailure(obj);
                ZennonixFeedbackViewModel viewModel = this.activity.viewModel;
                if (viewModel != null) {
                    return viewModel.fetchState();
                }
                // Reached only when the activity's viewModel is unassigned; this call throws, so
                // the throw null after it is never reached.
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            case 1: {
                ResultKt.throwOnFailure(obj);
                ZennonixFeedbackViewModel viewModel = this.activity.viewModel;
                if (viewModel != null) {
                    return viewModel.fetchState();
                }
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            default: {
                ResultKt.throwOnFailure(obj);
                ZennonixFeedbackViewModel viewModel = this.activity.viewModel;
                if (viewModel != null) {
                    return viewModel.fetchState();
                }
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
        }
    }

}
