// Stand-in for the Firebase Realtime Database's error (see FirebaseDatabase): the in-memory tree never fails.
package com.google.firebase.database;

/**
 * Unlike the real class, this has no code or message.
 */
public class DatabaseError {
}
