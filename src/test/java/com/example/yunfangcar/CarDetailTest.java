/*
 * Opens the car detail screen for a carId, waits until the car name is drawn, and checks what the
 * detail, its style popup, its tabs and the picture pages show. Popups are read through
 * Robolectric's latest PopupWindow, list rows are drawn straight from their adapters, and
 * parameter rows are looked up by their name column. Screens reached from the detail are followed
 * through their started intents. Other tests cover an unknown car, an unreachable back end and
 * answers arriving after the picture page is gone.
 */
package com.example.yunfangcar;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.yunfangcar.Model.CarImageModel;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.CarDetailActivity;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.Car_image_activity;
import com.example.yunfangcar.constant.constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Car details, parameters, pictures, the 常见问题 tab and customer service. */
public class CarDetailTest extends AppHarness {

    static CarDetailActivity open(int carId) {
        return detailOf(launch(CarDetailActivity.class, new Intent().putExtra("carId", carId)));
    }

    /**
     * A non-empty car name is the sign that the detail's reply has been drawn; this is also used
     * for screens started by follow.
     */
    static CarDetailActivity detailOf(CarDetailActivity screen) {
        waitFor("the detail", () -> text(screen, R.id.detail_carName).length() > 0);
        return screen;
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Opens the style popup from change_car and returns its list; the popup must already be
     * showing when this returns.
     */
    private static ListView styles(CarDetailActivity screen) {
        screen.findViewById(R.id.change_car).performClick();
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(R.id.select_carStrle_lv);
    }

    /**
     * Draws the row afresh with no recycled view and returns its shown texts.
     */
    private static String styleRow(ListView list, int position) {
        return shown(list.getAdapter().getView(position, null, list));
    }

    @Test
    public void detailFollowsTheCityAndTheChosenStyle() {
        // The merchant count for the same car follows constant.city1: 0 for 深圳, 2 for 广州.
        constant.city1 = "深圳";
        assertEquals("0认证4s商店", text(open(101), R.id.detail_merchantCount));
        constant.city1 = "广州";
        CarDetailActivity screen = open(101);
        assertEquals("大众朗逸", text(screen, R.id.title_text));
        assertEquals("2016款  大众朗逸  1.6L 自动舒适版", text(screen, R.id.detail_carName));
        assertEquals("指导价：12.59万", text(screen, R.id.detail_guidePrice));
        assertEquals("云返价：11.2万元", text(screen, R.id.detail_spareMoney));
        assertEquals("2认证4s商店", text(screen, R.id.detail_merchantCount));
        assertTrue(text(screen, R.id.detail_buycount).matches("\\d+人正在买"));
        assertEquals("现车", text(screen, R.id.detail_repertory));
        assertEquals("￥2000", text(screen, R.id.order_money));
        assertFalse(screen.findViewById(R.id.hold_addition).isShown());
        assertTrue(screen.findViewById(R.id.detail_buy_car).isEnabled());
        // The screen starts on the 自动舒适版 style, id 5001.
        assertEquals(5001, screen.styleId);

        ListView list = styles(screen);
        // The 2016 year lists three styles; the popup offers 2016 and 2015, with the middle year
        // button hidden.
        waitFor("the styles", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        View popup = latestPopup().getContentView();
        assertEquals("2016", text(popup, R.id.select_car_popu_btn1));
        assertEquals("2015", text(popup, R.id.select_car_popu_btn3));
        assertFalse(popup.findViewById(R.id.select_car_popu_btn2).isShown());
        assertTrue(styleRow(list, 0).startsWith("1.6L 自动\n1.6L 自动舒适版"));
        // Choosing row 1 switches the header to 自动豪华版 with its own price, extra notes and id 5002.
        list.getAdapter().getView(1, null, list).performClick();
        assertEquals("2016款  大众朗逸   1.6L 自动豪华版", text(screen, R.id.detail_carName));
        assertEquals("云返价：12.5万", text(screen, R.id.detail_spareMoney));
        assertTrue(screen.findViewById(R.id.hold_addition).isShown());
        assertEquals("需在店购买保险", text(screen, R.id.main_addition_text));
        assertEquals("赠送脚垫", text(screen, R.id.main_explain_text));
        assertEquals(5002, screen.styleId);

        ListView sameList = styles(screen);
        // The old adapter is kept so that the wait below can tell when the 2015 list has replaced
        // it.
        Object before = sameList.getAdapter();
        popup.findViewById(R.id.select_car_popu_btn3).performClick();
        waitFor("the 2015 styles", () -> sameList.getAdapter() != before);
        assertEquals(1, sameList.getAdapter().getCount());
        sameList.getAdapter().getView(0, null, sameList).performClick();
        assertEquals("2015款  大众朗逸   1.6L 自动舒适版", text(screen, R.id.detail_carName));
        assertEquals(5004, screen.styleId);
    }

    @Test
    public void relatedCarsPromiseServiceAndQuestionsTab() {
        CarDetailActivity screen = open(101);
        GridView related = screen.findViewById(R.id.detail_gridview);
        assertEquals(2, related.getAdapter().getCount());
        // Item 0 of the two related cars opens the detail of 大众速腾.
        related.performItemClick(null, 0, 0);
        assertEquals("大众速腾", text(detailOf(follow(screen, CarDetailActivity.class)), R.id.title_text));

        // The promise dialog opens, and its close button dismisses it.
        screen.findViewById(R.id.promise_detail).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.close_primise_detail).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        screen.findViewById(R.id.main_detail_service).performClick();
        // The service button only fills the dialer with the service_phone string; it does not
        // place the call.
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + screen.getString(R.string.service_phone), dial.getDataString());

        TabLayout tabs = screen.findViewById(R.id.detail_tablayout);
        assertEquals("常见问题", tabs.getTabAt(2).getText());
        // settle lets the questions tab load before its text is searched.
        tabs.getTabAt(2).select();
        settle();
        assertTrue(shown(screen.findViewById(R.id.car_detail_contain)).contains("问：订金可以退吗？"));
    }

