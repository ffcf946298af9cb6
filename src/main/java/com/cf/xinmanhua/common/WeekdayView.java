/*
 * A weekday tab that shows one day icon, set up from XML attributes: weekdayName picks the day,
 * while weekdayToday and weekdaySelected set the two flags. The icon comes from four cases, today
 * or not crossed with selected or not, and the selection marker is visible only while selected.
 * setToday alone does not repaint; it takes effect on the next setSelect call.
 */
package com.cf.xinmanhua.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.config.AppConfig;

public class WeekdayView extends RelativeLayout {

    private ImageView dayImage;
    private ImageView selFlag;
    private boolean today = false;
    private boolean selected = false;
    private int weekdayIndex;    // 从sunday开始
    /**
     * Indexed by weekdayIndex, so both icon arrays must keep the same day order that dayIndexOf
     * returns.
     */
    private static final int[] autoIcons = {
        R.drawable.sunday_auto,
        R.drawable.monday_auto,
        R.drawable.tuesday_auto,
        R.drawable.wednesday_auto,
        R.drawable.thursday_auto,
        R.drawable.friday_auto,
        R.drawable.saturday_auto,
    };
    private static final int[] selectedIcons = {
        R.drawable.sunday_selected,
        R.drawable.monday_selected,
        R.drawable.tuesday_selected,
        R.drawable.wednesday_selected,
        R.drawable.thursday_selected,
        R.drawable.friday_selected,
        R.drawable.saturday_selected,
    };

    public WeekdayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeekdayView(Context context) {
        this(context, null, 0);
    }

    public WeekdayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The layout is inflated into this view itself, so the day image and flag below are direct
        // lookups on it.
        LayoutInflater.from(context).inflate(R.layout.weekday_view, this, true);
        // In the layout editor the lookups and attribute reads are skipped, leaving dayImage and
        // selFlag null.
        if (!isInEditMode()) {
            dayImage = (ImageView) findViewById(R.id.day);
            selFlag = (ImageView) findViewById(R.id.sel_tab_flag);

            // Load attributes
            final TypedArray a = context
                    .obtainStyledAttributes(attrs, R.styleable.WeekdayView);
            // setToday runs before setSelect because setSelect picks the icon from today.
            weekdayIndex = dayIndexOf(a.getText(R.styleable.WeekdayView_weekdayName));
            setToday(a.getBoolean(R.styleable.WeekdayView_weekdayToday, false));
            setSelect(a.getBoolean(R.styleable.WeekdayView_weekdaySelected, false));
            // Content descriptions are set only when the AppConfig flag is on.
            if (AppConfig.contentDescriptionEnabled) {
                setContentDes(weekdayIndex);
            }
            a.recycle();
        }
    }

    /**
     * Only exact lowercase names match; null or any other text, "Monday" included, gives 0, the
     * Sunday slot.
     */
    private static int dayIndexOf(CharSequence s) {
        int index = 0;
        if (s != null) if (s.equals("sunday")) index = 0; else if (s.equals("monday")) index = 1; else if (s.equals("tuesday")) index = 2; else if (s.equals("wednesday")) index = 3; else if (s.equals("thursday")) index = 4; else if (s.equals("friday")) index = 5; else if (s.equals("saturday")) index = 6;
        return index;
    }

    public void setToday(boolean value) {
        today = value;
    }

    /**
     * today takes precedence: today true with selected false gives today_auto, while today false,
     * Wednesday (3) and selected true gives wednesday_selected.
     */
    public void setSelect(boolean value) {
        selected = value;
        if (selected) selFlag.setVisibility(View.VISIBLE); else selFlag.setVisibility(View.GONE);
        int id;
        if (today) id = this.selected ? R.drawable.today_selected : R.drawable.today_auto; else id = this.selected ? selectedIcons[weekdayIndex] : autoIcons[weekdayIndex];
        dayImage.setImageResource(id);
    }

    public boolean isSelect() {
        return selected;
    }

    /**
     * Numbers outside 0 to 6 leave the description unchanged.
     */
    private void setContentDes(int number) {
        if (number == 0) dayImage.setContentDescription("btn_sunday_homepage"); else if (number == 1) dayImage.setContentDescription("btn_monday_homepage"); else if (number == 2) dayImage.setContentDescription("btn_tuesday_homepage"); else if (number == 3) dayImage.setContentDescription("btn_wednesday_homepage"); else if (number == 4) dayImage.setContentDescription("btn_thursday_homepage"); else if (number == 5) dayImage.setContentDescription("btn_friday_homepage"); else if (number == 6) dayImage.setContentDescription("btn_saturday_homepage");
    }
}
