/*
 * Robolectric tests drive the launcher activity's 用车 tab against the backend that constant.path
 * points at. They cover the weather for the first and a picked city, the add-car form's checks,
 * adding a car, reading its violation records, deleting it, and recovery after failed loads. Each
 * test that opens the tab keeps its ActivityController in host, which closeHost tears down
 * afterwards. Two tests point constant.path at a loopback port so that requests fail, and they
 * drive the tab through EventBus posts of Msg and doIllegalQuery as well as taps. The harness's
 * call helper reaches backend endpoints directly, to seed a car or to read the stored cars.
 */
package com.example.yunfangcar;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.yunfangcar.com.example.yunfanfcar.Activity.CitySelectActivity;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.IllegalInfoActivity;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.Login_activity;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.SetInfoActivity;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.SplashActivity;
import com.example.yunfangcar.constant.constant;
import com.example.yunfangcar.eventbusModel.Msg;
import com.example.yunfangcar.eventbusModel.doIllegalQuery;
import com.jude.rollviewpager.RollPagerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 用车 tab's weather, and adding a car, reading its violation records and deleting it. */
public class UsecarTest extends AppHarness {
    /**
     * Set by usecarTab or by a test itself, and stays null in tests that only launch a form, such
     * as addCarFormChecksPlateEngineAndFrame.
     */
    private ActivityController<SplashActivity> host;

    /** Closes the tab host, so that its 用车 page stops listening for the next test's events. */
    @After
    public void closeHost() {
        if (host != null) {
            host.pause().stop().destroy();
        }
    }

    /** The car is added with its city and that city's province, even after another province was only looked at. */
    @Test
    public void addedCarShowsItsRecordsAndCanBeDeleted() throws Exception {
        // The returned mobile number is the account that the backend queries at the end use.
        String mobile = loggedIn();
        ViewPager pages = usecarTab();
        tap(pages, "添加车辆，查询违章");
        SetInfoActivity form = follow(host.get(), SetInfoActivity.class);
        // Picks the plate's province prefix: 粤 plus the A12345 typed below makes the plate 粤A12345
        // that the later checks look for.
        form.findViewById(R.id.usecar_select).performClick();
        settle();
        tap(form.findViewById(R.id.usecar_popu_grid), "粤");
        form.findViewById(R.id.usecar_guide1).performClick();
        PopupWindow guide = shadowOf(app).getLatestPopupWindow();
        assertTrue(guide.isShowing());
        guide.getContentView().findViewById(R.id.usecar_guide_back).performClick();
        assertFalse(guide.isShowing());
        form.findViewById(R.id.usecar_popu_city).performClick();
        View cities = shadowOf(app).getLatestPopupWindow().getContentView();
        settle();
        tap(cities.findViewById(R.id.usecar_city_list), "深圳");
        assertEquals("深圳", text(form, R.id.usecar_city));
        // Only browses another province and closes the popup without picking a city, so the form
        // must keep 深圳 and its province, as the backend check below asserts.
        tap(cities.findViewById(R.id.usecar_province_list), "北京");
        cities.findViewById(R.id.usecar_sel_city_back).performClick();
        ((EditText) form.findViewById(R.id.car_licence_num)).setText("A12345");
        ((EditText) form.findViewById(R.id.enginer_number)).setText("E1001");
        ((EditText) form.findViewById(R.id.Vehicle_Identification_Number)).setText("F2002");
        form.findViewById(R.id.usecar_do_query).performClick();
        assertTrue(form.isFinishing());
        // Two pages: the new car's page and the add page.
        waitFor("the car's page", () -> pages.getAdapter().getCount() == 2 && find(pages, "粤A12345") != null);
        assertTrue(shown(pages).contains("粤A12345\n[1]未处理\n共扣9分\n罚款300元\n"));
        // The stored car carries province 广东, which is the province of the picked 深圳, not of the
        // browsed 北京.
        assertTrue(call("checkViolation1", "city=广州&mobile=" + mobile).contains("\"province\":\"广东\",\"cityName\":\"深圳\",\"hphm\":\"粤A12345\""));
        tap(pages, "粤A12345");
        IllegalInfoActivity records = follow(host.get(), IllegalInfoActivity.class);
        ListView list = records.findViewById(R.id.illegal_info_listview);
        settle();
        assertTrue(shown(list).startsWith("2016-05-01 10:00:00\n未处理\n广州市天河路与体育东路交叉口\n闯红灯\n"));
        assertTrue(shown(list).contains("已处理\n广州市广州大道中\n违反禁止标线指示\n"));
        // Deleting removes the car from the backend and its page from the tab, which leaves only
        // the add page.
        records.findViewById(R.id.delete_info).performClick();
        waitFor("the page removed", () -> pages.getAdapter().getCount() == 1);
        assertFalse(call("checkViolation1", "city=广州&mobile=" + mobile).contains("粤A12345"));
    }

