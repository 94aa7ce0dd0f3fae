/*
 * Checks how DataUtil.readNews maps the JSON array under a given key into NewsEvents. The mapping
 * covers the status, the date taken from the item or its teaser, the priority and top-teaser flag
 * taken from the teaser's "top" value, and the detail fields.
 */
package de.dorrito.Mall91.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;

import de.dorrito.Mall91.model.NewsEvents;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataUtilTest {

    @Test
    public void readNewsMapsStatusPriorityDateAndDetail() {
        // Single quotes keep the JSON readable in Java, and replace turns them into double quotes
        // before parsing. e1 has no "top", e2 has top 0 and a date on both the item and its
        // teaser, and e3 has top 2 and no date.
        List<NewsEvents> news = DataUtil.readNews(new JsonParser().parse(("{'events':["
                + "{'uid':'e1','teaser':{'date':'2024-10-05','title':'Modenschau'},"
                + "'detail':{'abstract':'Herbst','content':'<p>Alles neu</p>','link':'https://x/e1','image':'https://x/e1.png'}},"
                + "{'uid':'e2','date':'2024-11-01','teaser':{'top':0,'date':'2024-01-01'},'detail':{}},"
                + "{'uid':'e3','teaser':{'top':2},'detail':{}}]}").replace('\'', '"')), "events");

        assertEquals(3, news.size());
        NewsEvents first = news.get(0);
        // The key passed to readNews is "events", and the status reads "EVENTS".
        assertEquals("EVENTS", first.getStatus());
        assertEquals("2024-10-05", first.getDate());
        // Without a "top" value the priority is 99 and the item is not a top teaser.
        assertEquals(Integer.valueOf(99), first.getPriority());
        assertFalse(first.isTopTeaser());
        assertEquals("Herbst", first.getSubTitle());
        assertEquals("<p>Alles neu</p>", first.getDescription());
        assertEquals("https://x/e1", first.getLink());
        assertEquals("https://x/e1.png", first.getImage());

        // For e2 the item's own date "2024-11-01" wins over the teaser's "2024-01-01".
        assertEquals("2024-11-01", news.get(1).getDate());
        // A "top" of 0 gives the same 99 as a missing one.
        assertEquals(Integer.valueOf(99), news.get(1).getPriority());
        assertFalse(news.get(1).isTopTeaser());
        // A positive "top" is kept as the priority and marks the item as a top teaser.
        assertEquals(Integer.valueOf(2), news.get(2).getPriority());
        assertTrue(news.get(2).isTopTeaser());
    }
}
