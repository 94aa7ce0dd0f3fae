/*
 * Maps a JSON feed into a list of NewsEvents. The array named by nodeType is read from the given
 * object. Each element's top-level fields, its "teaser" object and its "detail" object are copied
 * into one NewsEvents, with defaults for missing values. The upper-cased nodeType becomes every
 * item's status. Input that is not a JSON object yields an empty list.
 */
package de.dorrito.Mall91.util;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.dorrito.Mall91.model.NewsEvents;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class DataUtil {

    public static ArrayList<NewsEvents> readNews(JsonElement element, String nodeType) {
        ArrayList<NewsEvents> newsEvents = new ArrayList<NewsEvents>();
        if (element instanceof JsonObject){
            JsonObject jsonObject = (JsonObject) element;
            // Expects the array under nodeType to be present, and every element to be an object
            // holding "teaser" and "detail" objects; the loop dereferences these without checks.
            JsonArray eventsJsonArray = jsonObject.getAsJsonArray(nodeType);

            for(int i = 0; i < eventsJsonArray.size(); i++){
                JsonObject eventJsonObject = eventsJsonArray.get(i).getAsJsonObject();
                JsonObject eventTeaserJsonObject = eventJsonObject.getAsJsonObject("teaser");

                String uid = eventJsonObject.has("uid") ? eventJsonObject.get("uid").getAsString() : "";
                String date = eventJsonObject.has("date") ? eventJsonObject.get("date").getAsString() : "";
                String sender = eventJsonObject.has("sender") ? eventJsonObject.get("sender").getAsString() : "";
                String iCalUri = eventJsonObject.has("ical") ? eventJsonObject.get("ical").getAsString() : "";
                // A missing or empty top-level date falls back to the teaser's date, then to "".
                if (StringUtils.isEmpty(date)) {
                    date = eventTeaserJsonObject.has("date") ? eventTeaserJsonObject.get("date").getAsString() : "";
                }
                // Absent start or end times become 0.
                Long starttime = eventJsonObject.has("starttime") ? eventJsonObject.get("starttime").getAsLong() : 0L;
                Long endtime = eventJsonObject.has("endtime") ? eventJsonObject.get("endtime").getAsLong() : 0L;
                String eventAbstract = eventTeaserJsonObject.has("abstract") ? eventTeaserJsonObject.get("abstract").getAsString() : "";
                Integer priority = eventTeaserJsonObject.has("top") ? eventTeaserJsonObject.get("top").getAsInt() : 99;
                // A missing "top" and a "top" of 0 both end as 99, so 0 never reaches setPriority;
                // "top": 3 stays 3.
                priority = priority == 0 ? 99 : priority;
                NewsEvents newsEvent = new NewsEvents();
                newsEvent.setUid(uid);
                newsEvent.setDate(date);
                newsEvent.setSender(sender);
                // Status is the node name upper-cased, e.g. "events" gives "EVENTS".
                newsEvent.setStatus(nodeType.toUpperCase());
                newsEvent.setiCalUri(iCalUri);
                newsEvent.setPriority(priority);
                newsEvent.setStartTime(starttime);
                newsEvent.setEndTime(endtime);
                newsEvent.setTeaserAbstract(eventAbstract);

                // Title and teaser image are set only when present; otherwise NewsEvents keeps its
                // own default.
                if(eventTeaserJsonObject.has("title")){
                    String title = eventTeaserJsonObject.get("title").getAsString();
                    newsEvent.setTitle(title);
                }
                if(eventTeaserJsonObject.has("image")){
                    String teaserImage = eventTeaserJsonObject.get("image").getAsString();
                    newsEvent.setTeaserImage(teaserImage);
                }

                // In the detail object, "abstract" becomes the subtitle and "content" the
                // description, each only if present.
                JsonObject eventDetailJsonObject = eventJsonObject.getAsJsonObject("detail");
                if(eventDetailJsonObject.has("abstract")){
                    String subTitle = eventDetailJsonObject.get("abstract").getAsString();
                    newsEvent.setSubTitle(subTitle);
                }
                if(eventDetailJsonObject.has("content")){
                    String description = eventDetailJsonObject.get("content").getAsString();
                    newsEvent.setDescription(description);
                }
                if(eventDetailJsonObject.has("link")){
                    String link = eventDetailJsonObject.get("link").getAsString();
                    newsEvent.setLink(link);
                }
                if(eventDetailJsonObject.has("image")){
                    String image = eventDetailJsonObject.get("image").getAsString();
                    newsEvent.setImage(image);
                }
                newsEvents.add(newsEvent);
            }
        }
        // Logs how many items were built for this node, which is 0 for non-object input.
        Log.d("newsEvents", newsEvents.size() + " : " + nodeType);
        return newsEvents;
    }
}
