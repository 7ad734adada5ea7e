package com.google.firebase.database;

/**
 * Small working replacement for the Firebase Realtime Database client, which is not served here.
 * It reads values through the database's REST form, GET {base}/{path}.json, where the base URL is
 * the system property firebase.database.url.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        // No path check, while Firebase throws DatabaseException on invalid path characters.
        return new DatabaseReference(path);
    }
}
