/*
 * Checks that the date-time picker, given a range and a preset time, is showing and, on confirm,
 * hands its listener the preset in the same yyyy-MM-dd HH:mm:ss form and closes.
 */
package com.symevik.youbeier.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.symevik.youbeier.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateTimePickerTest {

    @Test
    public void confirmHandsThePresetTimeToTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array, because the anonymous listener can only write through a final
        // reference.
        final String[] picked = new String[1];
        DateTimePicker picker = new DateTimePicker(activity, new DateTimePicker.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(String time) {
                picked[0] = time;
            }
        }, "1960-01-01 06:00:00", "2030-12-31 23:59:59");
        picker.setShowTime(true);
        picker.setLoop(true);
        // The preset lies inside the 1960 to 2030 range given to the constructor.
        picker.setCurrentDate("1990-05-06 07:08:09");
        assertTrue(picker.isShowing());

        picker.findViewById(R.id.tv_select).performClick();
        assertEquals("1990-05-06 07:08:09", picked[0]);
        assertFalse(picker.isShowing());
    }
}
