/*
 * Drives the purchase certificate, dealer choice, refund result and my-car screens, checking both
 * what each screen shows and what the server's order record holds afterwards. Most tests log in,
 * then create and pay an order through the MyOrderTest helpers. They reach the certificate either
 * from the order list through fromOrderList, or by launching it directly with a state and refund
 * flag through certificate. The bar helper folds the three action buttons and the confirm's
 * enabled flag into one string, so a single assertion covers each order state. The confirm helper
 * presses pick-up and follows the screen that the press starts.
 */
package com.example.yunfangcar;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.yunfangcar.com.example.yunfanfcar.Activity.FinalActivity;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.PurchaseCertificateActivity;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.RefundResultActivity;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.SelectDealerActivity;
import com.example.yunfangcar.com.example.yunfanfcar.Activity.myOrderActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The purchase certificate, choosing a dealer, the refund review result, and my car and sharing it. */
public class CertificateTest extends AppHarness {

    /** A matched order's certificate confirms the pick-up and opens my car; the order is then complete, so a second confirm is refused. */
    @Test
    public void confirmPickUpOpensMyCar() throws Exception {
        // The returned mobile is the key that every MyOrderTest call below uses to find this
        // user's orders.
        String mobile = loggedIn();
        // With the true flag, the order list shows this order as matched, and that is the state
        // the later confirm needs; the tests that pass false see it still being matched.
        MyOrderTest.pay(mobile, MyOrderTest.order(mobile, true));
        // Two screens are opened on the same order before any confirm, so `stale` still shows the
        // state from before pick-up when its confirm is pressed later; that is what makes the
        // server, not the button, do the refusing.
        PurchaseCertificateActivity stale = fromOrderList("完成配车");
        PurchaseCertificateActivity screen = fromOrderList("完成配车");
        // The trailing space belongs to what the certificate shows; the my-car screen below shows
        // the same name without it.
        assertEquals("2016款 大众朗逸 ", text(screen, R.id.select_dealer_carname2));
        assertEquals("1.6L 自动舒适版 ", text(screen, R.id.select_dealer_CarDetail2));
        assertEquals("确认提车", bar(screen));
        FinalActivity myCar = confirm(screen);
        assertEquals("2016款 大众朗逸", text(myCar, R.id.final_Carname));
        assertEquals("1.6L 自动舒适版", text(myCar, R.id.final_carDetail));
        // Status 7 is what the server holds after a confirmed pick-up; pickedDealerIsSentOnPickUp
        // checks the same value.
        assertEquals(7, MyOrderTest.newest(mobile, 1).get("status").getAsInt());
        // The stale screen's confirm is still enabled, so the press reaches the server, which now
        // refuses it.
        stale.findViewById(R.id.confirm).performClick();
        // The refusal arrives as a toast only after the request completes, so it is waited for
        // rather than asserted at once.
        waitFor("the refusal", () -> "当前订单不能提车".equals(ShadowToast.getTextOfLatestToast()));
        // No screen is started and the stale screen stays open, so a refused pick-up leaves the
        // user where they were.
        assertNull(shadowOf(stale).getNextStartedActivity());
        assertFalse(stale.isFinishing());
    }

    /** The bar by state: 3 confirm, 4 wait and refund if a refund is offered else a disabled confirm, 5, any other. */
    @Test
    public void barFollowsTheOrderState() throws Exception {
        // Only the session matters here: each screen below is launched with state extras and never
        // touches a real order.
        loggedIn();
        // State 3 is the only state here whose confirm is enabled.
        assertEquals("确认提车", bar(certificate(3, false)));
        // Both visible buttons are joined by bar with a line break between them, which trim leaves
        // in place because it sits in the middle.
        assertEquals("继续等待\n申请退款", bar(certificate(4, true)));
        // The same state 4 without a refund offer falls back to the confirm button, and bar
        // appends the disabled marker.
        assertEquals("确认提车 (disabled)", bar(certificate(4, false)));
        assertEquals("退款审批中", bar(certificate(5, false)));
        assertEquals("审批通过，等待退款", bar(certificate(6, false)));
    }

    /** Keep waiting: the refund offer is withdrawn on the server and the bar shows a disabled confirm. */
    @Test
    public void keepWaitingWithdrawsTheRefundOffer() throws Exception {
        String mobile = loggedIn();
        // The false flag leaves the order being matched; this is the state-4 case with a refund
        // offer, whose wait and refund buttons this test presses.
        MyOrderTest.pay(mobile, MyOrderTest.order(mobile, false));
        PurchaseCertificateActivity screen = fromOrderList("正在配车");
        // The keep-waiting button is one of the two that the bar shows for state 4 with a refund
        // offer.
        screen.findViewById(R.id.purchase_wait).performClick();
        waitFor("the answer", () -> "已为您继续配车".equals(ShadowToast.getTextOfLatestToast()));
        // The bar changes on the same screen without being reopened.
        assertEquals("确认提车 (disabled)", bar(screen));
        // isRefund 0 on the server means the offer is gone, which matches the disabled confirm now
        // shown.
        assertEquals(0, MyOrderTest.newest(mobile, 0).get("isRefund").getAsInt());
    }

