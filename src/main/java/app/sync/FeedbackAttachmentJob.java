/*
 * Packs six coroutine bodies into one SuspendLambda: caseId chooses the body and four untyped
 * slots hold its captured values. create copies the slots into a fresh instance bound to the new
 * completion, invoke builds that copy and runs its invokeSuspend with Unit, and invokeSuspend
 * casts the slots back to the case's types. The bodies request a token, open an auth URL, fetch a
 * token, send a network request, or pass an annotated image file on to the feedback screen.
 */
package app.sync;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zoho.accounts.zohoaccounts.CryptoUtil;
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity;
import com.zoho.zennonix.feedback.ui.IZAImageAnnotationActivity;

import java.io.File;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

import network.NetworkClient;
import network.NetworkResponse;
import util.Utils;

public final class FeedbackAttachmentJob extends SuspendLambda implements Function2 {
    // selects which of the bundled suspend blocks this instance runs
    public final int caseId;
    /**
     * first to fourth carry different types per case. For a given caseId, create and invokeSuspend
     * must cast each slot to the same type, or the cast fails at run time.
     */
    public final Object first;
    public final Object third;
    public final Object fourth;
    public final Object second;

    /**
     * Case-3 constructor. The context goes into third and the user into second, matching the slots
     * that create and invokeSuspend read for case 3.
     */
    public FeedbackAttachmentJob(TokenManager tokenManager, Context context, String value, ZohoUser user, Continuation continuation) {
        // Arity 2 matches invoke's two arguments, the coroutine scope and the continuation.
        super(2, continuation);
        caseId = 3;
        first = tokenManager;
        third = context;
        fourth = value;
        second = user;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        switch (caseId) {
            case 0:
                return new FeedbackAttachmentJob((AuthManagerImpl) first, (ZohoUser) second, (RequestOptions) third, (TokenRequest) fourth, completion, 0);
            case 1:
                return new FeedbackAttachmentJob((AuthManagerImpl) first, (ZohoUser) second, (RequestOptions) third, (TokenCallback) fourth, completion, 1);
            case 2:
                return new FeedbackAttachmentJob((AuthManagerImpl) first, (String) second, (androidx.fragment.app.l0_2) third, (String) fourth, completion, 2);
            case 3:
                return new FeedbackAttachmentJob((TokenManager) first, (Context) third, (String) fourth, (ZohoUser) second, completion);
            case 4:
                return new FeedbackAttachmentJob((AuthManagerImpl) first, (String) second, (HashMap) third, (HashMap) fourth, completion, 4);
            default:
                return new FeedbackAttachmentJob((IZAImageAnnotationActivity) first, (String) second, (h.h_2) third, (File) fourth, completion, 5);
        }
    }

