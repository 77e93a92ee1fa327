// Stand-in for UMP FormError (not served): never raised by the stand-in.
package com.google.android.ump;

public final class FormError {
    private FormError() {}
}
