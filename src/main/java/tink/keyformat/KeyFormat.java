/*
 * A protobuf message holding an int key size and an int version, numbered as fields 2 and 3. Its
 * method i answers each request code with the message's schema, a new instance, a builder, the
 * shared default instance or a parser. The default instance, built and passed to w_2.t when the
 * class loads, is the template that newBuilder and parseFrom start from.
 */
package tink.keyformat;

import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.Parser;
import com.google.crypto.tink.shaded.protobuf.a1_2;
import com.google.crypto.tink.shaded.protobuf.i;
import com.google.crypto.tink.shaded.protobuf.v_2;
import com.google.crypto.tink.shaded.protobuf.w_2;

import enums.EventOrdinals;

public final class KeyFormat extends w_2 {
    public static final int KEY_SIZE_FIELD_NUMBER = 2;
    private static volatile Parser PARSER;
    public static final int VERSION_FIELD_NUMBER = 3;
    /**
     * This is declared above the static block, and static initializers run in text order, so the
     * instance already exists when w_2.t receives it; moving it below the block would pass null.
     */
    private static final KeyFormat DEFAULT_INSTANCE = new KeyFormat();
    private int keySize_;
    private int version_;

    static {
        w_2.t(KeyFormat.class, DEFAULT_INSTANCE);
    }

    public static void setKeySize(KeyFormat keyFormat, int keySize) {
        keyFormat.keySize_ = keySize;
    }

    public static KeyFormatBuilder newBuilder() {
        // The cast holds only while h() yields a KeyFormatBuilder, the type that case 4 of i
        // creates; any other type throws ClassCastException here.
        return (KeyFormatBuilder) DEFAULT_INSTANCE.h();
    }

    public static KeyFormat parseFrom(i input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (KeyFormat) w_2.r(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    @Override
    public final Object i(int method) {
        switch (EventOrdinals.ordinal(method)) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                // The field names are passed as strings, so renaming keySize_ or version_ means
                // changing this array as well.
                return new a1_2(DEFAULT_INSTANCE, "", new Object[]{"keySize_", "version_"});
            case 3:
                return new KeyFormat();
            case 4:
                return new KeyFormatBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // The first read of the volatile field lets threads pick up a finished parser
                // without locking, and the second read inside the lock stops two racing threads
                // from each storing their own v_2.
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (KeyFormat.class) {
                        parser = PARSER;
                        if (parser == null) {
                            v_2 defaultInstance = new v_2();
                            PARSER = defaultInstance;
                            parser = defaultInstance;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public int getKeySize() {
        return this.keySize_;
    }
}
