/*
 * Builds one static h_2 named "Fido.FIDO2_API" when the class loads, and the constructor passes
 * all five arguments to f_2 unchanged.
 */
package app.fido;

import android.content.Context;

import androidx.credentials.playservices.HiddenActivity;

import j0.h_2;

import o.m_2;

import w4.b_2;
import w4.e_2;
import w4.f_2;

public final class FidoClient extends f_2 {
    public static final h_2 API;

    static {
        h_2 api = new h_2("Fido.FIDO2_API", new a5.b_2(3), new m_2(18));
        API = api;
    }

    public FidoClient(Context context, HiddenActivity activity, h_2 api, b_2 options, e_2 settings) {
        super(context, activity, api, options, settings);
    }
}
