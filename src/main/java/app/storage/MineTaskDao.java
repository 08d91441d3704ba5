/*
 * Stores task records in the MineTask table of the shared nrecord.db file. insertAll seeds rows,
 * and queryAll and queryByTagV read them back as MineTask objects. update rewrites the progress
 * fields of every row sharing a tagV, which acts as the lookup key although the table does not
 * declare it unique.
 */
package app.storage;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.symevik.youbeier.bean.MineTask;

import java.util.ArrayList;

public class MineTaskDao {


    private RecordDbHelper dbHelper = null;

    public MineTaskDao(Context context) {
        dbHelper = new RecordDbHelper(context, "nrecord.db");
    }

    /**
     * Reads every row in table order with no sorting. All ten projected columns exist in the
     * schema, so the Range lint suppressed here covers no -1 index.
     */
    @SuppressLint("Range")
    public ArrayList<MineTask> queryAll() {
        ArrayList<MineTask> datas = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("MineTask", new String[]{"coin", "toast", "btn", "tag", "tagV", "totalTimes", "currentTimes", "type", "createTime", "updateTime"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            String toast = cursor.getString(cursor.getColumnIndex("toast"));
            String btn = cursor.getString(cursor.getColumnIndex("btn"));
            int tag = cursor.getInt(cursor.getColumnIndex("tag"));
            String tagV = cursor.getString(cursor.getColumnIndex("tagV"));

            int totalTimes = cursor.getInt(cursor.getColumnIndex("totalTimes"));
            int currentTimes = cursor.getInt(cursor.getColumnIndex("currentTimes"));
            int type = cursor.getInt(cursor.getColumnIndex("type"));
            int coin = cursor.getInt(cursor.getColumnIndex("coin"));

            long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
            long updateTime = cursor.getLong(cursor.getColumnIndex("updateTime"));

            // The constructor argument order is coin, toast, btn, tag, tagV, totalTimes,
            // currentTimes, type, createTime, updateTime, which differs from the order the columns
            // are read above.
            MineTask task = new MineTask(coin, toast, btn, tag, tagV, totalTimes, currentTimes, type, createTime, updateTime);
            datas.add(task);
        }
        cursor.close();
        return datas;
    }

    /**
     * Uses the same mapping as queryAll but is limited to rows whose tagV equals the argument;
     * several rows come back if the same tagV was inserted more than once.
     */
    @SuppressLint("Range")
    public ArrayList<MineTask> queryByTagV(String tagV) {
        ArrayList<MineTask> datas = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("MineTask", new String[]{"coin", "toast", "btn", "tag", "tagV", "totalTimes", "currentTimes", "type", "createTime", "updateTime"},
                "tagV=?", new String[]{tagV}, null, null, null);
        while (cursor.moveToNext()) {
            String toast = cursor.getString(cursor.getColumnIndex("toast"));
            String btn = cursor.getString(cursor.getColumnIndex("btn"));
            int tag = cursor.getInt(cursor.getColumnIndex("tag"));
            String tagVs = cursor.getString(cursor.getColumnIndex("tagV"));

            int totalTimes = cursor.getInt(cursor.getColumnIndex("totalTimes"));
            int currentTimes = cursor.getInt(cursor.getColumnIndex("currentTimes"));
            int type = cursor.getInt(cursor.getColumnIndex("type"));

            long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
            long updateTime = cursor.getLong(cursor.getColumnIndex("updateTime"));
            int coin = cursor.getInt(cursor.getColumnIndex("coin"));

            MineTask task = new MineTask(coin, toast, btn, tag, tagVs, totalTimes, currentTimes, type, createTime, updateTime);
            datas.add(task);
        }
        cursor.close();
        return datas;
    }

    /**
     * Each task is inserted on its own, with no transaction and no duplicate check, so calling
     * this twice with the same list doubles the rows. A failed insert returns -1, which is ignored
     * and does not stop the loop.
     */
    public void insertAll(ArrayList<MineTask> tasks) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        for (int i = 0; i < tasks.size(); i++) {
            MineTask task = tasks.get(i);
            ContentValues contentValues = new ContentValues();
            contentValues.put("coin", task.getCoin());
            contentValues.put("toast", task.getToast());
            contentValues.put("btn", task.getBtn());
            contentValues.put("tag", task.getTag());
            contentValues.put("tagV", task.getTagV());
            contentValues.put("totalTimes", task.getTotalTimes());
            contentValues.put("currentTimes", task.getCurrentTimes());
            contentValues.put("type", task.getType());
            contentValues.put("createTime", task.getCreateTime());
            contentValues.put("updateTime", task.getUpdateTime());
            db.insert("MineTask", null, contentValues);
        }
    }

    /**
     * Builds a partial update. btn, totalTimes, createTime and updateTime are written only when
     * set (non-empty or positive), while currentTimes is always written, so a zero resets it. For
     * example, a task with an empty btn, totalTimes 0 and currentTimes 2 changes only currentTimes
     * and, if positive, updateTime.
     */
    public void update(MineTask task) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        if (!task.getBtn().isEmpty()) {
            contentValues.put("btn", task.getBtn());
        }
        if (task.getTotalTimes() > 0) {
            contentValues.put("totalTimes", task.getTotalTimes());
        }
        if (task.getCreateTime() > 0) {
            contentValues.put("createTime", task.getCreateTime());
        }
        contentValues.put("currentTimes", task.getCurrentTimes());
        if (task.getUpdateTime() > 0) {
            contentValues.put("updateTime", task.getUpdateTime());
        }

        // Matches on tagV alone, so every row with that tagV gets the same values; no row changes
        // if none match.
        db.update("MineTask", contentValues, "tagV=?", new String[]{task.getTagV()});
    }

}
