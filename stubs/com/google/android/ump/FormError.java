// Stand-in for the Google User Messaging Platform (not served by any registry here): only what this app calls; no form is shown.
package com.google.android.ump;

public final class FormError {
    private FormError() {
    }
}
