/*
 * Stand-in for Firebase Realtime Database's DatabaseError; the in-memory database never cancels a
 * listener, so nothing creates one.
 */
package com.google.firebase.database;

/**
 * Empty, unlike Firebase's, which has a code and message.
 */
public class DatabaseError {
}
