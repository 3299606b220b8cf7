// Stand-in for the Firebase Realtime Database, client and server, which are not served here: one in-memory
// tree per process, first read from the export database.json. Listeners are called on the main thread after
// the call that asked for them returns; a value listener stays attached and is called again whenever its
// query's result changes.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Scanner;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Listeners are never removed; unlike the real Query there is no removeEventListener.
     */
    private final Map<ValueEventListener, Query> watchers = new LinkedHashMap<>();
    /** Never changed in place: a write copies the maps along its path, so snapshots keep what they saw. */
    private Object root;

    private FirebaseDatabase() {
        try (InputStream in = FirebaseDatabase.class.getResourceAsStream("/database.json")) {
            root = tree(new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()));
        } catch (java.io.IOException | JSONException e) {
            throw new IllegalStateException("Can't read database.json", e);
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    Object get(List<String> path) {
        Object node = root;
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    void set(List<String> path, Object value) {
        Map<ValueEventListener, Object> before = new HashMap<>();
        for (Map.Entry<ValueEventListener, Query> w : watchers.entrySet()) {
            before.put(w.getKey(), w.getValue().snapshot().value);
        }
        root = with(root, path, 0, value);
        for (Map.Entry<ValueEventListener, Query> w : watchers.entrySet()) {
            DataSnapshot now = w.getValue().snapshot();
            if (!Objects.equals(before.get(w.getKey()), now.value)) {
                deliver(now, w.getKey());
            }
        }
    }

    void watch(Query query, ValueEventListener listener) {
        watchers.put(listener, query);
        deliver(query.snapshot(), listener);
    }

    void deliver(DataSnapshot snapshot, ValueEventListener listener) {
        main.post(() -> listener.onDataChange(snapshot));
    }

    @SuppressWarnings("unchecked")
    private static Object with(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) {
            return value;
        }
        Map<String, Object> copy = node instanceof Map ? new TreeMap<>((Map<String, Object>) node) : new TreeMap<>();
        Object child = with(copy.get(path.get(i)), path, i + 1, value);
        if (child == null || child instanceof Map && ((Map<?, ?>) child).isEmpty()) {
            copy.remove(path.get(i));
        } else {
            copy.put(path.get(i), child);
        }
        return copy;
    }

    private static Object tree(Object json) throws JSONException {
        if (!(json instanceof JSONObject)) {
            // A JSON array stays one leaf here; the real database keeps it as children keyed "0",
            // "1" and so on.
            return json;
        }
        Map<String, Object> map = new TreeMap<>();
        for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, tree(((JSONObject) json).get(key)));
        }
        return map;
    }
}
