/*
 * Stand-in for Firebase Auth, a sign-in service that is not rebuilt here: the process has one
 * signed-in user with a random id.
 */
package com.google.firebase.auth;

import java.util.UUID;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    private final FirebaseUser currentUser = new FirebaseUser(UUID.randomUUID().toString());

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /**
     * Never null, unlike Firebase Auth when nobody is signed in.
     */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }
}
