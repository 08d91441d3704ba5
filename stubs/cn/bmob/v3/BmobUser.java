// Local stand-in for the hosted backend (Bmob SDK): user rows in the _User table; the signed-in user
// is kept in current_user.json beside the tables, so it survives app restarts.
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.LogInListener;
import cn.bmob.v3.listener.UpdateListener;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;

public class BmobUser extends BmobObject {
    private static final String CURRENT = "current_user.json";
    /** snsType (e.g. "weixin") -> openId */
    HashMap<String, String> authData;

    public static boolean isLogin() {
        return getCurrentUser(BmobUser.class) != null;
    }

    public static <T> T getCurrentUser(Class<T> userClass) {
        try {
            JsonElement user = Bmob.readJson(CURRENT);
            return user == null ? null : Bmob.gson.fromJson(user, userClass);
        } catch (IOException e) {
            return null;
        }
    }

    /** Signs in with the user whose auth data holds openId for snsType, creating that user first if there is none. */
    public static <T extends BmobUser> void loginWithAuthData(String snsType, String openId, Class<T> userClass,
            LogInListener<T> listener) {
        Bmob.run(() -> {
            JsonArray rows = Bmob.table("_User");
            JsonObject row = null;
            for (JsonElement r : rows) {
                JsonObject auth = r.getAsJsonObject().getAsJsonObject("authData");
                if (auth != null && auth.has(snsType) && auth.get(snsType).getAsString().equals(openId)) {
                    row = r.getAsJsonObject();
                }
            }
            if (row == null) {
                T user = userClass.getDeclaredConstructor().newInstance();
                user.objectId = Bmob.newId();
                user.createdAt = user.updatedAt = Bmob.now();
                user.authData = new HashMap<>();
                user.authData.put(snsType, openId);
                row = Bmob.row(user);
                rows.add(row);
                Bmob.saveTable("_User", rows);
            }
            Bmob.writeJson(CURRENT, row);
            return Bmob.gson.fromJson(row, userClass);
        }, listener::done);
    }

    public static void logOut() {
        Bmob.file(CURRENT).delete();
    }

    /** Removes the current user's auth data for snsType: 211 with no current user, 208 when it has none. */
    public static void dissociateAuthData(String snsType, UpdateListener listener) {
        Bmob.run(() -> {
            BmobUser current = getCurrentUser(BmobUser.class);
            if (current == null) {
                throw new BmobException(211, "Could not find user: not logged in");
            }
            JsonArray rows = Bmob.table("_User");
            JsonObject row = Bmob.find(rows, current.getObjectId());
            JsonObject auth = row == null ? null : row.getAsJsonObject("authData");
            if (auth == null || auth.remove(snsType) == null) {
                throw new BmobException(208, "no " + snsType + " auth data for this user");
            }
            Bmob.saveTable("_User", rows);
            Bmob.writeJson(CURRENT, row);
            return null;
        }, (r, e) -> listener.done(e));
    }
}