    @Test
    public void parametersRenderTheChosenStylesValues() {
        CarDetailActivity screen = open(101);
        TabLayout tabs = screen.findViewById(R.id.detail_tablayout);
        tabs.getTabAt(1).select();
        // Passing null accepts the first adapter set.
        ListView table = waitForTable(screen, null);
        // Row 0 carries the section heading 基本信息 above the first parameter.
        assertEquals("基本信息\n厂商\n上汽大众\n", shown(row(table, 0)));
        // Missing values show 暂缺数据, and a dash shows as plain text.
        assertEquals("暂缺数据", value(table, "级别"));
        assertEquals("-", value(table, "LED日间行车灯"));
        // Features are drawn as an icon whose selected state says whether the style has them.
        assertIcon(table, "主/副驾驶座安全气囊", true);
        assertIcon(table, "ESP车身稳定控制", true);
        assertIcon(table, "电动天窗", false);

        tabs.getTabAt(0).select();
        ListView list = styles(screen);
        waitFor("the styles", () -> list.getAdapter() != null);
        list.getAdapter().getView(1, null, list).performClick();
        tabs.getTabAt(1).select();
        // Waits for an adapter other than the old one, since the table is rebuilt for the newly
        // chosen style.
        table = waitForTable(screen, table.getAdapter());
        assertTrue(value(table, "车型名称").endsWith("1.6L 自动豪华版"));
        assertIcon(table, "电动天窗", true);
    }

    private static ListView waitForTable(CarDetailActivity screen, Object old) {
        ListView table = screen.findViewById(R.id.car_carparamter);
        waitFor("the parameters", () -> table.getAdapter() != null && table.getAdapter() != old);
        return table;
    }

    private static View row(ListView table, int position) {
        return table.getAdapter().getView(position, null, table);
    }