    @Test
    public void addCarFormChecksPlateEngineAndFrame() throws Exception {
        loggedIn();
        // Launched on its own with no tab host, so closeHost has nothing to close.
        SetInfoActivity form = launch(SetInfoActivity.class, null);
        EditText plate = form.findViewById(R.id.car_licence_num);
        View submit = form.findViewById(R.id.usecar_do_query);
        // The checks run in the order plate, engine, frame, and each toast names the first field
        // that fails.
        submit.performClick();
        assertEquals("请输入正确的车牌号", ShadowToast.getTextOfLatestToast());
        // Five characters here and seven below are both refused; only six pass.
        plate.setText("A1234");
        submit.performClick();
        assertEquals("请输入正确的车牌号", ShadowToast.getTextOfLatestToast());
        plate.setText("A123456");
        submit.performClick();
        assertEquals("请输入正确的车牌号", ShadowToast.getTextOfLatestToast());
        // Surrounding spaces do not count against the six characters: this plate passes, and the
        // engine number is asked for next.
        plate.setText(" A12345 ");
        submit.performClick();
        assertEquals("请输入发动机号", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.enginer_number)).setText("E1001");
        submit.performClick();
        assertEquals("请输入车架号", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void loggedOutUserSeesTheWeatherOfThePickedCityAndIsSentToLogin() {
        // There is no loggedIn call, so the add page leads to the login screen.
        ViewPager pages = usecarTab();
        SplashActivity screen = host.get();
        // This is the weather shown first, before any city is picked.
        assertEquals("22 ~ 30℃", text(screen, R.id.wearth_temperature));
        tap(pages, "添加车辆，查询违章");
        follow(screen, Login_activity.class);
        screen.findViewById(R.id.usecar_select_city).performClick();
        CitySelectActivity cities = follow(screen, CitySelectActivity.class);
        ListView list = cities.findViewById(R.id.city_select_list);
        waitFor("the cities", () -> list.getChildCount() == 4);
        list.performItemClick(list.getChildAt(2), 2, 2);
        // Pausing and resuming takes the place of coming back from the city list; the tab is
        // expected to show 佛山 only after the resume.
        host.pause().resume();
        assertEquals("佛山", text(screen, R.id.usecar_address));
        waitFor("the picked city's weather", () -> text(screen, R.id.wearth_state).equals("小雨"));
        assertEquals("21 ~ 27℃", text(screen, R.id.wearth_temperature));
    }

    /** Opened again after the reload that a logout asked for failed, the tab keeps a page per car plus the add page. */
    @Test
    public void reopenedTabAfterAFailedReloadKeepsOnePagePerCar() throws Exception {
        String mobile = loggedIn();
        // Seeds one car on the backend before the tab opens, so the first load gives that car's
        // page and the add page.
        call("addCheckViolation", "mobile=" + mobile + "&hphm=粤B54321&city=广州");
        ViewPager pages = usecarTab();
        assertEquals(2, pages.getAdapter().getCount());
        tap(host.get(), R.id.menu_mine);
        // Nothing is expected to answer on loopback port 1, so later requests fail with the 网络错误！
        // toast.
        constant.path = "http://127.0.0.1:1/yfqc/rest/app/";
        // Logging out asks the 用车 page to reload, and that reload now fails.
        tap(host.get(), R.id.mine_login_out);
        waitFor("the reload to fail", () -> "网络错误！".equals(ShadowToast.getTextOfLatestToast()));
        tap(host.get(), R.id.menu_usecar);
        settle();
        // The failed reload must neither drop the car's page nor add another.
        assertEquals(2, pages.getAdapter().getCount());
        pages.setCurrentItem(1);
        settle();
        assertTrue(find(pages, "添加车辆，查询违章") != null);
    }

    /** After the loads failed (no car model), a failed add says so and ends its spinner; a later add gets its page. */
    @Test
    public void carAddedAfterFailedLoadsGetsItsPage() throws Exception {
        loggedIn();
        String path = constant.path;
        constant.path = "http://127.0.0.1:1/yfqc/rest/app/";
        // Built directly rather than through usecarTab, whose wait for the 多云 weather cannot
        // succeed while requests fail.
        host = Robolectric.buildActivity(SplashActivity.class).setup();
        tap(host.get(), R.id.menu_usecar);
        waitFor("the load to fail", () -> "网络错误！".equals(ShadowToast.getTextOfLatestToast()));
        tap(host.get(), R.id.menu_mine);
        // Clears the earlier toast so that the next wait sees the reload's own failure, not the
        // first load's.
        ShadowToast.reset();
        // Asks the 用车 page for a reload through EventBus while another tab is shown; it fails as
        // well.
        EventBus.getDefault().post(new doIllegalQuery(true));
        waitFor("the reload to fail", () -> "网络错误！".equals(ShadowToast.getTextOfLatestToast()));
        tap(host.get(), R.id.menu_usecar);
        ViewPager pages = (ViewPager) ((RollPagerView) host.get().findViewById(R.id.usecar_illegal_query)).getChildAt(0);
        waitFor("the add page", () -> find(pages, "添加车辆，查询违章") != null);
        ShadowToast.reset();
        // The same car the form test types, sent as the add event: province, city, plate, engine
        // number and frame number.
        Msg car = new Msg("广东", "广州", "粤A12345", "E1001", "F2002");
        EventBus.getDefault().post(car);
        waitFor("the add to fail", () -> "网络错误！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // With the backend reachable again, the same event adds the car and its page appears.
        constant.path = path;
        EventBus.getDefault().post(car);
        waitFor("the car's page", () -> pages.getAdapter().getCount() == 2 && find(pages, "粤A12345") != null);
    }

    /** Opens the 用车 tab from the launcher and waits for its weather and pages. */
    private ViewPager usecarTab() {
        host = Robolectric.buildActivity(SplashActivity.class).setup();
        host.get().findViewById(R.id.menu_usecar).performClick();
        waitFor("the weather", () -> text(host.get(), R.id.wearth_state).equals("多云"));
        RollPagerView roll = host.get().findViewById(R.id.usecar_illegal_query);
        ViewPager pages = (ViewPager) roll.getChildAt(0);
        waitFor("the pages", () -> pages.getAdapter() != null && find(pages, "添加车辆，查询违章") != null);
        return pages;
    }
}
