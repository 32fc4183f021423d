package zennonix.token;

import zennonix.core.ZennonixDatabaseHolder;

import runtime.Intrinsics;

import sync.Mutex;

/**
 * Groups the database, fresh-token and refresh sources with one mutex, so token fetch and refresh
 * can be serialised through it.
 */
public final class TokenManager {
    public final ZennonixDatabaseHolder zennonixDb;
    public final ConfigFetcher freshTokenGenerator;
    public final TokenRefresher tokenRefresher;
    public final Mutex lockHelper;

    public TokenManager(ZennonixDatabaseHolder zennonixDB, ConfigFetcher freshTokenGenerator, TokenRefresher tokenRefresher) {
        Intrinsics.checkNotNullParameter(zennonixDB, "zennonixDB");
        Intrinsics.checkNotNullParameter(freshTokenGenerator, "freshTokenGenerator");
        Intrinsics.checkNotNullParameter(tokenRefresher, "tokenRefresher");

        this.zennonixDb = zennonixDB;
        this.freshTokenGenerator = freshTokenGenerator;
        this.tokenRefresher = tokenRefresher;
        this.lockHelper = new Mutex();
    }
}
