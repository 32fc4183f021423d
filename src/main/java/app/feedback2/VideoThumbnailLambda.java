/*
 * Coroutine body that asks Quartz for a thumbnail of a recording in the activity's context and
 * returns whatever getVideoThumbnail yields as the coroutine result. invoke copies the captured
 * activity and recording into a new instance bound to the caller's continuation and runs it at
 * once. A failure passed in is rethrown before Quartz is called.
 */
package app.feedback2;

import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity;
import com.zoho.quartz.Quartz;
import com.zoho.quartz.core.model.RecordingResult;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class VideoThumbnailLambda extends SuspendLambda implements Function2 {
    public final IZAFeedbackActivity activity;
    public final RecordingResult recording;
    public VideoThumbnailLambda(IZAFeedbackActivity activity,RecordingResult recording, Continuation completion){
        super(2, completion);
        this.activity = activity;
        this.recording = recording;
    }
    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new VideoThumbnailLambda(this.activity,this.recording, completion);
    }
    @Override
    public final Object invoke(Object obj, Object obj2) {
        VideoThumbnailLambda snap = (VideoThumbnailLambda) create((CoroutineScope) obj, (Continuation) obj2);
        return snap.invokeSuspend(Unit.INSTANCE);
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        IZAFeedbackActivity activity = this.activity;
        RecordingResult recording = this.recording;
        // There is no suspension point in this body, so the thumbnail call runs on whichever
        // thread is executing the coroutine.
        return Quartz.INSTANCE.getVideoThumbnail(activity, recording);
    }
}
