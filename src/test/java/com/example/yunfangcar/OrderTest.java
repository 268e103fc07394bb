/*
 * Follows the buying flow from a car's detail page through the order form, the pay screen and its
 * password dialog, the certificate after payment, and cancelling then ordering again. The helpers
 * build on each other: orderForm opens the form from the detail page, submit picks a colour and
 * returns the pay screen, enterPassword fills the pay dialog, and paid chains them up to the
 * certificate. The steps that reach the back end are awaited by polling for the next started
 * activity or dialog. Results are checked both on screen and in the server's order list through
 * MyOrderTest's helpers, and payment acceptance is switched on only inside try/finally.
 */
package com.example.yunfangcar;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.example.yunfangcar.com.example.yunfanfcar.Activity.AfterCancelOrderActivity;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.CancelOrderActivity;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.CarDetailActivity;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.Login_activity;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.OrderActivity;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.PayForOrderActivity;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.PurchaseCertificateActivity;
import com.example.yunfangcar.constant.constant;
import com.google.gson.JsonObject;
import com.jungly.gridpasswordview.GridPasswordView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Placing an order, paying the deposit, cancelling an unpaid order and ordering again. */
public class OrderTest extends AppHarness {

    /** The car's buy button leads through the order form, its licence city and remark, to the pay screen; the server holds an unpaid order. */
    @Test
    public void orderFromTheCarWaitsForPayment() throws Exception {
        String mobile = loggedIn();
        OrderActivity form = orderForm(101);
        form.findViewById(R.id.license_city).performClick();
        Dialog cities = ShadowDialog.getLatestDialog();
        // settle lets the wheels lay out, and the second call lets the province change refill the
        // city wheel before it is tapped.
        settle();
        tap(cities.findViewById(R.id.lincense_province_wheel), "吉林");
        settle();
        tap(cities.findViewById(R.id.lincense_city_wheel), "四平");
        cities.findViewById(R.id.license_city_dialog_confirm).performClick();
        assertEquals("四平", text(form, R.id.license_city_sec));
        form.findViewById(R.id.order_remark).performClick();
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.remark_editext)).setText("周末提车");
        remark.findViewById(R.id.submit_remark).performClick();
        // submit picks the first colour, 珍珠白, which both the pay screen and the stored order echo
        // below.
        PayForOrderActivity pay = submit(form);
        assertEquals("2016款 大众朗逸 1.6L 自动舒适版", text(pay, R.id.pay_carname));
        assertEquals("11.2万元", text(pay, R.id.pay_price));
        assertEquals("￥：2000", text(pay, R.id.payOrder_subscription));
        assertEquals("珍珠白", text(pay, R.id.pay_color));
        assertEquals("新车全款", text(pay, R.id.pay_way));
        // Tab 0 is the unfinished tab, and an order that has not been paid has status 1.
        JsonObject held = MyOrderTest.newest(mobile, 0);
        assertEquals(1, held.get("status").getAsInt());
        assertEquals("珍珠白", held.get("orderCarColour").getAsString());
        assertEquals(4, held.get("buyWay").getAsInt());
        assertEquals("四平", held.get("licenceCity").getAsString());
        assertEquals("周末提车", held.get("note").getAsString());
        // The orderId extra ties the pay screen to the stored order.
        assertEquals(pay.getIntent().getIntExtra("orderId", 0), held.get("id").getAsInt());
    }

    /** The order form's checks: a colour first, then a login; a loan is sent as buy way 1. */
    @Test
    public void orderFormAsksForAColourThenALogin() throws Exception {
        OrderActivity form = orderForm(101);
        // Submitting with no colour shows the message dialog and starts no screen.
        form.findViewById(R.id.submit_order).performClick();
        assertEquals("请选择颜色", MyOrderTest.dialogText());
        assertNull(shadowOf(form).getNextStartedActivity());
        form.findViewById(R.id.order_car_color).performClick();
        pick(1);
        assertEquals("魔力黑", text(form, R.id.order_color_tv));
        form.findViewById(R.id.submit_order).performClick();
        // With a colour but no user, submit opens the login screen; once the user is logged in,
        // the same form is submitted again.
        follow(form, Login_activity.class);
        String mobile = loggedIn();
        form.findViewById(R.id.pay_style).performClick();
        // Row 1 of the pay-style popup is the loan, which the server stores as buyWay 1 and the
        // pay screen shows by name.
        pick(1);
        form.findViewById(R.id.submit_order).performClick();
        waitFor("the pay screen", () -> shadowOf(form).peekNextStartedActivity() != null);
        PayForOrderActivity pay = payScreen(form);
        assertEquals("新车贷款", text(pay, R.id.pay_way));
        assertEquals(1, MyOrderTest.newest(mobile, 0).get("buyWay").getAsInt());
        assertEquals("魔力黑", MyOrderTest.newest(mobile, 0).get("orderCarColour").getAsString());
    }

    /** Back end unreachable: the order form ends its spinner and says so. */
    @Test
    public void orderFormWithoutTheBackEndSaysSo() {
        CarDetailActivity detail = launch(CarDetailActivity.class, new Intent().putExtra("carId", 101));
        waitFor("the car", () -> detail.carprise != null);
        detail.findViewById(R.id.detail_buy_car).performClick();
        // The path is pointed at an unreachable port after the tap but before follow creates the
        // form, so only the form's own load fails.
        constant.path = "http://127.0.0.1:1/yfqc/rest/app/";
        follow(detail, OrderActivity.class);
        waitFor("the error", () -> "网络错误！".equals(ShadowToast.getTextOfLatestToast()));
        // The loading dialog must be closed on failure as well.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The billing stand-in refuses the deposit, sent with its password in the request body; the order stays unpaid. */
    @Test
    public void refusedPaymentKeepsTheOrderUnpaid() throws Exception {
        String mobile = loggedIn();
        PayForOrderActivity pay = submit(orderForm(101));
        Dialog password = enterPassword(pay);
        // The password dialog shows the 2000 deposit before the password is checked.
        assertEquals("订金:￥2000", text(password.getWindow().getDecorView(), R.id.pay_count));
        waitFor("the refusal", () -> MyOrderTest.dialogText().equals("支付失败"));
        // lastRequest reports the method and path of the last payOrder request, which must be a
        // POST.
        assertEquals("POST /yfqc/rest/app/payOrder", lastRequest("payOrder"));
        // A refusal leaves the pay screen open, starts no other screen and keeps the order at
        // status 1.
        assertFalse(pay.isFinishing());
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals(1, MyOrderTest.newest(mobile, 0).get("status").getAsInt());
    }

    /** A payment accepted (by test code only): a car quoted in 广州 is matched (3), another waits with a refund offer (4). */
    @Test
    public void acceptedPaymentIssuesTheCertificate() throws Exception {
        String mobile = loggedIn();
        // The previous check is saved and restored in finally, so acceptance cannot leak into
        // later tests.
        Predicate<Map<String, String>> billing = server.paymentCheck;
        server.paymentCheck = query -> true;
        try {
            // Car 101 is quoted in 广州, so paying for it moves the order to status 3 and enables
            // confirm.
            PurchaseCertificateActivity matched = paid(101);
            assertEquals("2016款 大众朗逸 ", text(matched, R.id.select_dealer_carname2));
            assertEquals("已付订金：2000元", text(matched, R.id.purchase_earnest));
            assertTrue(matched.findViewById(R.id.purchase_btn).isShown());
            assertTrue(matched.findViewById(R.id.confirm).isEnabled());
            assertEquals(3, MyOrderTest.newest(mobile, 0).get("status").getAsInt());
            // Car 102 has no 广州 quote, so its order goes to status 4 with isRefund 1 and confirm
            // stays disabled.
            PurchaseCertificateActivity waiting = paid(102);
            assertTrue(waiting.findViewById(R.id.purchase_btn).isShown());
            assertFalse(waiting.findViewById(R.id.confirm).isEnabled());
            assertEquals(4, MyOrderTest.newest(mobile, 0).get("status").getAsInt());
            assertEquals(1, MyOrderTest.newest(mobile, 0).get("isRefund").getAsInt());
        } finally {
            server.paymentCheck = billing;
        }
    }

    /** An unpaid order is cancelled at once, shown again and its car reopened; a second cancel is refused. */
    @Test
    public void cancelledOrderCanBeOrderedAgain() throws Exception {
        String mobile = loggedIn();
        PayForOrderActivity pay = submit(orderForm(101));
        pay.findViewById(R.id.cancel_order).performClick();
        assertTrue(pay.isFinishing());
        // The intent is peeked before follow consumes it, so the same cancel screen can be
        // launched again for the second attempt.
        Intent cancelIntent = shadowOf(pay).peekNextStartedActivity();
        CancelOrderActivity cancel = follow(pay, CancelOrderActivity.class);
        assertEquals("2016款 大众朗逸 1.6L 自动舒适版", text(cancel, R.id.cancel_order_name));
        cancel.findViewById(R.id.cancel_order_btn).performClick();
        // The cancellation waits for the server, and the next screen starts only once it answers.
        waitFor("the cancellation", () -> shadowOf(cancel).peekNextStartedActivity() != null);
        AfterCancelOrderActivity after = follow(cancel, AfterCancelOrderActivity.class);
        // A cancelled order moves to tab 1 with status 2.
        JsonObject held = MyOrderTest.newest(mobile, 1);
        assertEquals(2, held.get("status").getAsInt());
        assertEquals("订单编号    " + held.get("orderNumber").getAsString(), text(after, R.id.order_num));
        assertEquals("珍珠白", text(after, R.id.after_color));
        assertEquals("新车全款", text(after, R.id.after_way));
        assertEquals(mobile, text(after, R.id.after_mobile));
        after.findViewById(R.id.resubmit_order).performClick();
        assertEquals(101, follow(after, CarDetailActivity.class).id);
        // Relaunching with the saved intent targets the order that is already cancelled, which the
        // server refuses to cancel again.
        CancelOrderActivity again = launch(CancelOrderActivity.class, cancelIntent);
        again.findViewById(R.id.cancel_order_btn).performClick();
        waitFor("the refusal", () -> MyOrderTest.dialogText().equals("该订单不能取消"));
    }

    /** The order form of the car's first style, opened from its detail page as a user does. */
    private OrderActivity orderForm(int carId) {
        CarDetailActivity detail = launch(CarDetailActivity.class, new Intent().putExtra("carId", carId));
        // Waits until carprise is set by the detail load before tapping buy.
        waitFor("the car", () -> detail.carprise != null);
        detail.findViewById(R.id.detail_buy_car).performClick();
        OrderActivity form = follow(detail, OrderActivity.class);
        // The form counts as ready once its price text starts with its prefix.
        waitFor("the order form", () -> text(form, R.id.order_prise).startsWith("云返价"));
        return form;
    }

    /** Picks the first colour and submits; returns the pay screen. */
    private PayForOrderActivity submit(OrderActivity form) {
        form.findViewById(R.id.order_car_color).performClick();
        pick(0);
        form.findViewById(R.id.submit_order).performClick();
        waitFor("the pay screen", () -> shadowOf(form).peekNextStartedActivity() != null);
        return payScreen(form);
    }

    /** The pay screen the form opened, its location permission request set aside. */
    private static PayForOrderActivity payScreen(OrderActivity form) {
        PayForOrderActivity pay = follow(form, PayForOrderActivity.class);
        // The pay screen requests fine location when it opens; the next started activity is then
        // discarded so that later checks on the pay screen start from an empty queue.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(pay).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(pay).getNextStartedActivity();
        return pay;
    }

    /**
     * Runs orderForm, submit and enterPassword in turn, then waits for the certificate screen;
     * only its caller switches acceptance on.
     */
    private PurchaseCertificateActivity paid(int carId) {
        PayForOrderActivity pay = submit(orderForm(carId));
        enterPassword(pay);
        waitFor("the certificate", () -> shadowOf(pay).peekNextStartedActivity() != null);
        return follow(pay, PurchaseCertificateActivity.class);
    }

    private static Dialog enterPassword(PayForOrderActivity pay) {
        pay.findViewById(R.id.pay_now).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridPasswordView grid = dialog.findViewById(R.id.pswView);
        ((EditText) grid.getChildAt(0)).setText("123456");
        return dialog;
    }

    /** Taps a row of the list in the popup just opened. */
    private void pick(int row) {
        // Reads the app's latest popup window, so it must be called right after the tap that opens
        // that popup.
        ListView list = shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(R.id.car_color_listview);
        // populateItems makes the list build its rows; without it getChildAt could return null.
        shadowOf(list).populateItems();
        list.getChildAt(row).performClick();
    }
}
