/*
 * Continuation for TokenRefresher.refreshToken. It captures the refresher and the caller's
 * continuation. When resumed, it stores the delivered value and re-enters refreshToken with itself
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

public final  class RefreshTokenContinuation extends ContinuationImpl {
    public final  TokenRefresher refresher;
    public Object result;
    public int label;

    public RefreshTokenContinuation( TokenRefresher refresher,  ContinuationImpl continuationImpl) {
        this.refresher = refresher;
        super(continuationImpl);
    }

    @Override
    public final Object invokeSuspend(Object obj) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        this.result = obj;
        // The sign bit of label flags a resumption, while the lower bits still hold the suspension
        // point.
        this.label |= Integer.MIN_VALUE;
        return TokenRefresher.refreshToken(this.refresher, null, this);
    }
}
