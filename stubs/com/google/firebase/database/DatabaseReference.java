/*
 * Stand-in for Firebase Realtime Database's DatabaseReference: a path into the in-memory tree of
 * FirebaseDatabase.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    /**
     * No key check here; Firebase throws on '.', '#', '$', '[' or ']'.
     */
    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(FirebaseDatabase.split(pathString));
        return new DatabaseReference(database, childPath);
    }

    public void setValue(Object value) {
        database.write(path, value);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.forget(listener);
    }
}
