package com.google.firebase.database;

import org.json.JSONObject;

/**
 * Part of the Firebase Realtime Database replacement (see FirebaseDatabase): a value read, as
 * org.json gives it.
 */
public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** The value as that class, or null where the path holds none. */
    public <T> T getValue(Class<T> valueType) {
        // Only casts, while Firebase converts the value to the requested class.
        return value == JSONObject.NULL ? null : valueType.cast(value);
    }
}
