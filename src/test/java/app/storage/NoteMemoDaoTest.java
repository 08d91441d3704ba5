/*
 * Round-trips note memos through NoteMemoDao on the Robolectric application context. Two notes are
 * inserted and read back with queryAll, one is then found by its date string with queryByDate, and
 * deleting that object removes it while the other note stays. The field checks show what the table
 * keeps and what it fills in on its own.
 */
package app.storage;

import static org.junit.Assert.assertEquals;

import com.symevik.youbeier.bean.KNoteMemo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class NoteMemoDaoTest {

    /**
     * Sets every field the test checks except the content pictures, which are left unset so the
     * empty string read back for them comes from storage.
     */
    private static KNoteMemo memo(String title, String time, String date, long createTime) {
        KNoteMemo memo = new KNoteMemo();
        memo.setMemoTitle(title);
        memo.setCont("cont " + title);
        memo.setPasters("[]");
        memo.setTime(time);
        memo.setDate(date);
        // Status 1 is set on purpose; the read-back check expects a different value, so insert
        // does not keep what the caller gave.
        memo.setStatus(1);
        memo.setCreateTime(createTime);
        return memo;
    }

    @Test
    public void notesRoundTripThroughNoteMemoTable() {
        NoteMemoDao dao = new NoteMemoDao(RuntimeEnvironment.getApplication());
        dao.insert(memo("a", "2024-03-01 08:00", "2024-03-01", 1000L));
        dao.insert(memo("b", "2024-03-02 09:30", "2024-03-02", 2000L));

        ArrayList<KNoteMemo> all = dao.queryAll();
        assertEquals(2, all.size());
        // newest first; a new note always starts with status 0
        assertEquals("b", all.get(0).getMemoTitle());
        assertEquals("cont b", all.get(0).getCont());
        assertEquals("[]", all.get(0).getPasters());
        assertEquals("", all.get(0).getContPics());
        assertEquals(0, all.get(0).getStatus());
        assertEquals(2000L, all.get(0).getCreateTime());

        // The date is matched against the stored date string, and the full time string, minutes
        // included, comes back unchanged.
        ArrayList<KNoteMemo> day = dao.queryByDate("2024-03-01");
        assertEquals(1, day.size());
        assertEquals("2024-03-01 08:00", day.get(0).getTime());

        // The object returned by the query is enough to delete its row; queryAll still finds the
        // other note afterwards.
        dao.delete(day.get(0));
        assertEquals(0, dao.queryByDate("2024-03-01").size());
        assertEquals(1, dao.queryAll().size());
    }
}
