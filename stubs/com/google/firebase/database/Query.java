// Stand-in for the Firebase Realtime Database's query (see FirebaseDatabase): a path's children ordered by
// key or by one child's value, optionally only those whose ordering value equals a given one.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    private static final String KEY = "$key";
    final FirebaseDatabase db;
    final List<String> path;
    private final String orderBy, equalTo;

    Query(FirebaseDatabase db, List<String> path, String orderBy, String equalTo) {
        this.db = db;
        this.path = path;
        this.orderBy = orderBy;
        this.equalTo = equalTo;
    }

    public Query orderByKey() {
        return new Query(db, path, KEY, equalTo);
    }

    public Query orderByChild(String child) {
        return new Query(db, path, child, equalTo);
    }

    public Query equalTo(String value) {
        return new Query(db, path, orderBy, value);
    }

    /** Called now with the current data, then again each time that it changes. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.watch(this, listener);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        db.deliver(snapshot(), listener);
    }

    @SuppressWarnings("unchecked")
    DataSnapshot snapshot() {
        Object value = db.get(path);
        if (orderBy != null && value instanceof Map) {
            List<Map.Entry<String, Object>> entries = new ArrayList<>(((Map<String, Object>) value).entrySet());
            entries.removeIf(e -> equalTo != null && !equalTo.equals(orderValue(e)));
            entries.sort(Comparator.comparing(this::orderValue, Comparator.nullsFirst(Comparator.naturalOrder())));
            Map<String, Object> ordered = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : entries) {
                ordered.put(e.getKey(), e.getValue());
            }
            value = ordered.isEmpty() ? null : ordered;
        }
        return new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), value);
    }

    /**
     * This stub compares ordering values as strings, so "10" sorts before "9" and equalTo("2")
     * also matches a stored number 2, unlike Firebase, which sorts numbers numerically before
     * strings and does not match across types.
     */
    private String orderValue(Map.Entry<String, Object> entry) {
        if (orderBy.equals(KEY)) {
            return entry.getKey();
        }
        Object child = entry.getValue() instanceof Map ? ((Map<?, ?>) entry.getValue()).get(orderBy) : null;
        return child == null ? null : child.toString();
    }
}
