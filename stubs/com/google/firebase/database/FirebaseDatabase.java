/*
 * Stand-in for Firebase Realtime Database, which no registry here serves: one in-memory tree for
 * the process, with only the members that the app calls. Values are stored, read, mapped and
 * delivered to listeners for real; nothing is sent over the network.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private final Map<String, Object> root = new TreeMap<>();
    private final Map<ValueEventListener, List<String>> listeners = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * No FirebaseApp needed here; Firebase throws IllegalStateException without a default app.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, split(path));
    }

    static List<String> split(String path) {
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        return keys;
    }

    /** A copy of the value at path, or null where there is none. */
    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return DataSnapshot.plain(node);
    }

    /** Stores value at path (null removes it) and notifies the listeners whose data it touches. */
    @SuppressWarnings("unchecked")
    synchronized void write(List<String> path, Object value) {
        Map<String, Object> node = root;
        for (String key : path.subList(0, path.size() - 1)) {
            if (!(node.get(key) instanceof Map)) {
                node.put(key, new TreeMap<String, Object>());
            }
            node = (Map<String, Object>) node.get(key);
        }
        Object plain = DataSnapshot.plain(value);
        if (plain == null) {
            node.remove(path.get(path.size() - 1));
        } else {
            node.put(path.get(path.size() - 1), plain);
        }
        for (Map.Entry<ValueEventListener, List<String>> listener : listeners.entrySet()) {
            if (startsWith(path, listener.getValue()) || startsWith(listener.getValue(), path)) {
                deliver(listener.getValue(), listener.getKey());
            }
        }
    }

    synchronized void listen(List<String> path, ValueEventListener listener) {
        listeners.put(listener, path);
        deliver(path, listener);
    }

    synchronized void forget(ValueEventListener listener) {
        listeners.remove(listener);
    }

    /** Like Firebase, listeners hear of a change on the main thread, never inside the call itself. */
    private void deliver(List<String> path, ValueEventListener listener) {
        final DataSnapshot snapshot = new DataSnapshot(path.get(path.size() - 1), read(path));
        mainHandler.post(() -> listener.onDataChange(snapshot));
    }

    private static boolean startsWith(List<String> path, List<String> prefix) {
        return path.size() >= prefix.size() && path.subList(0, prefix.size()).equals(prefix);
    }
}
