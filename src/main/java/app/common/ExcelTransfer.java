/*
 * Moves notes and task progress between the app's storage and settings and .xlsx files at content
 * URIs, using Apache POI. The export methods build rows as maps keyed by column index, with row 0
 * as the header. They write every value as text into one sheet and report the outcome by toast.
 * The import methods open the workbook through the shared workbook and input fields, then check
 * the header row's cell count and labels. They parse the data back into notes or settings and
 * return a status code; closeImport runs in their finally blocks to close both fields.
 */
package app.common;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import com.symevik.youbeier.bean.KNoteMemo;
import com.symevik.youbeier.bean.MineTask;

import app.storage.AccountDao;
import app.storage.MineTaskDao;
import app.storage.NoteMemoDao;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelTransfer {

    /**
     * Set by each import and closed by closeImport in its finally block, so one instance should
     * run one import at a time.
     */
    Workbook workbook;
    InputStream input;
    List<Map<Integer, Object>> records = new ArrayList<>();

    /**
     * Converts a cell for the import parsers. Text cells give their String, and numeric cells a
     * String of the double (a cell holding 3 yields "3.0"). Formula cells give a Date or a Double,
     * not a String, and booleans give a Boolean. A null cell or any other type gives an empty
     * string. Callers cast the result to String, so the non-String cases make that cast throw.
     */
    private static Object cellValue(Cell cell) {
        Object value = "";
        if (cell != null) {
            CellType type = cell.getCellType();
            switch (type) {
                case NUMERIC:
                    value = String.valueOf(cell.getNumericCellValue());
                    break;
                case STRING:
                    value = cell.getStringCellValue();
                    break;
                case FORMULA:
                    if (DateUtil.isCellDateFormatted(cell)) {
                        value = cell.getDateCellValue();
                    } else {
                        value = cell.getNumericCellValue();
                    }
                    break;
                case BOOLEAN:
                    value = cell.getBooleanCellValue();
                    break;
            }
        }

        return value;
    }

    /**
     * Writes a header row and one row per stored note, in the 12-column order that importMemos
     * reads back.
     */
    public void exportMemos(Context context, Uri uri) {
        ArrayList<Map<Integer, Object>> dataList = new ArrayList<>();

        Map<Integer, Object> title = new HashMap<>();
        title.put(0, "标题");
        title.put(1, "内容");
        title.put(2, "主题");
        title.put(3, "背景");
        title.put(4, "手帐内容颜色");
        title.put(5, "贴纸");
        title.put(6, "类型");
        title.put(7, "图片内容");
        title.put(8, "时间");
        title.put(9, "日期");
        title.put(10, "时间戳");
        title.put(11, "我的背景");
        dataList.add(title);

        NoteMemoDao noteDao = new NoteMemoDao(context);
        ArrayList<KNoteMemo> memos = noteDao.queryAll();
        for (int i = 0; i < memos.size(); i++) {
            KNoteMemo memo = memos.get(i);
            Map<Integer, Object> map = new HashMap<>();
            map.put(0, memo.getMemoTitle());
            map.put(1, memo.getCont());
            map.put(2, memo.getPasterThemeUrl());
            map.put(3, memo.getPasterContUrl());
            map.put(4, memo.getContColor());
            map.put(5, memo.getPasters());
            map.put(6, memo.getContType());
            map.put(7, memo.getContPics());
            map.put(8, memo.getTime());
            map.put(9, memo.getDate());
            map.put(10, memo.getCreateTime());

            // Column 11 is one app-wide setting, so every note row carries the same value.
            map.put(11, AppSettings.INSTANCE.getMineNotePasterContBg());
            dataList.add(map);
        }


        try {
            XSSFWorkbook workbook = new XSSFWorkbook();
            // createSafeSheetName replaces characters not allowed in sheet names and limits the
            // name to 31 characters.
            XSSFSheet sheet = workbook.createSheet(WorkbookUtil.createSafeSheetName("友贝贝手账"));
            // The header's size (12) sets the column count for every row. "" + value writes every
            // cell as text, so a null field becomes the text "null". Numbers such as type and
            // timestamp stay digit strings that importMemos can parse.
            int col = dataList.get(0).size();

            for (int i = 0; i < dataList.size(); i++) {
                Row row = sheet.createRow(i);
                Map<Integer, Object> rowMap = dataList.get(i);
                for (int j = 0; j < col; j++) {
                    Cell cell = row.createCell(j);
                    cell.setCellValue("" + rowMap.get(j));
                }
            }

            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                workbook.write(out);
                out.flush();
                out.close();
            }
            Toast.makeText(context, "另存成功", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "另存失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes a one-column sheet: the header and a single row holding taskText exactly as passed.
     * importTasks decrypts that cell, so the file only imports back if taskText is ciphertext made
     * with the same key.
     */
    public void exportTasks(Context context, Uri uri, String taskText) {
        ArrayList<Map<Integer, Object>> dataList = new ArrayList<>();

        Map<Integer, Object> title = new HashMap<>();
        title.put(0, "任务");
        dataList.add(title);

        Map<Integer, Object> map = new HashMap<>();
        map.put(0, taskText);
        AesCipher cipher = new AesCipher();
        try {
            String text = cipher.decrypt(taskText, "YOUR_AES_KEY_16B");
        } catch (Exception e) {
            e.printStackTrace();
        }
        dataList.add(map);


        try {
            XSSFWorkbook workbook = new XSSFWorkbook();
            XSSFSheet sheet = workbook.createSheet(WorkbookUtil.createSafeSheetName("友贝贝任务"));
            int col = dataList.get(0).size();

            for (int i = 0; i < dataList.size(); i++) {
                Row row = sheet.createRow(i);
                Map<Integer, Object> rowMap = dataList.get(i);
                for (int j = 0; j < col; j++) {
                    Cell cell = row.createCell(j);
                    cell.setCellValue("" + rowMap.get(j));
                }
            }

            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                workbook.write(out);
                out.flush();
                out.close();
            }
            Toast.makeText(context, "另存成功", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "另存失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns 2 when every data row was inserted and 1 when the header labels do not match.
     * Returns -1 when reading a cell throws. Returns 0 when the header lacks exactly 12 cells or
     * anything else throws, such as a missing sheet or header row, a non-text cell or an
     * unparsable number.
     */
    public int importMemos(Context context, Uri uri) {
        AccountDao dao = new AccountDao(context);

        try {
            input = context.getContentResolver().openInputStream(uri);
            workbook = new XSSFWorkbook(input);
            Sheet sheet = workbook.getSheetAt(0);

            Row titleRow = sheet.getRow(0);

            // Only cells that exist are counted, so an exported file's 12 header cells pass while
            // extra columns are rejected.
            int col = titleRow.getPhysicalNumberOfCells();
            if (col != 12) {

                return 0;
            }

            // Only the first two labels are checked, and contains() lets a label with extra text
            // around it pass.
            boolean check1 = ((String) cellValue(titleRow.getCell(0))).contains("标题");
            boolean check2 = ((String) cellValue(titleRow.getCell(1))).contains("内容");

            if (check1 && check2) {
                ///遍历每行
                int rows = sheet.getPhysicalNumberOfRows();
                // Physical rows counts only non-empty rows. The loop walks rows 1 to rows-1 and
                // stops at the first missing row, so rows after a gap are not imported.
                for (int i = 1; i <= rows - 1; i++) {

                    Map<Integer, Object> data = new HashMap<>();

                    Row row = sheet.getRow(i);
                    if (row == null) {
                        break;
                    }
                    //遍历每列
                    for (int j = 0; j < col; j++) {
                        try {
                            Cell cell = row.getCell(j);
                            Object value = cellValue(cell);
                            data.put(j, value);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return -1;
                        }
                    }

                    // Each field is cast to String, so every cell must be a text cell as
                    // exportMemos writes them. Columns 6 and 10 must hold plain integer digits
                    // such as "2"; a numeric cell would come back as "2.0" and fail to parse.
                    String title = (String) data.get(0);
                    String cont = (String) data.get(1);
                    String theme = (String) data.get(2);
                    String bg = (String) data.get(3);
                    String color = (String) data.get(4);
                    String paster = (String) data.get(5);
                    int type = Integer.parseInt((String) data.get(6));
                    String contPic = (String) data.get(7);
                    String time = (String) data.get(8);
                    String date = (String) data.get(9);
                    long createTime = Long.parseLong((String) data.get(10));

                    // Applied once per row, so the last row's value is the one kept; a failure
                    // here is ignored.
                    try {
                        String myBg = (String) data.get(11);
                        AppSettings.INSTANCE.setMineNotePasterContBg(myBg);
                    } catch (Exception e) {

                    }

                    NoteMemoDao memoDao = new NoteMemoDao(context);
                    KNoteMemo memo = new KNoteMemo();
                    memo.setMemoTitle(title);
                    memo.setCont(cont);
                    memo.setContType(type);
                    memo.setContPics(contPic);
                    memo.setPasterThemeUrl(theme);
                    memo.setPasterContUrl(bg);
                    memo.setContColor(color);
                    memo.setPasters(paster);
                    memo.setTime(time);
                    memo.setDate(date);
                    memo.setStatus(0);
                    memo.setCreateTime(createTime);
                    // Each note is inserted as soon as its row is parsed. An error on a later row
                    // returns 0 while the earlier notes stay stored.
                    memoDao.insert(memo);
                }

                return 2;
            } else {

                return 1;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            closeImport();
        }
    }

    /**
     * Restores settings and task progress from the single encrypted cell in row 1. Returns 0 when
     * the header lacks exactly one cell or opening the file throws, and 1 when its label does not
     * match. Returns -1 when row 1 cannot be read, decryption fails, there are too few fields or
     * the check value differs. Otherwise it returns 2, even if some optional sections below were
     * skipped.
     */
    public int importTasks(Context context, Uri uri, String taskText) {
        MineTaskDao dao = new MineTaskDao(context);

        try {
            input = context.getContentResolver().openInputStream(uri);
            workbook = new XSSFWorkbook(input);
            Sheet sheet = workbook.getSheetAt(0);

            Row titleRow = sheet.getRow(0);

            int col = titleRow.getPhysicalNumberOfCells();
            if (col != 1) {

                return 0;
            }

            boolean check1 = ((String) cellValue(titleRow.getCell(0))).contains("任务");
            if (check1) {
                int rows = sheet.getPhysicalNumberOfRows();
                AesCipher cipher = new AesCipher();

                Map<Integer, Object> data = new HashMap<>();

                // Only row 1 is read. A missing row makes row.getCell throw inside the try, giving
                // -1.
                Row row = sheet.getRow(1);
                try {
                    Cell cell = row.getCell(0);
                    Object value = cellValue(cell);
                    data.put(0, value);
                } catch (Exception e) {
                    e.printStackTrace();
                    return -1;
                }

                try {
                    String text = (String) data.get(0);
                    text = cipher.decrypt(text, "YOUR_AES_KEY_16B");
                    // Splits on "|" into at most 22 fields, with any further "|" kept in the last
                    // field. Layout: fields 0–4 check value, 5–7 and 18–21 settings, 8–14 tasks,
                    // 15–16 speed values, 17 sign-in data.
                    String[] array = text.split("\\|", 22);

                    //校验码
                    String key = array[0].substring(3, 4) + array[1].substring(3, 4) + array[2].substring(5, array[2].length()) + array[3].substring(0, 1) + array[4].substring(4, 5);

                    // The check value is built from fixed character positions of fields 0–4 and
                    // must equal the fixed string. A field too short for its substring throws,
                    // which also yields -1.
                    if (!key.equals("tjjnr")) {
                        return -1;
                    }

                    ArrayList<String[]> taskList = new ArrayList<>();

                    // Settings are applied in order, and the first parse failure silently skips
                    // the rest of this block while earlier ones stay saved. For example, a
                    // non-numeric field 6 keeps the new VIP time but leaves coins, ad count and
                    // fields 18–21 unchanged.
                    try {
                        long vipTime = Long.parseLong(array[5]);
                        AppSettings.INSTANCE.setMineVipTime(vipTime);

                        int coin = Integer.parseInt(array[6]);
                        AppSettings.INSTANCE.setVideoCoinNum(coin);

                        int videoAdNum = Integer.parseInt(array[7]);
                        AppSettings.INSTANCE.setVideoAdNum(videoAdNum);

                        long remote = Long.parseLong(array[18]);
                        AppSettings.INSTANCE.setNoteRemoteBackup(remote);

                        boolean testFlag = Boolean.parseBoolean(array[19]);
                        AppSettings.INSTANCE.setAppTestFlag(testFlag);

                        long count = Long.parseLong(array[20]);
                        AppSettings.INSTANCE.setNoteCommonLimitTimes(count);
                        boolean limitFlag = Boolean.parseBoolean(array[21]);
                        AppSettings.INSTANCE.setNoteCommonLimitFlag(limitFlag);

                    } catch (Exception e) {
                    }

                    // Each of fields 8–14 is a task entry "tag/times/updateTime/btn", and the
                    // limit of 4 keeps any further "/" inside btn. These reads sit outside the
                    // inner try, so fewer than 15 fields ends the import with -1.
                    String[] taskA = array[8].split("\\/", 4);
                    String[] taskB = array[9].split("\\/", 4);
                    String[] taskC = array[10].split("\\/", 4);
                    String[] taskD = array[11].split("\\/", 4);
                    String[] taskE = array[12].split("\\/", 4);
                    String[] taskF = array[13].split("\\/", 4);
                    String[] taskG = array[14].split("\\/", 4);

                    try {
                        taskList.addAll(Arrays.asList(taskA, taskB, taskC, taskD, taskE, taskF, taskG));
                        for (String[] task : taskList) {
                            // Entries with fewer than four parts, or with no stored task for the
                            // tag, are skipped, and only the first matching row is updated. A
                            // number that fails to parse stops the remaining entries without an
                            // error.
                            ArrayList<MineTask> taskRows = dao.queryByTagV(task[0]);
                            if (task.length < 4 || taskRows.isEmpty()) {
                                continue;
                            }
                            MineTask taskRow = taskRows.get(0);
                            taskRow.setCurrentTimes(Integer.parseInt(task[1]));
                            taskRow.setUpdateTime(Long.parseLong(task[2]));
                            taskRow.setBtn(task[3]);
                            dao.update(taskRow);
                        }
                    } catch (Exception e) {
                    }


                    try {

                        String speedCount = array[15];
                        String speedTime = array[16];

                        // A count of 15 or more is not restored: the count restarts at 0 and the
                        // time is set 1000 * 60 * 60 * 2 = 7,200,000 ms ahead. For example, "20"
                        // gives 0 and now + 7,200,000. Below 15, both stored values are copied.
                        if (Integer.parseInt(speedCount) >= 15) {
                            AppSettings.INSTANCE.setCurSpeedCount(0);
                            AppSettings.INSTANCE.setCurSpeedTime(System.currentTimeMillis() + 1000 * 60 * 60 * 2);

                        } else {
                            AppSettings.INSTANCE.setCurSpeedCount(Integer.parseInt(speedCount));
                            AppSettings.INSTANCE.setCurSpeedTime(Long.parseLong(speedTime));
                        }

                    } catch (Exception e) {
                    }

                    try {
                        // Field 17 holds five "/"-separated numbers; the fifth sets both the tag
                        // time and today's time. The import flag is set only when all five parse.
                        String[] signTime = array[17].split("\\/", 5);
                        AppSettings.INSTANCE.setMineSignAdCount(Integer.parseInt(signTime[0]));
                        AppSettings.INSTANCE.setMineSignShareCount(Integer.parseInt(signTime[1]));
                        AppSettings.INSTANCE.setMineSignCreateTime(Long.parseLong(signTime[2]));
                        AppSettings.INSTANCE.setMineSignUpdateTime(Long.parseLong(signTime[3]));
                        AppSettings.INSTANCE.setMineSignTagTime(Long.parseLong(signTime[4]));
                        AppSettings.INSTANCE.setMineSignTodayTime(Long.parseLong(signTime[4]));
                        AppSettings.INSTANCE.setSignImportFlag(true);
                    } catch (Exception e) {
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    return -1;
                }


                return 2;
            } else {

                return 1;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            closeImport();
        }
    }

    /**
     * Closes the workbook before its input stream and only logs failures, so closing cannot change
     * an import's return value. The fields keep their references afterwards.
     */
    private void closeImport() {
        try {
            if (workbook != null) {
                workbook.close();
            }
            if (input != null) {
                input.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
