/*
 * Reads and adjusts account records in the shared nrecord.db SQLite file through its own
 * RecordDbHelper. Deleting an account row from Kaccounts and decrementing the per-date counters in
 * Kmonthaccounts happen in one transaction. queryMonthAccounts supplies the current counter values
 * that delete subtracts from.
 */
package app.storage;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.symevik.youbeier.bean.KAccount;
import com.symevik.youbeier.bean.KMonthAccount;
import com.symevik.youbeier.bean.KNoteMemo;

import java.util.ArrayList;

public class AccountDao {

    /**
     * Each DAO builds its own helper on the same file name, so all of them open one database whose
     * schema RecordDbHelper defines.
     */
    private RecordDbHelper dbHelper = null;

    public AccountDao(Context context) {
        dbHelper = new RecordDbHelper(context, "nrecord.db");
    }

    /**
     * The Range lint is suppressed because getColumnIndex can return -1; here every column read is
     * in the projection. Returns only rows whose date text equals the argument exactly, or an
     * empty list when none match.
     */
    @SuppressLint("Range")
    public ArrayList<KMonthAccount> queryMonthAccounts(String date) {
        ArrayList<KMonthAccount> datas = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("Kmonthaccounts", new String[]{"year", "month", "day", "date", "total", "progress"}, "date=?", new String[]{date}, null, null, null);
        while (cursor.moveToNext()) {
            int year = cursor.getInt(cursor.getColumnIndex("year"));
            int month = cursor.getInt(cursor.getColumnIndex("month"));
            int day = cursor.getInt(cursor.getColumnIndex("day"));
            String dateSRC = cursor.getString(cursor.getColumnIndex("date"));
            int total = cursor.getInt(cursor.getColumnIndex("total"));
            int progress = cursor.getInt(cursor.getColumnIndex("progress"));

            KMonthAccount monthAccount = new KMonthAccount();
            monthAccount.setYear(year);
            monthAccount.setMonth(month);
            monthAccount.setDay(day);
            monthAccount.setDate(dateSRC);
            monthAccount.setTotal(total);
            monthAccount.setProgress(progress);
            datas.add(monthAccount);
        }
        cursor.close();
        return datas;
    }

    public void delete(KAccount account, int recordTag) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {

            // createTime and the tag are bound as strings; SQLite converts them for comparison
            // against the integer columns, so a createTime of 1700 matches a stored 1700.
            int deleted = db.delete("Kaccounts", "createTime = ? and type = ?", new String[]{String.valueOf(account.getCreateTime()), recordTag + ""});
            // Counters change only if something was deleted. Even if several rows matched, total
            // and progress drop by one, e.g. 5 and 3 become 4 and 2, and the update applies to
            // every month row with that date.
            if (deleted > 0) {
                ArrayList<KMonthAccount> monthAccounts = queryMonthAccounts(account.getDate());
                if (monthAccounts.size() > 0) {
                    ContentValues values = new ContentValues();
                    values.put("total", monthAccounts.get(0).getTotal() - 1);
                    values.put("progress", monthAccounts.get(0).getProgress() - 1);
                    db.update("Kmonthaccounts", values, "date=?", new String[]{account.getDate()});
                }
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

    }

    public void update(KNoteMemo memo) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", 1);
        db.update("User", contentValues, "date=? and time=?", new String[]{memo.getDate(), memo.getTime()});

    }
}
