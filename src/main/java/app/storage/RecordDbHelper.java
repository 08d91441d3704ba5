/*
 * Defines the schema of the nrecord.db SQLite file used by the DAOs and manages its lifecycle
 * through SQLiteOpenHelper. The shorter constructors funnel into the four-argument one with
 * version 5. Android calls onCreate when the database is first created and onUpgrade when the
 * stored version is older than 5; onUpgrade drops every table and calls onCreate again.
 */
package app.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RecordDbHelper extends SQLiteOpenHelper {


    /**
     * Full constructor. SQLiteOpenHelper opens the database lazily on the first
     * getReadableDatabase or getWritableDatabase call, not here.
     */
    public RecordDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    // the given factory is ignored; the default cursor factory is always used
    public RecordDbHelper(Context context, String name,SQLiteDatabase.CursorFactory factory) {
        this(context, name, null, 5);
    }

    /**
     * Every DAO shown calls this form, passing only the file name; it resolves to version 5 with
     * the default cursor factory.
     */
    public RecordDbHelper(Context context, String name) {
        this(context, name, null);
    }

    /**
     * Creates eight tables, each with an autoincrement integer primary key. IF NOT EXISTS makes a
     * repeated call on existing tables a no-op, and onUpgrade calls this only after dropping them
     * all.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS Kmemo(memoID integer primary key autoincrement," +
                "time text" +
                ",status integer" +
                ",date text" +
                ",cont text" +
                ",tipMusicPath text" +
                ",memoTitle text" +
                ",createTime integer)";
        db.execSQL(sql);
        String sqlMonth = "CREATE TABLE IF NOT EXISTS Kmonthmemo(monthMemoID integer primary key autoincrement," +
                "year integer" +
                ",month integer" +
                ",day integer" +
                ",date text" +
                ",total integer" +//总的个数
                ",progress integer" +
                ",createTime integer)";
        db.execSQL(sqlMonth);

        // AccountDao.delete matches Kaccounts rows by createTime and type.
        String sqlAccount = "CREATE TABLE IF NOT EXISTS Kaccounts(accountID integer primary key autoincrement," +
                "type integer" +
                ",kaUse text " +
                ",kcObjectId text " +
                ",kcName text" +
                ",kaMemoDesc text" +
                " , kaAmount integer" +
                ",date text" +
                ",dateMonth text" +
                ",createTime integer)";
        db.execSQL(sqlAccount);
        // Kmonthaccounts holds the per-date total and progress counters that AccountDao.delete
        // decrements.
        String sqlAccountMonth = "CREATE TABLE IF NOT EXISTS Kmonthaccounts(monthAccountID integer primary key autoincrement," +
                "year integer" +
                ",month integer" +
                ",day integer" +
                ",date text" +
                ",total integer" +//总的个数
                ",progress integer" +
                ",createTime integer)";
        db.execSQL(sqlAccountMonth);

        //预算
        String sqlBudget = "CREATE TABLE IF NOT EXISTS Kbudget(accountID integer primary key autoincrement," +
                "type integer" +
                ",budgetValue integer" +//预算的值
                ",month text" +
                ",createTime integer)";
        db.execSQL(sqlBudget);

        //user 数据
        String sqlUser = "CREATE TABLE IF NOT EXISTS User(userID integer primary key autoincrement," +
                "coin integer" +
                ",videoAdNum text" +
                ",createTime integer)";
        db.execSQL(sqlUser);

        //任务数据
        String sqlMineTask = "CREATE TABLE IF NOT EXISTS MineTask(taskId integer primary key autoincrement," +
                "tag integer" +
                ",totalTimes integer" +//总次数
                ",tagV text" +
                ",currentTimes integer" +
                ",type integer" +
                ",coin integer" +//金币
                ",toast text" +//提示
                ",btn text" +//按钮
                ",createTime integer" +
                ",updateTime integer)";
        db.execSQL(sqlMineTask);

        //note数据
        String sqlNoteMemo = "CREATE TABLE IF NOT EXISTS NoteMemo(noteID integer primary key autoincrement," +
                "time text" +
                ",status integer" +
                ",contType integer" +
                ",date text" +
                ",contPics text" +
                ",cont text" +
                ",contColor text" +
                ",pasters text" +
                ",pasterThemeUrl text" +
                ",pasterContUrl text" +
                ",memoTitle text" +
                ",createTime integer)";
        db.execSQL(sqlNoteMemo);
    }

    /**
     * Any version increase drops all eight tables, including stored accounts, tasks and notes, and
     * then recreates them empty, so no rows are carried across versions.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String sql = "DROP TABLE IF EXISTS Kmemo";
        db.execSQL(sql);
        String sqlMonth = "DROP TABLE IF EXISTS Kmonthmemo";
        db.execSQL(sqlMonth);
        String sqlAccount = "DROP TABLE IF EXISTS Kaccounts";
        db.execSQL(sqlAccount);
        String sqlAccountMonth = "DROP TABLE IF EXISTS Kmonthaccounts";
        db.execSQL(sqlAccountMonth);
        String sqlBudget = "DROP TABLE IF EXISTS Kbudget";
        db.execSQL(sqlBudget);
        String sqlUser = "DROP TABLE IF EXISTS User";
        db.execSQL(sqlUser);
        String sqlMineTask = "DROP TABLE IF EXISTS MineTask";
        db.execSQL(sqlMineTask);
        String sqlNote = "DROP TABLE IF EXISTS NoteMemo";
        db.execSQL(sqlNote);
        onCreate(db);
    }
}
