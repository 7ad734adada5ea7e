package com.google.firebase.database;

/**
 * Part of the Firebase Realtime Database replacement (see FirebaseDatabase): why a read failed.
 */
public class DatabaseError {
    private final Exception cause;

    DatabaseError(Exception cause) {
        this.cause = cause;
    }

    public RuntimeException toException() {
        // Firebase returns a DatabaseException here instead.
        return new RuntimeException(cause);
    }
}
