/*
 * Continuation for ConfigFetcher.fetchConfig. It captures the fetcher and the caller's
 * continuation. When resumed, it stores the delivered value and re-enters fetchConfig with itself
 * as the continuation, so the suspended call can carry on from where it stopped.
 */
package zennonix.token;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import coroutines.ContinuationImpl;

public final  class FreshTokenContinuation extends ContinuationImpl {
    public final  ConfigFetcher generator;
    public Object result;
    public int label;

    public FreshTokenContinuation( ConfigFetcher generator,  ContinuationImpl continuationImpl) {
        this.generator = generator;
        super(continuationImpl);
    }

    @Override
    public final Object invokeSuspend(Object obj) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        this.result = obj;
        // The sign bit of label flags a resumption, while the lower bits still hold the suspension
        // point.
        this.label |= Integer.MIN_VALUE;
        return ConfigFetcher.fetchConfig(this.generator, null, this);
    }
}
