/*
 * Holds what token handling needs: the database holder, a config fetcher, a token store and a
 * kotlinx Mutex. The constructor rejects null arguments with the Kotlin null-check helper before
 * storing them, and creates the mutex unlocked.
 */
package zennonix.token;

import zennonix.core.ZennonixDatabaseHolder;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;

import token.TokenStore;

public final class TokenManager {
    public final ZennonixDatabaseHolder zennonixDb;
    public final ConfigFetcher freshTokenGenerator;
    public final TokenStore tokenRefresher;
    /**
     * Each manager has its own mutex, so callers that lock it serialize their work only within
     * that manager.
     */
    public final Mutex lockHelper;

    public TokenManager(ZennonixDatabaseHolder zennonixDB, ConfigFetcher freshTokenGenerator, TokenStore tokenRefresher) {
        Intrinsics.checkNotNullParameter(zennonixDB, "zennonixDB");
        Intrinsics.checkNotNullParameter(freshTokenGenerator, "freshTokenGenerator");
        Intrinsics.checkNotNullParameter(tokenRefresher, "tokenRefresher");

        this.zennonixDb = zennonixDB;
        this.freshTokenGenerator = freshTokenGenerator;
        this.tokenRefresher = tokenRefresher;
        this.lockHelper = MutexKt.Mutex(false);
    }
}