    /** Refund: a reason is required; then the server holds the refund request and the bar shows it. */
    @Test
    public void refundNeedsAReason() throws Exception {
        String mobile = loggedIn();
        MyOrderTest.pay(mobile, MyOrderTest.order(mobile, false));
        PurchaseCertificateActivity screen = fromOrderList("正在配车");
        screen.findViewById(R.id.purchase_refund).performClick();
        // The refund button opens a dialog, which is reached through the latest dialog Robolectric
        // recorded.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty reason is rejected at once, with no server round trip, so the toast is asserted
        // without waiting and the dialog stays open.
        dialog.findViewById(R.id.submit_refund).performClick();
        assertEquals("请输入退款原因", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.refund_editext)).setText("等车太久");
        dialog.findViewById(R.id.submit_refund).performClick();
        // The dialog closes as soon as a reason is given, before the server answers; that answer
        // is awaited next.
        assertFalse(dialog.isShowing());
        waitFor("the answer", () -> "退款申请已提交".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("退款审批中", bar(screen));
        // Status 5 on the server matches the refund-pending words that the bar now shows.
        assertEquals(5, MyOrderTest.newest(mobile, 0).get("status").getAsInt());
    }

    /** The picked dealer reaches the certificate, whose confirm sends it as merchantId. */
    @Test
    public void pickedDealerIsSentOnPickUp() throws Exception {
        String mobile = loggedIn();
        // Order id 0 is used first, to check that an order the server does not know is answered
        // with a dialog.
        launch(SelectDealerActivity.class, new Intent().putExtra("id", 0));
        // The dialog's text comes back asynchronously, so it is polled for.
        waitFor("the refusal", () -> MyOrderTest.dialogText().equals("订单不存在"));
        int id = MyOrderTest.order(mobile, true);
        MyOrderTest.pay(mobile, id);
        SelectDealerActivity screen = launch(SelectDealerActivity.class, new Intent().putExtra("id", id));
        // The dealer count text appears only once the server's dealer list has loaded.
        waitFor("the dealers", () -> text(screen, R.id.dealers_num).equals("2家"));
        assertEquals("4S店报价", text(screen, R.id.title_text));
        assertEquals("厂商指导价：12.59万元", text(screen, R.id.select_dealer_carPrise));
        ListView dealers = screen.findViewById(R.id.select_dealer_lv);
        // Robolectric's ListView lays out no rows by itself; populateItems creates them so
        // getChildAt can return them.
        shadowOf(dealers).populateItems();
        assertEquals("广州骏达大众4S店", text(dealers.getChildAt(0), R.id.item_dealer_name));
        assertEquals("广州华南大众4S店", text(dealers.getChildAt(1), R.id.item_dealer_name));
        // Picking the second row finishes the dealer screen and starts the certificate for that
        // dealer.
        dealers.getChildAt(1).findViewById(R.id.select_dealer_selection).performClick();
        assertTrue(screen.isFinishing());
        PurchaseCertificateActivity certificate = follow(screen, PurchaseCertificateActivity.class);
        assertEquals("2016款 大众朗逸 ", text(certificate, R.id.select_dealer_carname2));
        // The certificate shows the picked dealer's conditions, as the picked dealer reaches it.
        assertEquals("附加条件：无", text(certificate, R.id.dealer_addition));
        assertEquals("补充说明：现车", text(certificate, R.id.dealer_addition1));
        assertEquals("确认提车", bar(certificate));
        confirm(certificate);
        // 11 is the merchantId the server records for the dealer in the second row; it is sent
        // with the pick-up confirm.
        assertEquals(11, MyOrderTest.backOffice(id, "merchantId", null));
        assertEquals(7, MyOrderTest.newest(mobile, 1).get("status").getAsInt());
    }

