/*
 * Robolectric tests for the batch-edit toolbar bound to a ListView and a listener. The tests cover
 * entering and leaving multiple-choice mode, the select-all box and its sync with manual checks,
 * and deleting the checked positions. They also check that heights below the original hide the
 * bar, while setting zero restores it.
 */
package com.cf.xinmanhua.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.cf.xinmanhua.R;

@RunWith(RobolectricTestRunner.class)
public class ToolbarBatchEditViewTest {

    /**
     * Records how many cancels arrived and the last positions passed to delete.
     */
    static class Host implements OnBatchEditListener {
        int cancels;
        List<Integer> deleted;

        @Override
        public void onCancel() {
            cancels++;
        }

        @Override
        public void onDelete(List<Integer> positions) {
            deleted = positions;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final Host host = new Host();
    private final ListView list = new ListView(context);
    /**
     * Inflated with a parent only for layout params; the toolbar is not attached to it.
     */
    private final ToolbarBatchEditView toolbar = (ToolbarBatchEditView) LayoutInflater.from(context)
            .inflate(R.layout.toolbar_batchedit, new FrameLayout(context), false);

    private CheckBox allSelect() {
        return (CheckBox) toolbar.findViewById(R.id.allselect_checkbox);
    }

    /**
     * Multiple-choice rows let the list hold checked states. setup binds the toolbar to the
     * adapter, list and host.
     */
    private void setup(String... rows) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_list_item_multiple_choice, new ArrayList<String>(Arrays.asList(rows)));
        list.setAdapter(adapter);
        toolbar.setup(adapter, list, host);
    }

    @Test
    public void editsSelectsDeletesAndCancels() {
        setup("a", "b", "c");
        toolbar.enterEditMode();
        assertEquals(ListView.CHOICE_MODE_MULTIPLE, list.getChoiceMode());
        assertEquals(View.VISIBLE, toolbar.findViewById(R.id.toolbar_inedit).getVisibility());

        // Select-all checks every row.
        allSelect().performClick();
        assertEquals(3, list.getCheckedItemCount());
        list.setItemChecked(1, false);
        // After a manual uncheck, syncing reads the list and unticks select-all without clearing
        // the other two checks.
        toolbar.syncAllSelectState(list);
        assertFalse(allSelect().isChecked());
        assertEquals(2, list.getCheckedItemCount());

        // Delete passes the checked positions in ascending order.
        toolbar.findViewById(R.id.toolbar_delete).performClick();
        assertEquals(Arrays.asList(0, 2), host.deleted);

        toolbar.findViewById(R.id.toolbar_cancel).performClick();
        assertEquals(1, host.cancels);
        // Cancel notifies the host once, sets the list back to no choice mode and hides the
        // editing bar.
        assertEquals(ListView.CHOICE_MODE_NONE, list.getChoiceMode());
        assertEquals(View.GONE, toolbar.findViewById(R.id.toolbar_inedit).getVisibility());
    }

    @Test
    public void manualChecksOfEveryRowTickSelectAllAndUntickingItClearsThem() {
        setup("a", "b");
        toolbar.enterEditMode();
        list.setItemChecked(0, true);
        list.setItemChecked(1, true);
        // Checking every row by hand ticks select-all on sync; clicking select-all then clears
        // every check.
        toolbar.syncAllSelectState(list);
        assertTrue(allSelect().isChecked());
        assertEquals(2, list.getCheckedItemCount());

        allSelect().performClick();
        assertEquals(0, list.getCheckedItemCount());
    }

    @Test
    public void anEmptyListCountsAsAllSelected() {
        setup();
        toolbar.enterEditMode();
        // With zero rows, every row counts as checked, so select-all ticks and changed stays
        // false.
        toolbar.syncAllSelectState(list);
        assertTrue(allSelect().isChecked());
        assertFalse(toolbar.changed);
    }

    @Test
    public void belowTheOriginalHeightTheToolbarIsHidden() {
        setup("a");
        int origin = toolbar.getOriginHeight();
        // One pixel below the original height is enough to hide the toolbar.
        toolbar.setHeight(origin - 1);
        assertEquals(View.INVISIBLE, toolbar.getVisibility());
        // Zero acts as a reset: the height goes back to the original and the toolbar shows again.
        toolbar.setHeight(0);
        assertEquals(origin, toolbar.getLayoutParams().height);
        assertEquals(origin, toolbar.getCurHeight());
        assertEquals(View.VISIBLE, toolbar.getVisibility());
    }
}