    private static View row(ListView table, String name) {
        // Checks every row but the last by its name column and fails the test when none matches.
        for (int i = 0; i < table.getAdapter().getCount() - 1; i++) {
            View row = row(table, i);
            if (text(row, R.id.car_carparamter_name).equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no parameter " + name);
    }

    private static String value(ListView table, String name) {
        TextView value = row(table, name).findViewById(R.id.car_carparamter_value);
        // A hidden text column means the row uses the icon, and it is reported as "icon".
        return value.getVisibility() == View.VISIBLE ? value.getText().toString() : "icon";
    }

    private static void assertIcon(ListView table, String name, boolean on) {
        View row = row(table, name);
        // The icon must be visible, and its selected state is compared with on.
        assertEquals(View.VISIBLE, row.findViewById(R.id.car_carparamter_value2).getVisibility());
        assertEquals(on, row.findViewById(R.id.car_carparamter_value2).isSelected());
    }

    @Test
    public void carImageOpensThePicturesAndTheGridOpensThePagerAtTheTappedImage() {
        CarDetailActivity screen = open(101);
        screen.findViewById(R.id.main_detail_image).performClick();
        Car_image_activity pictures = follow(screen, Car_image_activity.class);
        GridView grid = waitForGrid(pictures, 3);
        // Tapping thumbnail 2 opens the pager at zero-based item 2, labelled 3/3 on a one-based
        // count.
        grid.performItemClick(null, 2, 2);
        PopupWindow pager = latestPopup();
        assertTrue(pager.isShowing());
        assertEquals("3/3", text(pager.getContentView(), R.id.pager_of_viewpager));
        assertEquals(2, ((ViewPager) pager.getContentView().findViewById(R.id.car_image_detail)).getCurrentItem());
        pager.dismiss();
        // The car_image_4 tab holds two pictures, and its second is car_101_i.png.
        pictures.findViewById(R.id.car_image_4).performClick();
        grid = waitForGrid(pictures, 2);
        assertTrue(((CarImageModel.data) grid.getAdapter().getItem(1)).getImgUrl().endsWith("/car_101_i.png"));
        grid.performItemClick(null, 1, 1);
        assertEquals("2/2", text(latestPopup().getContentView(), R.id.pager_of_viewpager));
    }

    /** Picture pages left before their lists arrive drop the late answers. */
    @Test
    public void picturesLeftBeforeTheirListsArriveDropThem() {
        CarDetailActivity screen = open(101);
        screen.findViewById(R.id.main_detail_image).performClick();
        ActivityController<Car_image_activity> pictures = Robolectric.buildActivity(Car_image_activity.class,
                shadowOf(screen).getNextStartedActivity());
        // Log lines before this point are ignored when counting the picture requests.
        int logged = server.accessLog.size();
        // Setup, the three tab taps and the destruction run in one block synchronized on server,
        // so nothing synchronized on that object runs in between.
        synchronized (server) {
            pictures.setup();
            for (int tab : new int[] {R.id.car_image_2, R.id.car_image_3, R.id.car_image_4}) {
                tap(pictures.get(), tab);
            }
            pictures.pause().stop().destroy();
        }
        // One list request from setup plus one per tapped tab makes four.
        waitFor("the four lists", () -> {
            List<String> log = new ArrayList<>(server.accessLog);
            return log.subList(logged, log.size()).stream().filter(line -> line.contains("getImgUrlList")).count() == 4;
        });
        // The answers then reach destroyed pages; the test passes as long as that runs without
        // throwing.
        settle();
    }

    /** Back end unreachable: the detail and the parameters end their spinners and say so. */
    @Test
    public void unreachableBackEndEndsTheSpinners() {
        constant.path = "http://127.0.0.1:1/yfqc/rest/app/";
        CarDetailActivity screen = launch(CarDetailActivity.class, new Intent().putExtra("carId", 101));
        waitFor("the detail's error", () -> "网络错误！".equals(ShadowToast.getTextOfLatestToast()));
        // The loading dialog is gone even though the request failed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Resetting toasts keeps the first error from satisfying the second wait.
        ShadowToast.reset();
        ((TabLayout) screen.findViewById(R.id.detail_tablayout)).getTabAt(1).select();
        waitFor("the parameters' error", () -> "网络错误！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static GridView waitForGrid(Car_image_activity pictures, int count) {
        // settle lets the tapped tab's fragment be added before the last fragment in the manager's
        // list is taken as the shown page.
        settle();
        List<Fragment> pages = pictures.getSupportFragmentManager().getFragments();
        GridView grid = pages.get(pages.size() - 1).getView().findViewById(R.id.car_image1_gridview);
        waitFor("the thumbnails", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == count);
        return grid;
    }

    @Test
    public void unknownCarIsOffShelfAndAnOffShelfStyleCannotBeBought() {
        // Car 999 is unknown, so the screen toasts 该车款已下架 and finishes.
        CarDetailActivity gone = launch(CarDetailActivity.class, new Intent().putExtra("carId", 999));
        waitFor("the toast", () -> "该车款已下架".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(gone.isFinishing());
        CarDetailActivity screen = open(302);
        // Car 302 loads, but its style is off the shelf, so the buy button is disabled and its
        // label changed.
        assertEquals("该产品已下架", text(screen, R.id.buy_car_text));
        assertFalse(screen.findViewById(R.id.detail_buy_car).isEnabled());
    }
}
