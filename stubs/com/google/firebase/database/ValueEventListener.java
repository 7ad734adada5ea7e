package com.google.firebase.database;

/**
 * Part of the Firebase Realtime Database replacement (see FirebaseDatabase).
 */
public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError error);
}
