// Stand-in for the Firebase Realtime Database's reference (see FirebaseDatabase): a path in the tree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatabaseReference extends Query {
    DatabaseReference(FirebaseDatabase db, List<String> path) {
        super(db, path, null, null);
    }

    public DatabaseReference child(String pathString) {
        List<String> child = new ArrayList<>(path);
        child.addAll(Arrays.asList(pathString.split("/")));
        return new DatabaseReference(db, child);
    }

    /** Writes a value here (null deletes it) and tells every attached listener whose result changed. */
    public void setValue(Object value) {
        // Returns void, unlike the real method's Task<Void>.
        db.set(path, value);
    }
}
