/*
 * Robolectric test for the grid adapter of limited-free works. It binds an ongoing and a finished
 * item and checks each cell's name, chapter text and chapter picture. It also checks the cover
 * placeholder, the flag image loads and how recycling a cell clears them. Finally, tapping a cell
 * must start the detail page for result.
 */
package com.cf.xinmanhua.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.LimitedFreeData;
import com.jaldato.newcomics.ImageOptions;
import com.jaldato.newcomics.detail.DetailActivity;

@RunWith(RobolectricTestRunner.class)
public class LimitedFreeAdapterTest {
    /**
     * Every item gets the same chapter title, so the finished cell's title text can be told apart
     * from it.
     */
    private static LimitedFreeData.Item item(int workId, String name, int status) {
        LimitedFreeData.Item item = new LimitedFreeData.Item();
        item.workId = workId; item.name = name; item.status = status; item.chapterTitle = "第3话";
        return item;
    }
    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }
    private static String loading(View cell, int id) {
        return ImageOptions.imageLoader.getLoadingUriForView((ImageView) cell.findViewById(id));
    }
    @Test
    public void cellsShowTheWorksAndAClickOpensTheDetailPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<LimitedFreeData.Item> items = new ArrayList<LimitedFreeData.Item>();
        // Status 0 shows the chapter title and its picture; status 2 shows the finished string in
        // the title field and hides the picture.
        items.add(item(5, "连载中", 0));
        items.add(item(6, "已完", 2));
        items.get(0).updateFlagUrl = "http://flags.example/update.png";
        items.get(0).flagUrl = "http://flags.example/free.png";
        GridView grid = new GridView(activity);
        LimitedFreeAdapter adapter = new LimitedFreeAdapter(activity, items);
        grid.setAdapter(adapter);
        View ongoing = adapter.getView(0, null, grid);
        assertEquals("连载中", text(ongoing, R.id.limitedfree_chapter_name));
        assertEquals("第3话", text(ongoing, R.id.limitedfree_chapter_title));
        assertEquals(View.VISIBLE, ongoing.findViewById(R.id.limitedfree_chapter_pic).getVisibility());
        // Until the image loader fills it, the cover shows the placeholder drawable.
        assertEquals(R.drawable.shop_comicthumbload, shadowOf(((ImageView) ongoing.findViewById(R.id.gridview_pic))
                .getDrawable()).getCreatedFromResId());
        // Checked with startsWith, so only the URL prefix is pinned.
        assertTrue(loading(ongoing, R.id.update_flag).startsWith("http://flags.example/update.png"));
        assertTrue(loading(ongoing, R.id.flag).startsWith("http://flags.example/free.png"));
        View finished = adapter.getView(1, null, grid);
        assertEquals(activity.getString(R.string.comic_finish), text(finished, R.id.limitedfree_chapter_title));
        assertEquals(View.GONE, finished.findViewById(R.id.limitedfree_chapter_pic).getVisibility());
        // Rebinding the ongoing cell to the finished item, which has no flag URLs, must cancel
        // both pending flag loads and clear the flag image.
        adapter.getView(1, ongoing, grid);
        assertNull(loading(ongoing, R.id.update_flag));
        assertNull(loading(ongoing, R.id.flag));
        assertNull(((ImageView) ongoing.findViewById(R.id.flag)).getDrawable());
        // Tapping the cell's root starts DetailActivity for result with the work id and request
        // code 1.
        finished.findViewById(R.id.gridview).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DetailActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(6, started.intent.getIntExtra("wid", 0));
        assertEquals(1, started.requestCode);
    }
}
