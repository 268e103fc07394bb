/*
 * Walks the car selection screens: the brand pages, the condition filter with its live count, the
 * sorted and paged result list, and the search screen with its hot words. Screens are reached by
 * tapping and then following the started intent. Rows are matched by the names their adapter
 * draws, and each opened car is checked by the carId extra of the next started intent. Two tests
 * swap constant.path for an unreachable port and restore it before finishing.
 */
package com.example.yunfangcar;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.yunfangcar.Model.selectByConditionbean;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.BrandDetail_activity;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.CarDetailActivity;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.SearchActivity;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.SelectCar_activity;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.SplashActivity;
import com.example.yunfangcar.constant.constant;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browsing by brand, filtering by conditions with the sorted, paged result list, and searching. */
public class BrowseTest extends AppHarness {
    /**
     * The six cars of an empty filter in popular order; both the first page and the list after a
     * pull-up must match it.
     */
    private static final String POPULAR = "丰田卡罗拉 大众朗逸 丰田凯美瑞 大众速腾 奥迪A4L 奥迪Q5";

    @Test
    public void brandShowsItsCarsByMakerAndOpensOne() {
        SplashActivity home = launch(SplashActivity.class, null);
        home.findViewById(R.id.home_car_select).performClick();
        SelectCar_activity screen = follow(home, SelectCar_activity.class);
        View pages = screen.findViewById(R.id.select_car_vp);
        waitFor("the brands", () -> find(pages, "奥迪") != null);
        // The tap searches only the hot-brand strip, not the brand pages.
        tap(screen.findViewById(R.id.hot_brand), "丰田");
        waitFor("the hot brand's cars", () -> find(pages, "卡罗拉") != null);
        assertEquals("丰田", text(screen, R.id.brand));
        // Each row shows maker, model and price range, in the order the adapter draws them.
        assertEquals("广汽丰田\n凯美瑞\n20.98-27.98万\n一汽丰田\n卡罗拉\n12.98-14.58万\n",
                shown(screen.findViewById(R.id.brand_detail_lv)));
        tap(screen, R.id.select_by_condition);
        tap(screen, R.id.select_by_brand);
        // The back key returns from the brand's cars to the brand list instead of closing the
        // screen.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor("the brand list", () -> find(pages, "奥迪") != null);
        assertFalse(screen.isFinishing());
        tap(pages, "奥迪");
        waitFor("the listed brand's cars", () -> find(pages, "Q5") != null);
        tap(pages, "Q5");
        // Q5 opens car 302; closing the detail panel then shows the brand list again.
        assertEquals(302, openedCar(screen));
        screen.findViewById(R.id.close_detail).performClick();
        waitFor("the brand list", () -> find(pages, "奥迪") != null);
    }

