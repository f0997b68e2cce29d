/*
 * Receives either the submitted credentials, with unused arguments passed as null, or a
 * cancellation.
 */
package com.fennetra.viewer.dialog;

public interface CredentialsCallback {
    void onCredentials(String authKey, String userName, String password);
    void onCancel();
}
