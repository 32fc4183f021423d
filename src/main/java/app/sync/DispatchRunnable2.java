/*
 * A single Runnable that picks one of many unrelated deferred tasks by taskId and casts target to
 * the type that task expects. The tasks cover process lifecycle pause and stop events,
 * pending-runnable hosts, a spring animation frame loop, loading emoji font metadata for a
 * callback guarded by a lock, activity recreation with a reflection path below API 28, showing the
 * soft keyboard, settling a side sheet, and updates to text field end icons. The cases share no
 * state; each works on its own target and static helpers. If the taskId and the target type don't
 * match, the cast throws ClassCastException.
 */
package app.sync;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Trace;
import android.view.Choreographer;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.zoho.accounts.zohoaccounts.ChromeTabActivity;
import com.zoho.accounts.zohoaccounts.WebViewActivity;

import app.activity.DeferredHost;
import app.activity.PendingRunnableHost;
import app.animation.AnimationScheduler;
import app.animation.FrameCallbackAdapter;
import app.animation.ScaleChangeListener;
import app.animation.SpringMotion;
import app.animation.SpringParams;
import app.collection.SimpleMap;
import app.compat.RecreationCallbacks;
import app.compat.RecreationHelper;
import app.database.adapters.MultiRoleHandler;
import app.emoji.FontMetadataLoader;
import app.endicon.ClearIconDelegate;
import app.endicon.DropdownIconDelegate;
import app.fonts.FetchedFont;
import app.io.FileMapping;
import app.metadata.EmojiMetadataReader;
import app.physics.SpringState;
import app.trace.TraceSupport;
import app.typeface.TypefaceFactory;
import app.ui.callbacks.SheetStateSettler;
import app.util.EventTypeChecks;
import app.widget.DragHelper;
import zennonix.token.ServiceHolder;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;

public final class DispatchRunnable2 implements Runnable {

    /**
     * Selects the switch branch; any value not matched by cases 0 to 12 falls to the default
     * branch.
     */
    public final int taskId;
    /**
     * Its runtime type must be the one the chosen case casts to.
     */
    public final Object target;


    public DispatchRunnable2(int taskId, Object delegate) {
        this.taskId = taskId;
        this.target = delegate;
    }


