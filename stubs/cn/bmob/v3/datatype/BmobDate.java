// Local stand-in for the hosted backend (Bmob SDK): a date as the backend writes createdAt,
// "yyyy-MM-dd HH:mm:ss" in the device's time zone.
package cn.bmob.v3.datatype;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BmobDate {
    private final String date;

    public BmobDate(Date date) {
        this.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    public String getDate() {
        return date;
    }
}
