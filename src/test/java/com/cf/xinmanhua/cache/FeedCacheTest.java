/*
 * Robolectric tests for FeedCache's per-user feed storage. Saving gives new items consecutive feed
 * ids and updates stored items in place. Marking read and deleting work by feed id, and loading
 * fills a list with only the current user's feeds. The current user is static state in
 * UserManager, so signIn runs before every test and signInAs switches users partway through one.
 */
package com.cf.xinmanhua.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.cf.xinmanhua.model.FeedItem;
import com.cf.xinmanhua.model.UserInfo;
import com.cf.xinmanhua.model.UserManager;

@RunWith(RobolectricTestRunner.class)
public class FeedCacheTest {

    @Before
    public void signIn() {
        signInAs(7);
    }

    private static void signInAs(int userId) {
        UserInfo user = new UserInfo();
        user.userId = userId;
        UserManager.setCurrentUser(user);
    }

    /**
     * Builds an unsaved item with fixed detail fields (iden 3, workId 11) so that a reload can
     * show which fields survive the round trip; saveFeed fills in feedId.
     */
    private static FeedItem feed(int id, String content) {
        FeedItem feed = new FeedItem();
        feed.id = id;
        feed.type = 2;
        // Detail is an inner class, so it must be created through an enclosing FeedItem instance.
        feed.detail = feed.new Detail();
        feed.detail.content = content;
        feed.detail.iden = 3;
        feed.detail.workId = 11;
        return feed;
    }

    private static ArrayList<FeedItem> load() {
        ArrayList<FeedItem> feeds = new ArrayList<FeedItem>();
        FeedCache.loadFeeds(feeds);
        return feeds;
    }

    @Test
    public void savesLoadsMarksAndDeletesTheUsersFeeds() {
        FeedItem first = feed(1, "first");
        FeedItem second = feed(2, "second");
        FeedCache.saveFeed(first);
        FeedCache.saveFeed(second);
        assertTrue(first.feedId > 0);
        // The second save gets the next id, so ids are handed out consecutively.
        assertEquals(first.feedId + 1, second.feedId);

        first.detail.content = "edited";
        // Saving an item that already has a feedId updates its row instead of adding a third.
        FeedCache.saveFeed(first);
        FeedCache.markFeedRead(second.feedId);
        ArrayList<FeedItem> feeds = load();
        assertEquals(2, feeds.size());
        // The feed saved later comes back first, and it carries the read mark.
        assertEquals(second.feedId, feeds.get(0).feedId);
        assertTrue(feeds.get(0).read);
        assertEquals("edited", feeds.get(1).detail.content);
        assertEquals(3, feeds.get(1).detail.iden);
        assertEquals(11, feeds.get(1).detail.workId);
        // Besides the edited content, the untouched detail fields and detail.feedId are filled
        // from the stored row on load.
        assertEquals(first.feedId, feeds.get(1).detail.feedId);

        FeedCache.deleteFeed(second.feedId);
        feeds = load();
        assertEquals(1, feeds.size());
        assertEquals(first.feedId, feeds.get(0).feedId);
        // Deleting the second feed leaves the first one, and the first was never marked read.
        assertFalse(feeds.get(0).read);
    }

    @Test
    public void updatingAFeedThatIsNotStoredWritesNothing() {
        FeedItem missing = feed(1, "missing");
        // A preset feedId makes saveFeed update rather than insert. It finds no row 99, stores
        // nothing and leaves the id as it was.
        missing.feedId = 99;
        FeedCache.saveFeed(missing);
        assertEquals(0, load().size());
        assertEquals(99, missing.feedId);
    }

    @Test
    public void eachUserSeesOnlyTheirOwnFeeds() {
        FeedCache.saveFeed(feed(1, "mine"));
        // Switching users between saves shows that load filters by the signed-in user's id.
        signInAs(8);
        FeedCache.saveFeed(feed(2, "theirs"));
        ArrayList<FeedItem> feeds = load();
        assertEquals(1, feeds.size());
        assertEquals("theirs", feeds.get(0).detail.content);
        signInAs(7);
        assertEquals("mine", load().get(0).detail.content);
    }
}
