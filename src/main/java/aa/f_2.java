/*
 * Holds one m_2 built at class load and a second m_2 slot that can be assigned and starts null.
 */
package aa;

import app.push.m_2;

public abstract class f_2 {
    public static final m_2 a;
    public static m_2 b;

    static {
        a = new m_2(null, null, null, 6);
    }
}