    @Override
    public final Object invoke(Object scopeArg, Object continuationArg) {
        CoroutineScope scope = (CoroutineScope) scopeArg;
        Continuation continuation = (Continuation) continuationArg;
        switch (caseId) {
            case 0:
                {
                    FeedbackAttachmentJob job = (FeedbackAttachmentJob) create(scope, continuation);
                    Unit unit = Unit.INSTANCE;
                    job.invokeSuspend(unit);
                    return unit;
                }
            case 1:
                {
                    FeedbackAttachmentJob job = (FeedbackAttachmentJob) create(scope, continuation);
                    Unit unit = Unit.INSTANCE;
                    job.invokeSuspend(unit);
                    return unit;
                }
            case 2:
                {
                    FeedbackAttachmentJob job = (FeedbackAttachmentJob) create(scope, continuation);
                    Unit unit = Unit.INSTANCE;
                    job.invokeSuspend(unit);
                    return unit;
                }
            // Only cases 3 and 4 hand invokeSuspend's value back to the caller. The other cases
            // drop it and return Unit.
            case 3:
                return ((FeedbackAttachmentJob) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 4:
                return ((FeedbackAttachmentJob) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                {
                    FeedbackAttachmentJob job = (FeedbackAttachmentJob) create(scope, continuation);
                    Unit unit = Unit.INSTANCE;
                    job.invokeSuspend(unit);
                    return unit;
                }
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Stays null and is the fallback that cases 3 and 4 return when their TokenManager or
        // network client is missing.
        NetworkResponse response = null;
        Unit unit = Unit.INSTANCE;
        switch (caseId) {
            case 0:
                {
                    Utils.throwOnFailure(result);
                    AuthManagerImpl session = (AuthManagerImpl) first;
                    ZohoUser user = (ZohoUser) second;
                    RequestOptions options = (RequestOptions) third;
                    TokenRequest request = (TokenRequest) fourth;
                    // Case 0 builds a TokenRequestCallback from the session, user and request,
                    // while case 1 passes its own TokenCallback straight through.
                    session.requestToken(user, options, new TokenRequestCallback(session, user, request));
                    return unit;
                }
            case 1:
                {
                    Utils.throwOnFailure(result);
                    ((AuthManagerImpl) first).requestToken((ZohoUser) second, (RequestOptions) third, (TokenCallback) fourth);
                    return unit;
                }
            case 2:
                {
                    Utils.throwOnFailure(result);
                    // CryptoUtil.d runs with the session's context first. The check on authUrl
                    // then throws if it is null, so openAuthUrl never receives null.
                    CryptoUtil.d(((AuthManagerImpl) first).context);
                    AuthManagerImpl session = (AuthManagerImpl) first;
                    String it = (String) second;
                    Intrinsics.checkNotNullExpressionValue(it, "authUrl");
                    session.openAuthUrl(it, 0, true, (androidx.fragment.app.l0_2) third, (String) fourth);
                    return unit;
                }
            case 3:
                {
                    Utils.throwOnFailure(result);
                    // fetchToken is called statically, so first is only tested for null. A null
                    // TokenManager yields null instead of a token result.
                    return (TokenManager) first != null ? TokenManager.fetchToken((Context) third, (String) fourth, (ZohoUser) second) : response;
                }
            case 4:
                {
                    Utils.throwOnFailure(result);
                    NetworkClient client = Utils.getNetworkClient(((AuthManagerImpl) first).context);
                    // Returns the client's response, or null when no network client can be
                    // obtained from the session's context.
                    return client != null ? client.request((String) second, (HashMap) third, (HashMap) fourth) : response;
                }
            default:
                {
                    h.h_2 dialog = (h.h_2) third;
                    Utils.throwOnFailure(result);
                    IZAImageAnnotationActivity activity = (IZAImageAnnotationActivity) first;
                    Intent intent = new Intent(activity, IZAFeedbackActivity.class);
                    File file = (File) fourth;
                    Uri uri = Uri.fromFile(file);
                    Intrinsics.checkNotNullExpressionValue(uri, "Uri.fromFile(this)");
                    intent.setData(uri);
                    // An attachmentPosition of -1, the default when the extra is absent, starts
                    // the feedback screen with the source screen's orientation, type, source and
                    // previous-screen extras plus the file name. Any other position, such as 2,
                    // instead sets RESULT_OK (-1) with this intent for the caller.
                    intent.putExtra("attachmentPosition", activity.getIntent().getIntExtra("attachmentPosition", -1));
                    // file.length() is 0 when the file does not exist.
                    intent.putExtra("fileSize", file.length());
                    if (activity.getIntent().getIntExtra("attachmentPosition", -1) == -1) {
                        intent.putExtra("orientation", activity.getIntent().getStringExtra("orientation"));
                        intent.putExtra("type", activity.getIntent().getStringExtra("type"));
                        intent.putExtra("source", activity.getIntent().getStringExtra("source"));
                        intent.putExtra("previousScreenName", activity.getIntent().getStringExtra("previousScreenName"));
                        intent.putExtra("fileName", (String) second);
                        activity.startActivity(intent);
                    } else {
                        activity.setResult(-1, intent);
                    }
                    // The dialog is closed only if it is still showing, and then the annotation
                    // screen backs out.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    activity.onBackPressed();
                    return unit;
                }
        }
    }

    /**
     * General constructor that create uses for every case except 3. The trailing caseId picks the
     * body.
     */
    public FeedbackAttachmentJob(Object first, Object second, Object third, Object fourth, Continuation continuation, int caseId) {
        super(2, continuation);
        this.caseId = caseId;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
}
