/*
 * Builds shared static objects for Tink's XChaCha20Poly1305 key type once, at class load;
 * keyTemplate and keyTemplateAndFactory are both made from the same type URL value.
 */
package crypto;

import app.sync.g1_2;

public abstract class XChaCha20Poly1305Templates {
    public static final n7.k_2 keyManager = new n7.k_2(h7.x_2.class);;

    public static final n7.j_2 keyTemplate;;

    public static final n7.b_2 keyManagerPrimitive = new n7.b_2(h7.w_2.class);;

    public static final n7.a_2 keyTemplateAndFactory;
    static {
        u7.a_2 typeUrl = n7.t_2.b("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key");
        keyTemplate = new n7.j_2(typeUrl);
        keyTemplateAndFactory = new n7.a_2(typeUrl, new g1_2(6));

    }
}