    @Override
    public final void run() {

        switch (this.taskId) {

            case 0:
                // Runs a DelayedConnectTask of kind 0 on the same target, synchronously on this
                // thread.
                new DelayedConnectTask(0, this.target).run();
                return;

            case 1:
                ProcessLifecycleOwner owner = (ProcessLifecycleOwner) this.target;
                LifecycleRegistry registry = owner.q;
                // When counter m is zero, flag n is set and ON_PAUSE is dispatched.
                if (owner.m == 0) {
                    owner.n = true;
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                }
                // ON_STOP follows only when l is also zero and n is set, either by the step above
                // or by an earlier run, and then o records it.
                if (owner.l == 0 && owner.n) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                    owner.o = true;
                    return;
                }
                return;

            case 2:
                MaterialButton.a((MaterialButton) this.target);
                return;

            case 3:
                PendingRunnableHost host = (PendingRunnableHost) this.target;
                Runnable runnable = host.pendingRunnable;
                // The host's runnable runs at most once through this path, because the field is
                // cleared after it returns; if it throws, the field stays set.
                if (runnable != null) {
                    runnable.run();
                    host.pendingRunnable = null;
                    return;
                }
                return;

            case 4:
                DeferredHost.runDeferred((DeferredHost) this.target);
                return;

            case 5:
                ((CarouselLayoutManager) this.target).m0();
                return;

            case 6:
                // one animation frame: advance every registered spring animation
                AnimationScheduler scheduler = (AnimationScheduler) ((AnimationScheduler) this.target).frameCallbackProvider.scheduler;
                // The first timestamp is the frame time given to every animation, and the second
                // is only compared against delayed start times.
                long uptimeMillis = SystemClock.uptimeMillis();
                ArrayList animations = scheduler.animations;
                long uptimeMillis2 = SystemClock.uptimeMillis();
                // Walks by index because finished animations are set to null rather than removed,
                // so indices stay stable until the compaction after the loop.
                for (int i = 0; i < animations.size(); i++) {
                    SpringMotion animation = (SpringMotion) animations.get(i);
                    if (animation == null) {
                        continue;
                    }
                    SimpleMap delays = scheduler.delayedStartTimes;
                    Long startTime = (Long) delays.get(animation);
                    if (startTime != null) {
                        // A delayed start at or after now skips the animation for this frame; once
                        // it has passed, the delay entry is dropped and stepping begins.
                        if (startTime >= uptimeMillis2) {
                            continue;
                        }
                        delays.remove(animation);
                    }
                    long lastFrameTime = animation.lastFrameTime;
                    // A zero lastFrameTime marks the first frame, which only records the time and
                    // applies the current value without stepping the physics.
                    if (lastFrameTime == 0L) {
                        animation.lastFrameTime = uptimeMillis;
                        animation.applyValue(animation.value);
                    } else {
                        animation.lastFrameTime = uptimeMillis;
                        float scale = SpringMotion.getScheduler().durationScale;
                        // Elapsed time is divided by the duration scale, so 16 ms at scale 0.5
                        // gives a deltaTime of 32. A scale of 0 uses Integer.MAX_VALUE instead, so
                        // the spring step jumps as far as it can.
                        long deltaTime = scale == 0.0f ? 2147483647L : (long) ((uptimeMillis - lastFrameTime) / scale);
                        boolean finished;
                        // An end request snaps the value to the final position, with any pending
                        // position taking its place first, sets velocity to zero and marks the
                        // animation finished.
                        if (animation.endRequested) {
                            float pendingPosition = animation.pendingPosition;
                            if (pendingPosition != Float.MAX_VALUE) {
                                animation.spring.finalPosition = pendingPosition;
                                animation.pendingPosition = Float.MAX_VALUE;
                            }
                            animation.value = (float) animation.spring.finalPosition;
                            animation.velocity = 0.0f;
                            animation.endRequested = false;
                            finished = true;
                        } else {
                            // With a new target pending, the spring steps half of deltaTime toward
                            // the old final position, switches target, then steps the other half.
                            // For deltaTime 33, halfDelta is 16 and the integer division drops 1
                            // ms.
                            if (animation.pendingPosition != Float.MAX_VALUE) {
                                SpringParams spring = animation.spring;
                                double startValue = animation.value;
                                double startVelocity = animation.velocity;
                                long halfDelta = deltaTime / 2L;
                                SpringState halfway = spring.update(startValue, startVelocity, halfDelta);
                                SpringParams spring2 = animation.spring;
                                spring2.finalPosition = animation.pendingPosition;
                                animation.pendingPosition = Float.MAX_VALUE;
                                SpringState state = spring2.update(halfway.value, halfway.velocity, halfDelta);
                                animation.value = state.value;
                                animation.velocity = state.velocity;
                            } else {
                                SpringState state = animation.spring.update(animation.value, animation.velocity, deltaTime);
                                animation.value = state.value;
                                animation.velocity = state.velocity;
                            }
                            // Keeps the stepped value within the finite float range.
                            animation.value = Math.max(animation.value, -3.4028235E38f);
                            animation.value = Math.min(animation.value, Float.MAX_VALUE);
                            float position = animation.value;
                            float velocity = animation.velocity;
                            SpringParams spring = animation.spring;
                            // The animation finishes only when speed is under velocityThreshold
                            // and distance to the final position is under valueThreshold; it then
                            // snaps exactly to the target with zero velocity.
                            if (!(Math.abs(velocity) < spring.velocityThreshold) || !(Math.abs(position - (float) spring.finalPosition) < spring.valueThreshold)) {
                                finished = false;
                            } else {
                                animation.value = (float) animation.spring.finalPosition;
                                animation.velocity = 0.0f;
                                finished = true;
                            }
                        }
                        // Clamps again, because the end-request path skips the clamp above.
                        animation.value = Math.min(animation.value, Float.MAX_VALUE);
                        animation.value = Math.max(animation.value, -3.4028235E38f);
                        animation.applyValue(animation.value);
                        // A finished animation stops running, loses any delay entry and is nulled
                        // out in the active scheduler's list, with listDirty set so the slot is
                        // compacted later.
                        if (finished) {
                            ArrayList endListeners = animation.endListeners;
                            animation.running = false;
                            AnimationScheduler activeScheduler = SpringMotion.getScheduler();
                            activeScheduler.delayedStartTimes.remove(animation);
                            ArrayList activeAnimations = activeScheduler.animations;
                            int indexOf = activeAnimations.indexOf(animation);
                            if (indexOf >= 0) {
                                activeAnimations.set(indexOf, null);
                                activeScheduler.listDirty = true;
                            }
                            // Resetting these fields makes the next start take the first-frame
                            // path again.
                            animation.lastFrameTime = 0L;
                            animation.startValueSet = false;
                            for (int index = 0; index < endListeners.size(); index++) {
                                if (endListeners.get(index) != null) {
                                    // a registered end listener never has the expected type
                                    throw new ClassCastException();
                                }
                            }
                            // Drops null listeners from the back so removals don't shift the
                            // indices still to be visited.
                            for (int size = endListeners.size() - 1; size >= 0; size--) {
                                if (endListeners.get(size) == null) {
                                    endListeners.remove(size);
                                }
                            }
                        }
                    }
                }
                // Compaction runs after the loop, back to front, so nulled slots vanish only once
                // no index walk is active.
                if (scheduler.listDirty) {
                    for (int size2 = animations.size() - 1; size2 >= 0; size2--) {
                        if (animations.get(size2) == null) {
                            animations.remove(size2);
                        }
                    }
                    // On API 33 and above, an empty list also unregisters the duration scale
                    // listener and clears its holder.
                    if (animations.size() == 0 && Build.VERSION.SDK_INT >= 33) {
                        MultiRoleHandler scaleListenerHolder = scheduler.scaleListenerHolder;
                        ValueAnimator.unregisterDurationScaleChangeListener((ScaleChangeListener) scaleListenerHolder.value);
                        scaleListenerHolder.value = null;
                    }
                    scheduler.listDirty = false;
                }
                // The next frame callback is posted only while animations remain, so the loop
                // stops once the list is empty.
                if (animations.size() > 0) {
                    MultiRoleHandler choreographerHolder = scheduler.choreographerHolder;
                    ((Choreographer) choreographerHolder.value).postFrameCallback(new FrameCallbackAdapter(scheduler.frameRunnable));
                    return;
                }
                return;

            case 7:
                // loads the emoji font and reports the result to the pending callback
                FontMetadataLoader loader = (FontMetadataLoader) this.target;
                // With no callback registered there is nobody to report to, so nothing is loaded;
                // the check is made under the lock.
                synchronized (loader.lock) {
                    if (loader.callback == null) {
                        return;
                    }
                }
                try {
                    FetchedFont font = loader.fetchFont();
                    int resultCode = font.resultCode;
                    if (resultCode == 2) {
                        Object obj = loader.lock;
                        synchronized (obj) {
                        }
                    }
                    // Any nonzero result code becomes an exception, which the outer catch reports
                    // to the callback.
                    if (resultCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }
                    ServiceHolder serviceHolder;
                    try {
                        int traceLevel = TraceSupport.level;
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        Context context = loader.context;
                        FetchedFont[] fonts = {font};
                        com.bumptech.glide.c_2.d("TypefaceCompat.createFromFontInfo");
                        Typeface typeface;
                        try {
                            typeface = TypefaceFactory.impl.i(context, fonts, 0);
                        } catch (Throwable th) {
                            Trace.endSection();
                            throw th;
                        }
                        Trace.endSection();
                        // Maps the font file from the fetched URI; a null buffer or a null
                        // typeface aborts with an exception.
                        MappedByteBuffer buffer = FileMapping.mapFile(loader.context, font.uri);
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            // The holder pairs the typeface with metadata read from the mapped
                            // buffer.
                            serviceHolder = new ServiceHolder(typeface, EmojiMetadataReader.read(buffer));
                        } catch (Throwable th) {
                            int traceLevel2 = TraceSupport.level;
                            Trace.endSection();
                            throw th;
                        }
                        Trace.endSection();
                    } catch (Throwable th2) {
                        int traceLevel3 = TraceSupport.level;
                        Trace.endSection();
                        throw th2;
                    }
                    Trace.endSection();
                    // The callback is read again under the lock because the lock was released
                    // after the first check.
                    synchronized (loader.lock) {
                        com.bumptech.glide.e_2 pendingCallback = loader.callback;
                        if (pendingCallback != null) {
                            pendingCallback.H(serviceHolder);
                        }
                    }
                    // cleanUp runs after both success and failure, each followed by return.
                    loader.cleanUp();
                    return;
                } catch (Throwable th3) {
                    synchronized (loader.lock) {
                        com.bumptech.glide.e_2 pendingCallback2 = loader.callback;
                        if (pendingCallback2 != null) {
                            pendingCallback2.G(th3);
                        }
                    }
                    loader.cleanUp();
                    return;
                }

