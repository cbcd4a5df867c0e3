// Stand-in for the vendor SDK (Xiaomi game-center sign-in), written here from XiaomiAds's calls: not the vendor's code.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

/**
 * Sign-in reports the code in system property stub.mi.login (0, success, if unset); the exit
 * dialog reports stub.mi.exit (10001, confirmed, if unset).
 */
public class MiCommplatform {
    private static final MiCommplatform INSTANCE = new MiCommplatform();

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        int code = Integer.getInteger("stub.mi.login", 0);
        listener.finishLoginProcess(code, code == 0 ? new MiAccountInfo() : null);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(Integer.getInteger("stub.mi.exit", 10001));
    }
}
