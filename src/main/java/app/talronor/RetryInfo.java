/*
 * Immutable value holding a nullable retry count and two nullable attempt timestamps. Its equals
 * compares all three with null-aware equality, and hashCode combines them in field order.
 */
package app.talronor;

import kotlin.jvm.internal.Intrinsics;

public final class RetryInfo {
    public final Integer retryCount;
    public final Long firstAttemptTimestamp;
    public final Long lastAttemptTimestamp;

    public RetryInfo(Integer num, Long firstAttempt, Long lastAttempt) {
        this.retryCount = num;
        this.firstAttemptTimestamp = firstAttempt;
        this.lastAttemptTimestamp = lastAttempt;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RetryInfo)) {
            return false;
        }
        RetryInfo retryInfo = (RetryInfo) obj;
        // Intrinsics.areEqual treats two nulls as equal and otherwise delegates to equals.
        return Intrinsics.areEqual(this.retryCount, retryInfo.retryCount) && Intrinsics.areEqual(this.firstAttemptTimestamp, retryInfo.firstAttemptTimestamp) && Intrinsics.areEqual(this.lastAttemptTimestamp, retryInfo.lastAttemptTimestamp);
    }

    @Override
    public final int hashCode() {
        Integer num = this.retryCount;
        int lastHash = 0;
        // A null field adds 0 to the hash. Example: (2, null, 5L) gives (2*31+0)*31+5 = 1927.
        int iHashCode = (num == null ? 0 : num.hashCode()) * 31;
        Long firstAttempt = this.firstAttemptTimestamp;
        int iHashCode2 = (iHashCode + (firstAttempt == null ? 0 : firstAttempt.hashCode())) * 31;
        Long lastAttempt = this.lastAttemptTimestamp;
        if (lastAttempt != null) {
            lastHash = lastAttempt.hashCode();
        }
        return iHashCode2 + lastHash;
    }

    @Override
    public final String toString() {
        return "RetryInfo(retryCount=" + this.retryCount + ", firstAttemptTimestamp=" + this.firstAttemptTimestamp + ", lastAttemptTimestamp=" + this.lastAttemptTimestamp + ")";
    }
}
