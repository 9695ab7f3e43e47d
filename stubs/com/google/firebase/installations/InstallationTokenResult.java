// Stands in for Firebase Installations' auth token result.
package com.google.firebase.installations;

public final class InstallationTokenResult {

    private final String token;

    InstallationTokenResult(String token) {
        this.token = token;
    }
}
