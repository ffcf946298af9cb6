/*
 * Checks WeekdayView under Robolectric by building each view from an attribute set that carries a
 * day name and the today and selected flags. Each test then reads back the drawable resource id of
 * the R.id.day image and the visibility of the selection flag. setSelect later switches both of
 * them. A content description appears only while the static AppConfig.contentDescriptionEnabled
 * switch is on.
 */
package com.cf.xinmanhua.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.view.View;
import android.widget.ImageView;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class WeekdayViewTest {

    /**
     * The switch is a static that lives for the whole JVM, so it is turned off after every test.
     * The unknown-day test relies on it starting off.
     */
    @After
    public void flagOff() {
        AppConfig.contentDescriptionEnabled = false;
    }

    /**
     * Attribute values are passed as strings, so the two booleans go through String.valueOf.
     */
    private static WeekdayView build(String day, boolean today, boolean selected) {
        return new WeekdayView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.weekdayName, day)
                .addAttribute(R.attr.weekdayToday, String.valueOf(today))
                .addAttribute(R.attr.weekdaySelected, String.valueOf(selected)).build());
    }

    /**
     * Reads the id of the resource the drawable was created from through its shadow, because a
     * Drawable does not expose that id itself.
     */
    private static int icon(WeekdayView view) {
        return shadowOf(((ImageView) view.findViewById(R.id.day)).getDrawable()).getCreatedFromResId();
    }

    private static int flag(WeekdayView view) {
        return view.findViewById(R.id.sel_tab_flag).getVisibility();
    }

    @Test
    public void showsTheDayOrTodayIconAndTheSelection() {
        AppConfig.contentDescriptionEnabled = true;
        WeekdayView monday = build("monday", false, true);
        assertEquals(R.drawable.monday_selected, icon(monday));
        assertEquals(View.VISIBLE, flag(monday));
        assertEquals("btn_monday_homepage", monday.findViewById(R.id.day).getContentDescription());

        monday.setSelect(false);
        assertEquals(R.drawable.monday_auto, icon(monday));
        assertEquals(View.GONE, flag(monday));

        // A view built as today shows the today icons instead of the weekday's own, whether or not
        // it is selected.
        WeekdayView today = build("friday", true, false);
        assertEquals(R.drawable.today_auto, icon(today));
        today.setSelect(true);
        assertEquals(R.drawable.today_selected, icon(today));
        assertTrue(today.isSelect());
    }

    @Test
    public void anUnknownDayNameIsSundayAndNoDescriptionWithTheFlagOff() {
        // The name is matched case-sensitively, so "Monday" is not recognised and falls back to
        // the sunday icon.
        WeekdayView view = build("Monday", false, false);
        assertEquals(R.drawable.sunday_auto, icon(view));
        assertNull(view.findViewById(R.id.day).getContentDescription());
    }
}
