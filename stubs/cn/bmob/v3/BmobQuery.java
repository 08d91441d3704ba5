// Local stand-in for the hosted backend (Bmob SDK): queries over the JSON tables kept by Bmob. The row
// class is the type argument of the listener (as the SDK reads it), e.g. FindListener<PasterBgCommon>.
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.QueryListener;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Only equality, less-or-equal and less-than filters exist here; the SDK's query also offers
 * others, such as addWhereGreaterThan.
 */
public class BmobQuery<T> {
    private final List<String> equalKeys = new ArrayList<>();
    private final List<JsonElement> equalValues = new ArrayList<>();
    private final List<String> atMostKeys = new ArrayList<>();
    private final List<JsonElement> atMostValues = new ArrayList<>();
    private final List<String> belowKeys = new ArrayList<>();
    private final List<JsonElement> belowValues = new ArrayList<>();
    private final List<String> includes = new ArrayList<>();
    private String order;
    private int skip;
    private int limit = 10;

    /** A BmobObject value matches the pointer to it (by objectId). */
    public BmobQuery<T> addWhereEqualTo(String key, Object value) {
        equalKeys.add(key);
        equalValues.add(Bmob.value(value));
        return this;
    }

    public BmobQuery<T> addWhereLessThanOrEqualTo(String key, Object value) {
        atMostKeys.add(key);
        atMostValues.add(Bmob.value(value));
        return this;
    }

    public BmobQuery<T> addWhereLessThan(String key, Object value) {
        belowKeys.add(key);
        belowValues.add(Bmob.value(value));
        return this;
    }

    /** A key, or "-key" for descending. */
    public BmobQuery<T> order(String order) {
        this.order = order;
        return this;
    }

    public BmobQuery<T> setSkip(int skip) {
        this.skip = skip;
        return this;
    }

    /**
     * No upper bound is applied here, while the hosted service caps a query's limit at 500 rows.
     */
    public BmobQuery<T> setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    /** Expands the pointer field key into the row it points to. */
    public BmobQuery<T> include(String key) {
        includes.add(key);
        return this;
    }

    public void findObjects(FindListener<T> listener) {
        Class<T> type = rowClass(listener);
        Bmob.run(() -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement r : Bmob.table(Bmob.tableOf(type))) {
                if (matches(r.getAsJsonObject())) {
                    rows.add(r.getAsJsonObject());
                }
            }
            if (order != null) {
                String key = order.replaceFirst("^-", "");
                Comparator<JsonObject> byKey = (a, b) -> compare(a.get(key), b.get(key));
                if (order.startsWith("-")) {
                    Collections.reverse(rows);  // equal keys: newest row first
                    byKey = Collections.reverseOrder(byKey);
                }
                Collections.sort(rows, byKey);
            }
            List<T> found = new ArrayList<>();
            for (JsonObject row : rows.subList(Math.min(skip, rows.size()), Math.min(skip + limit, rows.size()))) {
                found.add(load(row, type));
            }
            return found;
        }, listener::done);
    }

    public void getObject(String objectId, QueryListener<T> listener) {
        Class<T> type = rowClass(listener);
        Bmob.run(() -> {
            JsonObject row = Bmob.find(Bmob.table(Bmob.tableOf(type)), objectId);
            if (row == null) {
                throw new BmobException(101, "object not found for " + objectId);
            }
            return load(row, type);
        }, listener::done);
    }

    private boolean matches(JsonObject row) {
        for (int i = 0; i < equalKeys.size(); i++) {
            if (!equalValues.get(i).equals(row.get(equalKeys.get(i)))) {
                return false;
            }
        }
        for (int i = 0; i < atMostKeys.size(); i++) {
            JsonElement v = row.get(atMostKeys.get(i));
            if (v == null || compare(v, atMostValues.get(i)) > 0) {
                return false;
            }
        }
        for (int i = 0; i < belowKeys.size(); i++) {
            JsonElement v = row.get(belowKeys.get(i));
            if (v == null || compare(v, belowValues.get(i)) >= 0) {
                return false;
            }
        }
        return true;
    }

    /** Numbers by value, anything else by its string; a missing value comes first. */
    private static int compare(JsonElement a, JsonElement b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        JsonPrimitive x = a.getAsJsonPrimitive();
        JsonPrimitive y = b.getAsJsonPrimitive();
        if (x.isNumber() && y.isNumber()) {
            return Double.compare(x.getAsDouble(), y.getAsDouble());
        }
        return x.getAsString().compareTo(y.getAsString());
    }

    private T load(JsonObject row, Class<T> type) throws Exception {
        row = row.deepCopy();
        for (String key : includes) {
            JsonElement pointer = row.get(key);
            if (pointer != null && pointer.isJsonObject()) {
                String table = Bmob.tableOf(field(type, key).getType());
                JsonObject target = Bmob.find(Bmob.table(table), pointer.getAsJsonObject().get("objectId").getAsString());
                if (target != null) {
                    row.add(key, target);
                }
            }
        }
        return Bmob.gson.fromJson(row, type);
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    @SuppressWarnings("unchecked")
    private static <T> Class<T> rowClass(Object listener) {
        Type t = listener.getClass().getGenericSuperclass();
        while (!(t instanceof ParameterizedType)) {
            t = ((Class<?>) t).getGenericSuperclass();
        }
        return (Class<T>) ((ParameterizedType) t).getActualTypeArguments()[0];
    }
}