    @Test
    public void conditionsFilterTheCarsAndOpenTheMatches() {
        SelectCar_activity screen = launch(SelectCar_activity.class, null);
        screen.findViewById(R.id.select_by_condition).performClick();
        TextView count = screen.findViewById(R.id.car_list);
        // The count starts at all 6 cars, and type_two narrows it to 3, the rows later listed.
        counted(count, 6);
        screen.findViewById(R.id.type_two).performClick();
        counted(count, 3);
        // Tapping the count label opens the result list for the current choices.
        count.performClick();
        BrandDetail_activity list = follow(screen, BrandDetail_activity.class);
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.brand_detail_pull_lv)).getRefreshableView();
        listed(rows, "丰田卡罗拉 大众朗逸 大众速腾");
        tap(rows, "大众速腾");
        assertEquals(102, openedCar(list));
    }

    @Test
    public void countFollowsEveryChoiceAndItsClearing() {
        SelectCar_activity screen = launch(SelectCar_activity.class, null);
        screen.findViewById(R.id.select_by_condition).performClick();
        TextView count = screen.findViewById(R.id.car_list);
        counted(count, 6);
        View clear = screen.findViewById(R.id.clear);
        screen.findViewById(R.id.type_two).performClick();
        counted(count, 3);
        assertTrue(clear.isShown());
        RadioButton price = screen.findViewById(R.id.prise_four);
        price.performClick();
        counted(count, 2);
        // A second click on the chosen price unchecks it, and the count goes back to 3.
        price.performClick();
        counted(count, 3);
        assertFalse(price.isChecked());
        // The configuration checkboxes are only shown once the extra conditions are opened.
        screen.findViewById(R.id.shou_more_condition).performClick();
        assertTrue(screen.findViewById(R.id.more_condition).isShown());
        CheckBox skyLight = screen.findViewById(R.id.configuration_1_1);
        // Toggling the skyLight box on, off and on again moves the count to 1, 3 and 1.
        skyLight.performClick();
        counted(count, 1);
        skyLight.performClick();
        counted(count, 3);
        skyLight.performClick();
        counted(count, 1);
        // Clearing resets the count to 6, hides the clear button and unchecks the skyLight box.
        clear.performClick();
        counted(count, 6);
        assertFalse(clear.isShown());
        assertFalse(skyLight.isChecked());
    }

    @Test
    public void resultListSortsAndPullUpLoadsTheNextPage() {
        BrandDetail_activity screen = resultList();
        PullToRefreshListView pull = screen.findViewById(R.id.brand_detail_pull_lv);
        ListView rows = pull.getRefreshableView();
        // Cheapest comes first, and most expensive gives exactly the reverse order.
        screen.findViewById(R.id.most_cheap).performClick();
        listed(rows, "大众朗逸 丰田卡罗拉 大众速腾 丰田凯美瑞 奥迪A4L 奥迪Q5");
        screen.findViewById(R.id.most_expensive).performClick();
        listed(rows, "奥迪Q5 奥迪A4L 丰田凯美瑞 大众速腾 丰田卡罗拉 大众朗逸");
        screen.findViewById(R.id.most_hot).performClick();
        listed(rows, POPULAR);
        // After the pull-up loads, the names are still the same six, so the next page adds no
        // rows.
        pullUp(pull);
        waitFor("the next page", () -> !pull.isRefreshing());
        assertEquals(POPULAR, names(rows, R.id.condition_brand_detail_brand));
    }

    /** Back end unreachable: a failed pull-up ends its spinner, and a sort empties the shown list at once. */
    @Test
    public void resultListStaysUsableWithoutTheBackEnd() {
        BrandDetail_activity screen = resultList();
        PullToRefreshListView pull = screen.findViewById(R.id.brand_detail_pull_lv);
        ListView rows = pull.getRefreshableView();
        String path = constant.path;
        // Port 1 on the loopback address refuses connections, so requests fail quickly.
        constant.path = "http://127.0.0.1:1/yfqc/rest/app/";
        pullUp(pull);
        waitFor("the failed page", () -> !pull.isRefreshing());
        assertEquals("网络错误！", ShadowToast.getTextOfLatestToast());
        // Sorting while unreachable clears the list at once; laying the list out again makes it
        // redraw before its rows are read.
        screen.findViewById(R.id.most_cheap).performClick();
        rows.requestLayout();
        rows.layout(rows.getLeft(), rows.getTop(), rows.getRight(), rows.getBottom());
        assertEquals("", names(rows, R.id.condition_brand_detail_brand));
        constant.path = path;
        // With the path restored, the popular sort fetches the first page again.
        screen.findViewById(R.id.most_hot).performClick();
        listed(rows, POPULAR);
    }

    /** The result list of an empty filter, once its first page, in popular order, is shown. */
    private static BrandDetail_activity resultList() {
        // An empty condition map, passed under SER_KEY, asks for all cars.
        selectByConditionbean filter = new selectByConditionbean();
        filter.setMap(new HashMap<>());
        BrandDetail_activity screen = launch(BrandDetail_activity.class,
                new Intent().putExtra(constant.SER_KEY, filter));
        listed(((PullToRefreshListView) screen.findViewById(R.id.brand_detail_pull_lv)).getRefreshableView(), POPULAR);
        return screen;
    }

    /** Drags the result list up past its last row, which asks for the next page. */
    private static void pullUp(PullToRefreshListView pull) {
        ListView rows = pull.getRefreshableView();
        // Scrolling to the second-last row and settling puts the list at its end, where an upward
        // drag triggers loading.
        rows.setSelection(rows.getCount() - 2);
        settle();
        long time = SystemClock.uptimeMillis();
        // Finger heights for down, three moves and up, 50 ms apart at x 100: a 350-pixel drag
        // upward.
        int[] drag = {370, 340, 330, 20, 20};
        for (int step = 0; step < drag.length; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pull.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 50, action, 100, drag[step], 0));
        }
        // The gesture must have started a refresh, or the wait that follows would pass without
        // loading anything.
        assertTrue(pull.isRefreshing());
    }

    @Test
    public void searchFindsCarsByName() {
        SelectCar_activity select = launch(SelectCar_activity.class, null);
        select.findViewById(R.id.search_car).performClick();
        SearchActivity screen = follow(select, SearchActivity.class);
        ((EditText) screen.findViewById(R.id.search_editext)).setText("奥迪");
        ListView found = screen.findViewById(R.id.search_lv);
        waitFor("the found cars", () -> names(found, R.id.search_text).equals("奥迪A4L 奥迪Q5"));
        // Hot words are hidden while results are listed.
        assertFalse(screen.findViewById(R.id.search_hot).isShown());
        tap(found, "奥迪A4L");
        assertEquals(301, openedCar(screen));
    }

    @Test
    public void hotWordsOpenTheirCarAndComeBackWhenTheTextIsCleared() {
        SearchActivity screen = launch(SearchActivity.class, null);
        View hot = screen.findViewById(R.id.search_hot);
        // The hot-word area shows exactly four words, in this order.
        waitFor("the hot words", () -> shown(hot).equals("朗逸\n卡罗拉\n凯美瑞\nA4L\n"));
        tap(hot, "凯美瑞");
        assertEquals(201, openedCar(screen));
        EditText words = screen.findViewById(R.id.search_editext);
        words.setText("火星车");
        // An unmatched text shows no_result and hides the hot words.
        waitFor("no result", () -> screen.findViewById(R.id.no_result).isShown());
        assertFalse(hot.isShown());
        // Clearing the text restores the hot words at once, without a wait, and hides both the
        // no-result view and the result list.
        words.setText("");
        assertTrue(hot.isShown());
        assertFalse(screen.findViewById(R.id.no_result).isShown());
        assertFalse(screen.findViewById(R.id.search_lv).isShown());
    }

    private static void counted(TextView count, int cars) {
        // Waits until the label reads exactly 为您找到N个车型 with the given N.
        waitFor(cars + " cars counted", () -> count.getText().toString().equals("为您找到" + cars + "个车型"));
    }

    /** The car id the screen asked the car detail page to show. */
    private static int openedCar(Activity from) {
        // Takes the next started intent off Robolectric's queue, so each call checks a new start;
        // a missing carId reads as 0.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(CarDetailActivity.class.getName(), next.getComponent().getClassName());
        return next.getIntExtra("carId", 0);
    }

    private static void listed(ListView rows, String cars) {
        // Waits until the space-joined row names equal the given string exactly, order included.
        waitFor(cars, () -> names(rows, R.id.condition_brand_detail_brand).equals(cars));
    }
}
