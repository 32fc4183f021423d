package pushservice;

import java.util.UUID;

/**
 * Stand-in for the device's push service (not the real one): issues a token for this install and
 * hands it to the SDK's push module, as the push service's new-token callback does. The module is
 * found by its class name, the way AgentApplication loads the SDK's modules.
 */
public final class PushTokenService {
    private String token;

    /** The token of this install, issued on first use and kept from then on. */
    public synchronized String token() {
        if (token == null) {
            token = "push-" + UUID.randomUUID();
        }
        return token;
    }

    /** Hands the token to ZennonixPushNotification.setToken and returns it. */
    public String deliverToken() throws ReflectiveOperationException {
        Class<?> module = Class.forName("com.zoho.zennonix.pns.ZennonixPushNotification");
        Object instance = module.getField("INSTANCE").get(null);
        module.getMethod("setToken", String.class).invoke(instance, token());
        return token();
    }
}
