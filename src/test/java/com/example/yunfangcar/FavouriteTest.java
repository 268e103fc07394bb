/*
 * Turns a car's favourite on and off from the car detail screen, then checks the icon, the toast
 * and the server's list of favourites. tapFavourite presses the favourite button, waits for the
 * expected toast, checks the icon's selected state and clears toasts. held reads the server's
 * favourites for a mobile. The second test shows the favourites screen empty first, then filled
 * and ordered after it is resumed.
 */
package com.example.yunfangcar;

import android.view.View;
import android.widget.ListView;

import com.example.yunfangcar.Model.userModel;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.CarDetailActivity;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.CollectActivity;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.Login_activity;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A favourite turned on and off, and my favourites. */
public class FavouriteTest extends AppHarness {

    private static void tapFavourite(CarDetailActivity screen, boolean expected, String toast) {
        View icon = screen.findViewById(R.id.detail_image_collect);
        // The press goes through the server, and its answer is recognised by the toast that comes
        // back.
        screen.findViewById(R.id.detail_do_collect).performClick();
        waitFor(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(expected, icon.isSelected());
        // Clearing the toast keeps the next waitFor for the same text from passing on this old
        // toast.
        ShadowToast.reset();
    }

    private static boolean held(String mobile, int carId) throws Exception {
        // The trailing comma stops a partial match: with carId 201, the pattern `"id":201,` cannot
        // be matched by an id such as 2010.
        return call("myCollect?mobile=" + mobile, null).contains("\"id\":" + carId + ",");
    }

    @Test
    public void favouriteTurnsOnAndOffOnTheServerAndNeedsALogin() throws Exception {
        CarDetailActivity screen = CarDetailTest.open(201);
        // With no user set, the press opens the login screen instead.
        screen.findViewById(R.id.detail_do_collect).performClick();
        follow(screen, Login_activity.class);

        // A user set only in the app, with a new mobile, is still refused, and the icon stays off.
        app.setUserModel(new userModel(app, "测试用户", newMobile()));
        tapFavourite(CarDetailTest.open(201), false, "请先登录");

        String mobile = loggedIn();
        screen = CarDetailTest.open(201);
        // The icon starts off before the first favourite.
        assertFalse(screen.findViewById(R.id.detail_image_collect).isSelected());
        tapFavourite(screen, true, "收藏成功");
        assertTrue(held(mobile, 201));

        // Reopening the car shows the favourite state as the server holds it.
        screen = CarDetailTest.open(201);
        assertTrue(screen.findViewById(R.id.detail_image_collect).isSelected());
        tapFavourite(screen, false, "已取消收藏");
        assertFalse(held(mobile, 201));
    }

    /** The screen that found no favourite lists them when it is resumed after some were added. */
    @Test
    public void myFavouritesListsTheUsersCarsNewestFirstAndOpensThem() throws Exception {
        loggedIn();
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        home.findViewById(R.id.menu_mine).performClick();
        settle();
        home.findViewById(R.id.mine_collect).performClick();
        // The favourites screen is built from the intent the mine tab started, and through a
        // controller so it can be resumed later.
        ActivityController<CollectActivity> screen = Robolectric.buildActivity(CollectActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        CollectActivity favourites = screen.get();
        // With nothing favoured yet, the empty view shows first.
        waitFor("the empty list", () -> favourites.findViewById(R.id.no_collect).isShown());

        tapFavourite(CarDetailTest.open(101), true, "收藏成功");
        tapFavourite(CarDetailTest.open(301), true, "收藏成功");
        // Resuming the screen makes it load the favourites again, including the two just added.
        screen.pause().resume();
        ListView list = favourites.findViewById(R.id.collect_listview);
        // The adapter is set only once the favourites arrive.
        waitFor("the favourites", () -> list.getAdapter() != null);
        assertTrue(list.isShown());
        assertFalse(favourites.findViewById(R.id.no_collect).isShown());
        assertEquals(2, list.getAdapter().getCount());
        // Rows are built through the adapter directly. The car favoured last heads the list.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("奥迪A4L", text(row, R.id.brand_detail_brand));
        assertEquals("29.98-35.28", text(row, R.id.brand_detail_price));
        assertEquals("大众朗逸", text(list.getAdapter().getView(1, null, list), R.id.brand_detail_brand));
        // Clicking the second row opens the car favoured first.
        list.performItemClick(null, 1, 1);
        assertEquals("大众朗逸", text(CarDetailTest.detailOf(follow(favourites, CarDetailActivity.class)), R.id.title_text));
    }
}
