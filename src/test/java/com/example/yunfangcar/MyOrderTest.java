/*
 * Exercises the my-orders screen: its two tabs, the state label and target screen of each row, and
 * the swipe-to-delete menu. Orders are placed through the same submit endpoint the order form
 * uses. They are then moved to other states either through endpoints (cancelOrder,
 * deleteOrderDetail) or by writing the back end's in-memory order fields by reflection. Rows are
 * checked through the list's child views, and a child exists only for a row on screen, so the
 * class asks for a tall screen. Several static helpers here are also used by OrderTest.
 */
package com.example.yunfangcar;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.yunfangcar.com.example.yunfanfcar.Activity.CarDetailActivity;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.FinalActivity;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.PayForOrderActivity;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.PurchaseCertificateActivity;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.myOrderActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders: the list by tab and status, opening and deleting orders (on a screen tall enough for all rows). */
@Config(qualifiers = "h1600dp")
public class MyOrderTest extends AppHarness {

    /** An unpaid order opens the pay screen; a cancelled one is swiped away on the finished tab. */
    @Test
    public void myOrdersListOpensAndDeletes() throws Exception {
        String mobile = loggedIn();
        int unpaid = order(mobile, true);
        // A second order is placed and cancelled at once, so the unfinished tab holds only the
        // first order and the finished tab only the cancelled one.
        call("cancelOrder?orderId=" + order(mobile, true) + "&mobile=" + mobile, null);
        myOrderActivity screen = launch(myOrderActivity.class, new Intent());
        ListView list = rows(screen, "待支付");
        // The first row's visible text must start with the car name, then the state, the deposit
        // label and the amount, in that order.
        assertTrue(shown(list).startsWith("大众朗逸\n待支付\n订金：\n￥2,000\n"));
        shadowOf(list).performItemClick(0);
        assertEquals(unpaid, follow(screen, PayForOrderActivity.class).getIntent().getIntExtra("orderId", 0));
        // competion_order switches to the finished tab, and rows waits until the cancelled state
        // appears before the row is swiped.
        screen.findViewById(R.id.competion_order).performClick();
        rows(screen, "订单已取消");
        // The swipe delete must remove the order on the server as well, which the empty tab-1 list
        // below confirms.
        swipe(list, 0).performClick();
        waitFor("the deletion", () -> list.getChildCount() == 0);
        assertEquals(0, held(mobile, 1).size());
    }

