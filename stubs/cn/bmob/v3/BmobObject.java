// Local stand-in for the hosted backend (Bmob SDK): a table row; the table is the class's simple name
// (users: _User) and rows live in the JSON files kept by Bmob.
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class BmobObject {
    String objectId;
    String createdAt;
    String updatedAt;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void save(SaveListener<String> listener) {
        Bmob.run(() -> {
            String table = Bmob.tableOf(getClass());
            JsonArray rows = Bmob.table(table);
            objectId = Bmob.newId();
            // Both times come from the device clock here, whereas the hosted service stamps them
            // on its own side.
            createdAt = updatedAt = Bmob.now();
            rows.add(Bmob.row(this));
            Bmob.saveTable(table, rows);
            return objectId;
        }, listener::done);
    }

    /** Writes this object's non-null fields into its row. */
    public void update(UpdateListener listener) {
        Bmob.run(() -> {
            if (this instanceof BmobUser && BmobUser.getCurrentUser(BmobUser.class) == null) {
                throw new BmobException(211, "Could not find user: not logged in");
            }
            String table = Bmob.tableOf(getClass());
            JsonArray rows = Bmob.table(table);
            JsonObject row = objectId == null ? null : Bmob.find(rows, objectId);
            if (row == null) {
                throw new BmobException(101, "object not found for " + objectId);
            }
            updatedAt = Bmob.now();
            for (Map.Entry<String, JsonElement> field : Bmob.row(this).entrySet()) {
                row.add(field.getKey(), field.getValue());
            }
            Bmob.saveTable(table, rows);
            return null;
        }, (r, e) -> listener.done(e));
    }
}
