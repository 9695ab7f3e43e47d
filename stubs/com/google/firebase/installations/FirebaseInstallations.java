// Stands in for Firebase Installations: with no Firebase server, the installation id and its auth
// token are made for this process.
package com.google.firebase.installations;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class FirebaseInstallations {

    private static final FirebaseInstallations instance = new FirebaseInstallations();

    private final String id = UUID.randomUUID().toString().replace("-", "").substring(0, 22);
    private String token;

    private FirebaseInstallations() {
    }

    public static FirebaseInstallations getInstance() {
        return instance;
    }

    public Task<String> getId() {
        return Tasks.forResult(id);
    }

    public synchronized Task<InstallationTokenResult> getToken(boolean forceRefresh) {
        if (token == null || forceRefresh) {
            token = UUID.randomUUID().toString();
        }
        return Tasks.forResult(new InstallationTokenResult(token));
    }
}
