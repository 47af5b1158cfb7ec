package com.vellatix.daxing.xingxiansong;

import android.support.v4.content.FileProvider;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * The tests' handle on the backend stand-in (stubs/server): starts it once per JVM and resets its
 * store from the seed. The server lives in the JVM's system class loader, outside Robolectric's
 * sandboxes, so that every sandbox talks to the same one; its rows come back as plain maps.
 */
public final class Server {

    private Server() {
    }

    /**
     * Starts the server if needed and puts its store back to the seed. Each test's app keeps its
     * files in new folders, so the support FileProvider's cache of an earlier app's folders is
     * emptied too (its pictures are shared through that provider).
     */
    public static void reset() {
        call("start");
        call("reset");
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The rows of one table of the server's store (live: a test may change them). */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> rows(String table) {
        return (List<Map<String, Object>>) call("rows", table);
    }

    /** The first row of a table whose field has the value (compared as text), or null. */
    public static Map<String, Object> row(String table, String field, Object value) {
        for (Map<String, Object> row : rows(table)) {
            if (String.valueOf(value).equals(String.valueOf(row.get(field)))) {
                return row;
            }
        }
        return null;
    }

    /**
     * Each test's frame: puts the store back to the seed before the test, and after it lets the app's
     * last requests come back (LaunchFlow.quiet), so that no late reply reaches the next test's set-up.
     */
    static TestRule eachTest() {
        return new ExternalResource() {
            @Override
            protected void before() {
                reset();
            }

            @Override
            protected void after() {
                try {
                    LaunchFlow.quiet();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        };
    }

    /** Milliseconds since the last request reached the server. */
    public static long quietMillis() {
        return (Long) call("quietMillis");
    }

    /** The parameters of each request the server answered on this path since the last reset. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, String>> calls(String path) {
        return (List<Map<String, String>>) call("calls", path);
    }

    private static Object call(String name, String... args) {
        try {
            Class<?> backend = ClassLoader.getSystemClassLoader().loadClass("stubserver.Backend");
            Class<?>[] types = new Class<?>[args.length];
            java.util.Arrays.fill(types, String.class);
            Method method = backend.getMethod(name, types);
            return method.invoke(null, (Object[]) args);
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in: " + name, e);
        }
    }
}