            case 8:
                // below API 28 the activity is relaunched through reflection where possible
                Activity activity = (Activity) this.target;
                // An activity that is already finishing is not recreated.
                if (!activity.isFinishing()) {
                    Handler mainHandler = RecreationHelper.mainHandler;
                    Method relaunchMethod = RecreationHelper.relaunchMethod;
                    int i9 = Build.VERSION.SDK_INT;
                    if (i9 >= 28) {
                        activity.recreate();
                    } else {
                        // The reflection path runs only when a stop-activity method was resolved,
                        // and on API 26 and 27 only if the relaunch method was found too.
                        if ((i9 != 26 && i9 != 27 || relaunchMethod != null) && (RecreationHelper.stopActivityMethod != null || RecreationHelper.legacyStopActivityMethod != null)) {
                            try {
                                // The activity token and main thread are read by reflection; if
                                // either is null, control falls through to a plain recreate.
                                Object token = RecreationHelper.tokenField.get(activity);
                                if (token != null) {
                                    Object mainThread = RecreationHelper.mainThreadField.get(activity);
                                    if (mainThread != null) {
                                        Application application = activity.getApplication();
                                        RecreationCallbacks callbacks = new RecreationCallbacks(activity);
                                        // The callbacks are registered before the relaunch, and
                                        // the finally block posts their removal, so that removal
                                        // is posted even if the relaunch throws.
                                        application.registerActivityLifecycleCallbacks(callbacks);
                                        mainHandler.post(new androidx.recyclerview.widget.e_2(callbacks, token, 4, false));
                                        try {
                                            if (i9 == 26 || i9 == 27) {
                                                // On API 26 and 27 the activity thread is relaunched
                                                // directly with the token and fixed arguments.
                                                relaunchMethod.invoke(mainThread, token, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE);
                                            } else {
                                                activity.recreate();
                                            }
                                        } finally {
                                            mainHandler.post(new androidx.recyclerview.widget.e_2(application, callbacks, 5, false));
                                        }
                                        // Returning here skips the plain recreate below.
                                        return;
                                    }
                                }
                            } catch (Throwable th5) {
                            }
                        }
                        // Reached when the reflection path is not possible or any reflective step
                        // threw.
                        activity.recreate();
                    }
                }
                return;

