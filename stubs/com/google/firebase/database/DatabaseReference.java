package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Set;

/**
 * Part of the Firebase Realtime Database replacement (see FirebaseDatabase): one path of the
 * database.
 */
public class DatabaseReference {
    /** Listeners added and not yet removed; only the main thread uses it. */
    private static final Set<ValueEventListener> listening = new HashSet<>();
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    /**
     * Reads the value once on a background thread and hands it to onDataChange on the main
     * thread; a failed read calls onCancelled there. A listener removed before then hears nothing.
     */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        listening.add(listener);
        final Handler main = new Handler(Looper.getMainLooper());
        // Each call reads once, while the Firebase client keeps notifying the listener of every
        // later change until it is removed.
        new Thread(() -> {
            try {
                DataSnapshot snapshot = new DataSnapshot(read());
                main.post(() -> {
                    if (listening.contains(listener)) listener.onDataChange(snapshot);
                });
            } catch (Exception e) {
                main.post(() -> {
                    if (listening.contains(listener)) listener.onCancelled(new DatabaseError(e));
                });
            }
        }).start();
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        listening.remove(listener);
    }

    private Object read() throws Exception {
        String base = System.getProperty("firebase.database.url");
        if (base == null) {
            throw new IllegalStateException("firebase.database.url is not set");
        }
        String name = URLEncoder.encode(path, "UTF-8").replace("+", "%20").replace("%2F", "/");
        // No auth token is sent, so only paths whose rules allow unauthenticated reads succeed.
        HttpURLConnection connection = (HttpURLConnection) new URL(base.replaceAll("/+$", "") + "/" + name + ".json").openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            return new JSONTokener(body.toString("UTF-8")).nextValue();
        } finally {
            connection.disconnect();
        }
    }
}
