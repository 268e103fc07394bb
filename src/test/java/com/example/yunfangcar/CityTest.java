/*
 * Checks the city picker two ways: picking from the server's list, and using the device's
 * location. A picked city is written to constant.city1 and to the userInfo preferences, and the
 * home screen shows it once resumed. The location path goes through located, which checks the
 * permission request and answers it directly. One test replaces the platform Geocoder with the
 * Geocoded shadow so that any position resolves to a fixed locality.
 */
package com.example.yunfangcar;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;

import com.example.yunfangcar.com.example.yunfanfcar.Activity.CitySelectActivity;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.SplashActivity;
import com.example.yunfangcar.constant.constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing a city from the server's list or from the device's location. */
public class CityTest extends AppHarness {

    @Test
    public void pickedCityBecomesTheHomeCity() {
        // Built with a controller so the home screen can be paused and resumed later, which is
        // when it shows the new city.
        ActivityController<SplashActivity> home = Robolectric.buildActivity(SplashActivity.class).setup();
        home.get().findViewById(R.id.home_city_select).performClick();
        CitySelectActivity screen = follow(home.get(), CitySelectActivity.class);
        ListView list = screen.findViewById(R.id.city_select_list);
        // Four rows: three cities plus a last line that is not a city.
        waitFor("the cities", () -> list.getChildCount() == 4);
        assertEquals("广州\n深圳\n佛山\n更多城市陆续开通中\n", shown(list));
        // Only the first row shows the marker.
        assertTrue(list.getChildAt(0).findViewById(R.id.city_select_im).isShown());
        assertFalse(list.getChildAt(1).findViewById(R.id.city_select_im).isShown());
        // Tapping the fourth row picks nothing and leaves the screen open.
        list.performItemClick(list.getChildAt(3), 3, 3);
        assertFalse(screen.isFinishing());
        // Tapping the second row picks its city and finishes the screen.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(screen.isFinishing());
        assertEquals("深圳", constant.city1);
        assertEquals("深圳", app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("city", ""));
        // The new city shows on the home screen only after a pause and resume.
        home.pause().resume();
        assertEquals("深圳", text(home.get(), R.id.home_city));
    }

    @Test
    @Config(shadows = CityTest.Geocoded.class)
    public void locatedCityIsOfferedWithoutItsSuffix() {
        // A last known GPS location is placed on the shadow LocationManager so the screen has a
        // position to look up.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.54);
        here.setLongitude(114.06);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        CitySelectActivity screen = located(PackageManager.PERMISSION_GRANTED);
        View row = screen.findViewById(R.id.city_select);
        // The located-city row is enabled only once the city is known, so enablement is what the
        // test waits for.
        waitFor("the located city", () -> row.isEnabled());
        // The shadow geocoder returns the locality with a one-character suffix, and the screen
        // drops it: the returned locality is shown as 深圳.
        assertEquals("深圳", text(screen, R.id.city_select));
        row.performClick();
        assertTrue(screen.isFinishing());
        assertEquals("深圳", constant.city1);
    }

    @Test
    public void noLocationOrNoPermissionIsToasted() {
        // This test sets no last known location, so locating fails and the screen shows a failure
        // toast.
        CitySelectActivity screen = located(PackageManager.PERMISSION_GRANTED);
        waitFor("the toast", () -> "定位失败，你手动选择城市！".equals(ShadowToast.getTextOfLatestToast()));
        // After a failed location, the located-city row stays disabled.
        assertFalse(screen.findViewById(R.id.city_select).isEnabled());
        // A denied permission is toasted at once, without waiting.
        located(PackageManager.PERMISSION_DENIED);
        assertEquals("没有定位权限！", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the city screen as the home tab does and answers its location request. */
    private static CitySelectActivity located(int answer) {
        CitySelectActivity screen = launch(CitySelectActivity.class, null);
        // Robolectric records the request but never answers it, so the request code is checked and
        // onRequestPermissionsResult is called with the same code.
        assertEquals(23, shadowOf(screen).getLastRequestedPermission().requestCode);
        screen.onRequestPermissionsResult(23, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{answer});
        return screen;
    }

    /** The geocoder answering for any place with a city written as the platform writes it. */
    @Implements(Geocoder.class)
    public static class Geocoded {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Ignores the coordinates and the result limit, so any position resolves to this
            // single address.
            Address address = new Address(Locale.CHINA);
            address.setLocality("深圳市");
            return Collections.singletonList(address);
        }
    }
}