    /** Each status opens its screen: 3-6 the certificate with its state, 2 the car, 7 my car, 8 nothing. */
    @Test
    public void eachStatusOpensItsScreen() throws Exception {
        String mobile = loggedIn();
        // Statuses are written in this order so that, newest first, the unfinished tab lists 3, 4,
        // 5, 6 and the finished tab lists 2, 7, 8.
        for (int status : new int[]{6, 5, 4, 3, 8, 7, 2}) {
            int id = order(mobile, true);
            backOffice(id, "status", status);
            // Only the status-4 order is marked for refund, which is why only row 1 below carries
            // isRefund true.
            backOffice(id, "isRefund", status == 4 ? 1 : 0);
        }
        myOrderActivity screen = launch(myOrderActivity.class, new Intent());
        // The first state is matched together with its line break so that the check needs the full
        // label, not a text that merely contains it, before any children are read.
        ListView list = rows(screen, "完成配车\n");
        assertEquals("完成配车 正在配车 退款审批中 审批通过，等待退款", states(list));
        for (int row = 0; row < 4; row++) {
            shadowOf(list).performItemClick(row);
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(PurchaseCertificateActivity.class.getName(), next.getComponent().getClassName());
            // Row r holds status r + 3, so the state extra runs from 3 for row 0 to 6 for row 3.
            assertEquals(row + 3, next.getIntExtra("state", 0));
            assertEquals(row == 1, next.getBooleanExtra("isRefund", false));
        }
        screen.findViewById(R.id.competion_order).performClick();
        rows(screen, "订单已取消");
        assertEquals("订单已取消 已完成订单 已退款", states(list));
        shadowOf(list).performItemClick(0);
        // On the finished tab, row 0 is the cancelled order (status 2) and reopens car 101, row 1
        // (status 7) opens the final screen, and row 2 (status 8) starts nothing.
        assertEquals(101, follow(screen, CarDetailActivity.class).id);
        shadowOf(list).performItemClick(1);
        assertEquals("2016款 大众朗逸 ", text(follow(screen, FinalActivity.class), R.id.final_Carname));
        shadowOf(list).performItemClick(2);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** Only cancelled (2) and refunded (8) orders have a delete item; a refused delete keeps the row and says why. */
    @Test
    public void onlyCancelledAndRefundedOrdersCanBeDeleted() throws Exception {
        String mobile = loggedIn();
        // One refunded (8), one completed (7) and one cancelled order are created; the cancelled
        // one is newest, so it comes first on the finished tab.
        backOffice(order(mobile, true), "status", 8);
        backOffice(order(mobile, true), "status", 7);
        int cancelled = order(mobile, true);
        call("cancelOrder?orderId=" + cancelled + "&mobile=" + mobile, null);
        myOrderActivity screen = launch(myOrderActivity.class, new Intent());
        // All three orders are finished, so the unfinished tab shows its empty view.
        waitFor("the empty unfinished tab", () -> screen.findViewById(R.id.no_order).isShown());
        screen.findViewById(R.id.competion_order).performClick();
        ListView list = rows(screen, "已完成订单");
        assertEquals("订单已取消 已完成订单 已退款", states(list));
        // Row 1 is the completed order, and its swipe reveals no delete item.
        assertEquals(0, swipeMenu(list, 1).size());
        // The cancelled order is deleted on the server while the screen still shows it, so the
        // swipe delete on row 0 is refused and all three rows stay.
        call("deleteOrderDetail?orderId=" + cancelled + "&mobile=" + mobile, null);
        swipe(list, 0).performClick();
        waitFor("the reason", () -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, list.getChildCount());
        // Row 2 is the refunded order, which can still be deleted; afterwards the screen keeps the
        // stale cancelled row, while the server holds only the completed order.
        swipe(list, 2).performClick();
        waitFor("the deletion", () -> list.getChildCount() == 2);
        assertEquals("订单已取消 已完成订单", states(list));
        assertEquals(1, held(mobile, 1).size());
    }

    /**
     * Returns the order list once its visible text contains showing; tabs load asynchronously, so
     * reading the children any earlier could see the previous tab's rows.
     */
    private static ListView rows(myOrderActivity screen, String showing) {
        ListView list = screen.findViewById(R.id.Order_Listview);
        waitFor(showing, () -> shown(list).contains(showing));
        return list;
    }

    /**
     * Joins each child row's state label with single spaces, for example "订单已取消 已完成订单"; only rows
     * that exist as children are counted.
     */
    private static String states(ListView list) {
        StringBuilder states = new StringBuilder();
        for (int row = 0; row < list.getChildCount(); row++) {
            states.append(row == 0 ? "" : " ").append(text(list.getChildAt(row), R.id.myOrder_state));
        }
        return states.toString();
    }

    /** Swipes the row left and returns its delete item. */
    private static View swipe(ListView list, int row) {
        List<View> menu = swipeMenu(list, row);
        assertEquals(1, menu.size());
        return menu.get(0);
    }

    /**
     * Fakes a left swipe across the row's vertical middle: down at x 300, then move and up at x 60
     * within 90 ms, a drag of 240 pixels. It then collects the row's views whose text is the
     * delete label, so an empty list means the row offers no delete.
     */
    private static List<View> swipeMenu(ListView list, int row) {
        View item = list.getChildAt(row);
        float y = item.getTop() + item.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 300, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 60, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 90, MotionEvent.ACTION_UP, 60, y, 0));
        ArrayList<View> menu = new ArrayList<>();
        // The child is looked up again after the gesture instead of reusing item.
        list.getChildAt(row).findViewsWithText(menu, "删除", View.FIND_VIEWS_WITH_TEXT);
        return menu;
    }

    /** Places an order as the order screen does: the first style of 朗逸 (quoted by 广州 dealers) or of 速腾 (not). */
    static int order(String mobile, boolean quotedInGuangzhou) throws Exception {
        // The flag only chooses the car fields; every order is otherwise paid in full (buyWay 4)
        // with 广州 as both city and licence city, and has an empty note.
        String car = quotedInGuangzhou
                ? "carId=101&styleDetailId=5001&colour=珍珠白&carName=朗逸&orderCarDetail=2016款 大众朗逸 1.6L 自动舒适版"
                : "carId=102&styleDetailId=5101&colour=纯白&carName=速腾&orderCarDetail=2016款 大众速腾 1.4T 双离合舒适型";
        String reply = call("sumbitOrder",
                car + "&brandName=大众&city=广州&licenceCity=广州&buyWay=4&note=&imgUrl=&mobile=" + mobile);
        // The new order's id is read from data.id of the JSON reply; a reply without it throws
        // here.
        return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("data").get("id").getAsInt();
    }

    /** Pays an order with a billing service that accepts, as test code alone may. */
    static void pay(String mobile, int id) throws Exception {
        // The previous check is saved so the finally block can restore it, and acceptance lasts
        // for this one call even if the call throws.
        Predicate<Map<String, String>> billing = server.paymentCheck;
        server.paymentCheck = query -> true;
        try {
            call("payOrder?mobile=" + mobile + "&payPassWord=123456&payWay=1&orderId=" + id + "&imei=0&lat=0&lng=0",
                    null);
        } finally {
            server.paymentCheck = billing;
        }
    }

    /** A field of the server's order, set first if a value is given, as its back office would: no endpoint does. */
    static int backOffice(int id, String name, Integer value) throws Exception {
        // orders is private in the back end, so it is reached by reflection; both id and the named
        // field are read with getInt, so name must be an int field.
        Field orders = BackendStub.class.getDeclaredField("orders");
        orders.setAccessible(true);
        // Holds the server's monitor while the order list is walked and edited.
        synchronized (server) {
            for (Object order : (List<?>) orders.get(server)) {
                Field key = order.getClass().getDeclaredField("id"), field = order.getClass().getDeclaredField(name);
                key.setAccessible(true);
                field.setAccessible(true);
                if (key.getInt(order) == id) {
                    if (value != null) {
                        field.setInt(order, value);
                    }
                    return field.getInt(order);
                }
            }
        }
        // This is reached only when no order has the given id.
        throw new AssertionError("no order " + id);
    }

    /** The user's orders the server lists on a tab (0 unfinished, 1 finished), newest first. */
    static JsonArray held(String mobile, int tab) throws Exception {
        // completeStatus selects the tab, and the result is data.orderList from the reply.
        return JsonParser.parseString(call("myOrder?userMobile=" + mobile + "&completeStatus=" + tab, null))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonArray("orderList");
    }

    static JsonObject newest(String mobile, int tab) throws Exception {
        // Index 0 is the newest order; on an empty tab, get(0) throws IndexOutOfBoundsException.
        return held(mobile, tab).get(0).getAsJsonObject();
    }

    /** The text of the message dialog on screen, or "". */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A latest dialog that is no longer showing also yields "", so a dismissed message is not
        // read again.
        View text = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.dialog_text2);
        return text == null ? "" : ((TextView) text).getText().toString();
    }
}