    /** The review result shows the success panel only when Result is true; back closes it. */
    @Test
    public void refundResultShowsItsPanel() {
        // The Result extra alone decides which panel is visible.
        RefundResultActivity passed = launch(RefundResultActivity.class, new Intent().putExtra("Result", true));
        assertEquals("审核结果", text(passed, R.id.title_text));
        assertTrue(passed.findViewById(R.id.refund_success).isShown());
        assertFalse(passed.findViewById(R.id.refund_fail).isShown());
        RefundResultActivity failed = launch(RefundResultActivity.class, new Intent().putExtra("Result", false));
        assertTrue(failed.findViewById(R.id.refund_fail).isShown());
        assertFalse(failed.findViewById(R.id.refund_success).isShown());
        // With no Result extra, the screen behaves as if Result were false and shows the failure
        // panel.
        RefundResultActivity unsaid = launch(RefundResultActivity.class, new Intent());
        assertTrue(unsaid.findViewById(R.id.refund_fail).isShown());
        unsaid.findViewById(R.id.back).performClick();
        assertTrue(unsaid.isFinishing());
    }

    /** My car offers sharing once the server's share text arrives; chat is scene 0, the timeline scene 1. */
    @Test
    public void myCarIsSharedToWeChat() throws Exception {
        // successImg is empty, yet the share below still carries a thumbnail.
        FinalActivity screen = launch(FinalActivity.class, new Intent().putExtra("carName", "2016款 大众朗逸")
                .putExtra("carDetail", "1.6L 自动舒适版").putExtra("successImg", ""));
        assertEquals("我的车", text(screen, R.id.title_text));
        // The share button gets its click listener only after the share text arrives from the
        // server, so the listener itself is what the test waits for.
        waitFor("the share text", () -> screen.findViewById(R.id.search_car).hasOnClickListeners());
        screen.findViewById(R.id.search_car).performClick();
        // The share choices appear in a popup, which is taken from the application's shadow.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // api is a private field of the screen, so it is read by reflection to reach the request
        // that each share sent.
        Field api = FinalActivity.class.getDeclaredField("api");
        api.setAccessible(true);
        popup.getContentView().findViewById(R.id.wx_share).performClick();
        SendMessageToWX.Req chat = (SendMessageToWX.Req) ((IWXAPI) api.get(screen)).getLastRequest();
        assertEquals(SendMessageToWX.Req.WXSceneSession, chat.scene);
        assertEquals("我买了新车", chat.message.title);
        assertEquals("我在这里订到了新车，快来看看吧！", chat.message.description);
        assertEquals("http://h5.carapp.example/html/share.htm",
                ((WXWebpageObject) chat.message.mediaObject).webpageUrl);
        // A thumbnail is attached even though no image was passed in.
        assertNotNull(chat.message.thumbImage);
        popup.getContentView().findViewById(R.id.wx_share_frend).performClick();
        // The timeline button sends a second request, which becomes the last request read here.
        SendMessageToWX.Req timeline = (SendMessageToWX.Req) ((IWXAPI) api.get(screen)).getLastRequest();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, timeline.scene);
    }

    /** Opens the user's only order from the unfinished tab of my orders. */
    private static PurchaseCertificateActivity fromOrderList(String status) {
        // The list is filled from the server, so its text is polled until it shows the expected
        // status.
        myOrderActivity orders = launch(myOrderActivity.class, new Intent());
        ListView list = orders.findViewById(R.id.Order_Listview);
        waitFor(status, () -> shown(list).contains(status));
        // Position 0 is clicked because the user has only one order.
        shadowOf(list).performItemClick(0);
        return follow(orders, PurchaseCertificateActivity.class);
    }

    /**
     * Opens a certificate straight from extras, with no server order, so that only the bar's
     * response to state and refund flag is checked.
     */
    private static PurchaseCertificateActivity certificate(int state, boolean isRefund) {
        return launch(PurchaseCertificateActivity.class,
                new Intent().putExtra("state", state).putExtra("isRefund", isRefund));
    }

    /**
     * Pick-up goes through the server before the next screen starts, so the start is polled for.
     * peek leaves the intent in place for follow to open the screen from it.
     */
    private static FinalActivity confirm(PurchaseCertificateActivity screen) {
        screen.findViewById(R.id.confirm).performClick();
        waitFor("my car", () -> shadowOf(screen).peekNextStartedActivity() != null);
        return follow(screen, FinalActivity.class);
    }

    /** The words of the action bar shown, and whether its confirm is disabled. */
    private static String bar(PurchaseCertificateActivity screen) {
        // Each visible button's text comes with a trailing line break and hidden buttons add
        // nothing, so trim leaves the words alone. For state 5, only one button shows its words
        // plus a break, trim removes the break, and the confirm is enabled, so no marker is added.
        return (shown(screen.findViewById(R.id.purchase_btn)) + shown(screen.findViewById(R.id.purchase_btn2))
                + shown(screen.findViewById(R.id.purchase_btn3))).trim()
                + (screen.findViewById(R.id.confirm).isEnabled() ? "" : " (disabled)");
    }
}
