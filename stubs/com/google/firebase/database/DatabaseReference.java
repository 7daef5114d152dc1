// Stands in for Firebase Realtime Database (DatabaseReference): a path into the in-memory tree.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DatabaseReference {

    /** In ASCII order, so keys built from it sort like the numbers they encode. */
    private static final String PUSH_CHARS =
            "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Random RANDOM = new SecureRandom();
    private static long lastPushTime = -1;
    private static final int[] lastPushTail = new int[12];

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String childPath) {
        List<String> full = new ArrayList<>(path);
        full.addAll(FirebaseDatabase.split(childPath));
        return new DatabaseReference(database, full);
    }

    /** A child with a new key: 8 characters of time, then 12 that keep keys unique and rising. */
    public DatabaseReference push() {
        return child(nextPushKey());
    }

    public DatabaseReference getRef() {
        return this;
    }

    /** Replaces the node with value; null removes it. */
    public void setValue(Object value) {
        database.write(path, value);
    }

    /** Delivers the data as it is then, later, on the main thread. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(new DataSnapshot(database.read(path)));
            }
        });
    }

    private static synchronized String nextPushKey() {
        long now = Math.max(System.currentTimeMillis(), lastPushTime);
        if (now == lastPushTime) {
            // Same moment as the last key: count the tail up by one so the key still sorts after.
            int i = lastPushTail.length - 1;
            while (i >= 0 && lastPushTail[i] == 63) {
                lastPushTail[i] = 0;
                i--;
            }
            if (i < 0) {
                now++;
            } else {
                lastPushTail[i]++;
            }
        }
        if (now != lastPushTime) {
            for (int i = 0; i < lastPushTail.length; i++) {
                lastPushTail[i] = RANDOM.nextInt(64);
            }
        }
        lastPushTime = now;
        StringBuilder key = new StringBuilder();
        long t = now;
        for (int i = 0; i < 8; i++) {
            key.insert(0, PUSH_CHARS.charAt((int) (t % 64)));
            t /= 64;
        }
        for (int c : lastPushTail) {
            key.append(PUSH_CHARS.charAt(c));
        }
        return key.toString();
    }
}
