/*
 * Holds five collaborators given at construction and offers one suspending call. That call hands
 * the repository, a retry count, a delay and a request function to a FetchJob run on the IO
 * dispatcher. It follows the Kotlin convention for calling a suspend function from Java: the
 * caller supplies the Continuation and gets back either the result or the coroutine-suspended
 * marker.
 */
package app.zennonix.network;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.BuildersKt;

import kotlinx.coroutines.Dispatchers;

import functions.SuspendRequestFunction;

import zennonix.core.ZennonixStorage;

import app.zennonix.sync.ApptiscRequestHolder;

import app.session.ZennonixConfig;

import zennonix.token.TokenManager;

/**
 * Runs fetch jobs with the Zennonix network, JWT, device, user and reset managers.
 */
public final class ZennonixRepository {
    public final EventConfig network;
    public final TokenManager jwtManager;
    public final ZennonixConfig deviceManager;
    public final ApptiscRequestHolder userManager;
    public final ZennonixStorage resetManager;

    public ZennonixRepository(
            EventConfig zennonixNetwork,
            TokenManager zennonixJwtManager,
            ZennonixConfig zennonixDeviceManager,
            ApptiscRequestHolder zennonixUserManager,
            ZennonixStorage appticResetManager
    ) {
        this.network = zennonixNetwork;
        this.jwtManager = zennonixJwtManager;
        this.deviceManager = zennonixDeviceManager;
        this.userManager = zennonixUserManager;
        this.resetManager = appticResetManager;
    }

    /**
     * Runs the fetch job on the IO dispatcher.
     */
    public Object execute(
            int maxRetries,
            int delayMillis,
            SuspendRequestFunction suspendController,
            Continuation continuation
    ) {
        // Passing this gives the job a reference to the five public fields; maxRetries,
        // delayMillis and the request function are handed over unchanged.
        return BuildersKt.withContext(Dispatchers.getIO(), new FetchJob(
                this,
                maxRetries,
                delayMillis,
                suspendController,
                null
        ), continuation);
    }
}
