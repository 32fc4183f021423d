package app.work;

import androidx.work.Data;

/** The blob form of a work request's input and output data. */
public final class BackoffPolicy {
    private BackoffPolicy() {
    }

    public static byte[] toBytes(Data data) {
        // A null Data passes through as null, not as an empty blob.
        return data == null ? null : data.toByteArray();
    }
}
