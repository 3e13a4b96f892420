/*
 * A lazily created singleton with no state of its own. getFirebaseUser asks FirebaseAuth on every
 * call, so it returns null whenever no user is signed in.
 */
package com.milezo.instantcardmaker.util;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

/**
 * One place for the signed-in user.
 */
public class FirebaseDataProvider {

    private static FirebaseDataProvider instance;

    public static FirebaseDataProvider getInstance() {
        if (instance == null) {
            instance = new FirebaseDataProvider();
        }
        return instance;
    }

    public FirebaseUser getFirebaseUser() {
        return FirebaseAuth.getInstance().getCurrentUser();
    }
}
