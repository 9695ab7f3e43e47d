// Stands in for Firebase Remote Config's value: the text of one key and where it came from.
package com.google.firebase.remoteconfig;

import java.nio.charset.StandardCharsets;

public final class FirebaseRemoteConfigValue {

    private final String value;
    private final int source;

    FirebaseRemoteConfigValue(String value, int source) {
        this.value = value;
        this.source = source;
    }

    public String asString() {
        return value;
    }

    public byte[] asByteArray() {
        return value.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * @return FirebaseRemoteConfig.VALUE_SOURCE_STATIC, _DEFAULT or _REMOTE.
     */
    public int getSource() {
        return source;
    }
}
