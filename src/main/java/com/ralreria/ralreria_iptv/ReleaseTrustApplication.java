/*
 * Verifies the installation as soon as the base context is attached, throwing SecurityException
 * unless InstallVerifier reports allowed as exactly TRUE.
 */
package com.ralreria.ralreria_iptv;

import android.app.Application;
import android.content.Context;

import unnamed.InstallVerifier;
import unnamed.Equality;

public final class ReleaseTrustApplication extends Application {

    @Override public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        if (!Equality.areEqual(InstallVerifier.verify(this).get("allowed"), Boolean.TRUE)) {
            throw new SecurityException("This installation could not be verified.");
        }
    }
}
