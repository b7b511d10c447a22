/*
 * Stand-in for the desugar runtime's ThrowableExtension (added by the Android build's desugaring
 * step, not served by any registry). Only printStackTrace is called: it prints the throwable with
 * its cause and suppressed exceptions, as Throwable.printStackTrace does on this runtime.
 */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
