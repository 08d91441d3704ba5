/*
 * Persists notes in the NoteMemo table of the shared nrecord.db file and maps them to and from
 * KNoteMemo. insert writes notes with status forced to 0, and queryAll or queryByDate read them
 * newest-first. update flags notes by setting status to 1, and delete removes them, keyed on
 * createTime.
 */
package app.storage;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.symevik.youbeier.bean.KNoteMemo;

import java.util.ArrayList;

public class NoteMemoDao {

    private RecordDbHelper dbHelper = null;

    public NoteMemoDao(Context context) {
        dbHelper = new RecordDbHelper(context, "nrecord.db");
    }


    /**
     * Returns every note ordered by createTime descending, so the largest stored createTime comes
     * first; an empty table yields an empty list.
     */
    @SuppressLint("Range")
    public ArrayList<KNoteMemo> queryAll() {
        ArrayList<KNoteMemo> datas = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("NoteMemo", new String[]{"time", "status", "date", "contType", "contPics",
                "pasters", "pasterThemeUrl", "pasterContUrl", "cont", "contColor", "memoTitle", "createTime"},
                null, null, null, null, "createTime DESC");
        while (cursor.moveToNext()) {
            String time = cursor.getString(cursor.getColumnIndex("time"));
            String date = cursor.getString(cursor.getColumnIndex("date"));
            String cont = cursor.getString(cursor.getColumnIndex("cont"));
            String pasters = cursor.getString(cursor.getColumnIndex("pasters"));
            String titleStr = cursor.getString(cursor.getColumnIndex("memoTitle"));
            String contColor = cursor.getString(cursor.getColumnIndex("contColor"));
            int contType = cursor.getInt(cursor.getColumnIndex("contType"));
            String contPics = cursor.getString(cursor.getColumnIndex("contPics"));
            String pasterThemeUrl = cursor.getString(cursor.getColumnIndex("pasterThemeUrl"));
            String pasterContUrl = cursor.getString(cursor.getColumnIndex("pasterContUrl"));
            int status = cursor.getInt(cursor.getColumnIndex("status"));
            long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
            // contType and status are read as ints and createTime as a long, matching the integer
            // columns the helper creates.
            KNoteMemo memo = new KNoteMemo();
            memo.setTime(time);
            memo.setDate(date);
            memo.setCont(cont);
            memo.setContColor(contColor);
            memo.setContType(contType);
            memo.setContPics(contPics);
            memo.setPasterThemeUrl(pasterThemeUrl);
            memo.setPasterContUrl(pasterContUrl);
            memo.setPasters(pasters);
            memo.setMemoTitle(titleStr);
            memo.setStatus(status);
            memo.setCreateTime(createTime);
            datas.add(memo);
        }
        cursor.close();
        return datas;
    }


    /**
     * Uses the same column mapping as queryAll, filtered by exact text match on date and still
     * ordered with the newest createTime first.
     */
    @SuppressLint("Range")
    public ArrayList<KNoteMemo> queryByDate(String date) {
        ArrayList<KNoteMemo> datas = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("NoteMemo", new String[]{"time", "status", "date", "contType", "contPics",
                "pasters", "pasterThemeUrl", "pasterContUrl", "cont", "contColor", "memoTitle", "createTime"},
                "date=?", new String[]{date}, null, null, "createTime DESC");
        while (cursor.moveToNext()) {
            String time = cursor.getString(cursor.getColumnIndex("time"));
            String dateT = cursor.getString(cursor.getColumnIndex("date"));
            String cont = cursor.getString(cursor.getColumnIndex("cont"));

            String pasters = cursor.getString(cursor.getColumnIndex("pasters"));
            String titleStr = cursor.getString(cursor.getColumnIndex("memoTitle"));
            String contColor = cursor.getString(cursor.getColumnIndex("contColor"));

            String pasterThemeUrl = cursor.getString(cursor.getColumnIndex("pasterThemeUrl"));
            String pasterContUrl = cursor.getString(cursor.getColumnIndex("pasterContUrl"));
            int contType = cursor.getInt(cursor.getColumnIndex("contType"));
            String contPics = cursor.getString(cursor.getColumnIndex("contPics"));
            int status = cursor.getInt(cursor.getColumnIndex("status"));
            long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
            KNoteMemo memo = new KNoteMemo();
            memo.setTime(time);
            memo.setDate(dateT);
            memo.setCont(cont);
            memo.setContColor(contColor);
            memo.setContType(contType);
            memo.setContPics(contPics);
            memo.setPasterThemeUrl(pasterThemeUrl);
            memo.setPasterContUrl(pasterContUrl);
            memo.setPasters(pasters);
            memo.setMemoTitle(titleStr);
            memo.setStatus(status);
            memo.setCreateTime(createTime);
            datas.add(memo);
        }
        cursor.close();
        return datas;
    }


    /**
     * Inserts one note and returns its new rowid cast to int; SQLiteDatabase.insert returns -1 on
     * failure, so a failed insert yields -1.
     */
    public int insert(KNoteMemo memo) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("time", memo.getTime());
        contentValues.put("date", memo.getDate());
        contentValues.put("cont", memo.getCont());
        contentValues.put("contType", memo.getContType());
        contentValues.put("contPics", memo.getContPics());
        contentValues.put("contColor", memo.getContColor());
        contentValues.put("pasters", memo.getPasters());
        contentValues.put("pasterThemeUrl", memo.getPasterThemeUrl());
        contentValues.put("pasterContUrl", memo.getPasterContUrl());
        // The memo's own status is ignored: every new note starts at 0, and update later raises it
        // to 1.
        contentValues.put("status", 0);
        contentValues.put("memoTitle", memo.getMemoTitle());
        contentValues.put("createTime", memo.getCreateTime());
        long rowId;
        // The single insert is wrapped in a transaction. endTransaction in finally commits only
        // after setTransactionSuccessful, so an exception rolls back and propagates before rowId
        // is returned.
        db.beginTransaction();
        try {
            rowId = db.insert("NoteMemo", null, contentValues);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return (int) rowId;
    }


    /**
     * Deletes the note saved at the given createTime (milliseconds).
     */
    public void delete(KNoteMemo memo) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // createTime is bound as a string and compared against the integer column. Every note
            // with that exact createTime is removed, and nothing is removed if none matches.
            db.delete("NoteMemo", "createTime=?", new String[]{String.valueOf(memo.getCreateTime())});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

    }

    /**
     * Sets status to 1 for every note whose time text equals the memo's time. Notes sharing a time
     * value are all changed, and status is never set back to 0 here.
     */
    public void update(KNoteMemo memo) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", 1);
        db.update("NoteMemo", contentValues, "time=?", new String[]{memo.getTime()});

    }
}
