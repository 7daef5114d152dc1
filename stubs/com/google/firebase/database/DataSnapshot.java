// Stands in for Firebase Realtime Database (DataSnapshot): a fixed copy of one node.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    /** null, a leaf value, or a map of children; a private copy never changed after creation. */
    private final Object data;

    DataSnapshot(Object data) {
        this.data = data;
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(FirebaseDatabase.lookup(data, FirebaseDatabase.split(path)));
    }

    /** The stored value (String, Long, Boolean, Double), a map of the children, or null if missing. */
    public Object getValue() {
        return FirebaseDatabase.copy(data);
    }

    /** The children in key order: integer keys numerically first, then the others as strings. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (data instanceof Map) {
            for (Object value : ((Map<?, ?>) data).values()) {
                children.add(new DataSnapshot(value));
            }
        }
        return children;
    }

    public boolean hasChild(String path) {
        return FirebaseDatabase.lookup(data, FirebaseDatabase.split(path)) != null;
    }
}
