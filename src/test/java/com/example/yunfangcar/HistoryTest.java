/*
 * Checks the browsing history. Opening a search result records the car; the mine tab shows the
 * newest entries in a grid, and the history screen lists them all. openResult types a word, waits
 * until the first result is the expected car, opens it, and checks that the car detail screen
 * started. A car opened twice moves to the front rather than appearing twice.
 */
package com.example.yunfangcar;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.example.yunfangcar.com.example.yunfanfcar.Activity.CarDetailActivity;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.HistoryActivity;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.SearchActivity;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Browsing history: recorded from search results, shown in the mine tab and the history screen. */
public class HistoryTest extends AppHarness {

    private static void openResult(SearchActivity search, String word, String name) {
        ((EditText) search.findViewById(R.id.search_editext)).setText(word);
        ListView results = search.findViewById(R.id.search_lv);
        // Waiting on the first result's name, and not just on a non-empty list, keeps results left
        // over from the previous word from being clicked.
        waitFor(name, () -> results.getCount() > 0 && name.equals(names(results, R.id.search_text).split(" ")[0]));
        results.getAdapter().getView(0, null, results).performClick();
        assertEquals(CarDetailActivity.class.getName(),
                shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachCarIsRecordedOnceAndTheNewestComeFirst() {
        SearchActivity search = launch(SearchActivity.class, new Intent());
        openResult(search, "朗逸", "大众朗逸");
        openResult(search, "卡罗拉", "丰田卡罗拉");
        openResult(search, "凯美瑞", "丰田凯美瑞");
        openResult(search, "A4L", "奥迪A4L");
        // Langyi is opened a second time, so it moves to the front and is not recorded again.
        openResult(search, "朗逸", "大众朗逸");

        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        home.findViewById(R.id.menu_mine).performClick();
        settle();
        // The grid shows only the three newest of the four cars.
        assertEquals("大众朗逸 奥迪A4L 丰田凯美瑞", names(home.findViewById(R.id.history_grid), R.id.history_item_name));
        home.findViewById(R.id.more_record).performClick();
        HistoryActivity history = follow(home, HistoryActivity.class);
        ListView list = history.findViewById(R.id.history_listview);
        // The full list holds each of the four cars once, newest first.
        assertEquals("大众朗逸 奥迪A4L 丰田凯美瑞 丰田卡罗拉", names(list, R.id.history_item_name));
        // The fourth row is the oldest entry; opening it shows that car's detail.
        list.getAdapter().getView(3, null, list).performClick();
        assertEquals("丰田卡罗拉", text(CarDetailTest.detailOf(follow(history, CarDetailActivity.class)), R.id.title_text));
    }
}
