// Local stand-in for the hosted backend reached through the Bmob SDK: tables are JSON files (one per
// table, Gson) under the app's files dir in a folder per app id; work runs on one worker thread and
// every callback is posted to the main thread.
package cn.bmob.v3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.bmob.v3.datatype.BmobDate;
import cn.bmob.v3.exception.BmobException;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Bmob {
    static final Gson gson = new Gson();
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();
    private static Context context;
    private static String appId;

    public static void initialize(Context ctx, String id) {
        context = ctx.getApplicationContext();
        appId = id;
    }

    public static Context getApplicationContext() {
        return context;
    }

    public static String getAppId() {
        return appId;
    }

    public interface Work<R> {
        R call() throws Exception;
    }

    public interface Done<R> {
        void done(R result, BmobException e);
    }

    /** Runs work on the worker thread, then hands its result or failure to done on the main thread. */
    public static <R> void run(Work<R> work, Done<R> done) {
        worker.execute(() -> {
            R result = null;
            BmobException error = null;
            try {
                result = work.call();
            } catch (BmobException e) {
                error = e;
            } catch (Exception e) {
                error = new BmobException(9015, e.toString());
            }
            R r = result;
            BmobException err = error;
            new Handler(Looper.getMainLooper()).post(() -> done.done(r, err));
        });
    }

    static File file(String name) {
        File dir = new File(context.getFilesDir(), "bmob/" + appId);
        dir.mkdirs();
        return new File(dir, name);
    }

    static JsonElement readJson(String name) throws IOException {
        File f = file(name);
        if (!f.exists()) {
            return null;
        }
        try (Reader r = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r);
        }
    }

    static void writeJson(String name, JsonElement json) throws IOException {
        try (Writer w = new OutputStreamWriter(new FileOutputStream(file(name)), StandardCharsets.UTF_8)) {
            gson.toJson(json, w);
        }
    }

    static JsonArray table(String table) throws IOException {
        JsonElement rows = readJson(table + ".json");
        return rows == null ? new JsonArray() : rows.getAsJsonArray();
    }

    static void saveTable(String table, JsonArray rows) throws IOException {
        writeJson(table + ".json", rows);
    }

    static String tableOf(Class<?> type) {
        return BmobUser.class.isAssignableFrom(type) ? "_User" : type.getSimpleName();
    }

    static JsonObject find(JsonArray rows, String objectId) {
        for (JsonElement row : rows) {
            if (row.getAsJsonObject().get("objectId").getAsString().equals(objectId)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 10);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A value as stored: a BmobObject as a pointer (its objectId only), a BmobDate as its string. */
    static JsonElement value(Object v) {
        if (v instanceof BmobObject) {
            JsonObject pointer = new JsonObject();
            pointer.addProperty("objectId", ((BmobObject) v).getObjectId());
            return pointer;
        }
        if (v instanceof BmobDate) {
            return gson.toJsonTree(((BmobDate) v).getDate());
        }
        return gson.toJsonTree(v);
    }

    /** The object's fields as a row; fields holding another row are stored as pointers. */
    static JsonObject row(Object o) {
        JsonObject row = gson.toJsonTree(o).getAsJsonObject();
        for (Class<?> c = o.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (BmobObject.class.isAssignableFrom(f.getType()) && row.has(f.getName())) {
                    f.setAccessible(true);
                    try {
                        row.add(f.getName(), value(f.get(o)));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return row;
    }
}