            case 9:
                View view = (View) this.target;
                // Flag 1 is InputMethodManager.SHOW_IMPLICIT.
                view.getContext().getSystemService(InputMethodManager.class).showSoftInput(view, 1);
                return;

            case 10:
                SheetStateSettler settler = (SheetStateSettler) this.target;
                // Clears the pending flag first, so the settler can be scheduled again from within
                // settle.
                settler.pending = false;
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) settler.behavior;
                DragHelper dragHelper = sideSheetBehavior.i;
                // While the drag helper keeps settling, the settler reschedules itself; once it
                // stops, x is applied with the target state if field h equals 2.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    settler.settle(settler.targetState);
                } else if (sideSheetBehavior.h == 2) {
                    sideSheetBehavior.x(settler.targetState);
                }
                return;

            case 11:
                ((ClearIconDelegate) this.target).animateIcon(true);
                return;

            case 12:
                DropdownIconDelegate dropdownDelegate = (DropdownIconDelegate) this.target;
                // Keeps the end icon's checked state and popupDirty in step with whether the popup
                // is showing.
                boolean isPopupShowing = dropdownDelegate.autoCompleteView.isPopupShowing();
                dropdownDelegate.setEndIconChecked(isPopupShowing);
                dropdownDelegate.popupDirty = isPopupShowing;
                return;

            // Reached for every taskId outside 0 to 12.
            default:
                ((TextInputLayout) this.target).p.requestLayout();
                return;
        }
    }
}
