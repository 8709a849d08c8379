/*
 * Tests the message list screen against a Freight setup whose quote, made before each test, gives
 * the shipper a message about it. The tests open the list as one user, then tap, swipe or answer a
 * row and check both the rows and the server's store. Reads of the store hold the server's lock.
 * The last test skips the list and sends the push receiver's broadcasts: first delivery, which
 * stores the message locally and refreshes the user, then opening, which starts the message
 * screen.
 */
package com.ralsato.transport.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.push.MessageReceiver;
import com.ralsato.transport.AppContext;
import com.ralsato.transport.R;
import com.ralsato.transport.ScreenTest;
import com.ralsato.transport.bean.Message;
import com.ralsato.transport.greendao.GreenDaoManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J45-J47: the shipper's messages, one marked read, the quote's dialog accepting or rejecting it; a push delivered and opened. */
@RunWith(RobolectricTestRunner.class)
public class MessageAtyTest extends ScreenTest {
    private Freight f;

    @Before
    public void quote() {
        // Runs before each test, so every test starts with the shipper's request and the driver's
        // quote of 2800 on the server.
        f = new Freight(server).quoted();
    }

    private RecyclerView open(String mobile) throws Exception {
        session(mobile);
        MessageAty aty = Robolectric.setupActivity(MessageAty.class);
        final RecyclerView list = aty.findViewById(R.id.rv_list);
        waitFor("the messages", () -> list.getAdapter() != null);
        // A RecyclerView has no child views until it is measured and laid out, so getChildAt(0)
        // would return null without these two calls.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /** Taps the quote's row and answers the dialog: yes or no, then the confirmation. */
    private void answerQuote(boolean yes) throws Exception {
        View row = open(Freight.SHIPPER).getChildAt(0);
        // The marker on the row is visible while the message is unread; tapping another message
        // hides it.
        assertEquals(View.VISIBLE, row.findViewById(R.id.adapter_ry_liebei).getVisibility());
        row.findViewById(R.id.rl_background).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog shows the quote's cash, oil-card and receipt amounts: 2800, 0 and 0 from the
        // quote Freight sent.
        assertEquals("具体金额为: 现金 2800   油卡 0   回单 0", text(dialog, R.id.queren_price));
        dialog.findViewById(yes ? R.id.queren_yes : R.id.queren_no).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("操作成功");
        // Idling the main looper for a second runs delayed posts before the store is read.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    @Test
    public void acceptingTheQuoteMakesTheWaybill() throws Exception {
        answerQuote(true);
        synchronized (f.server) {
            // Accepting marks the message read and creates one tracking entry whose total is the
            // quoted 2800 and whose driver is the quoting driver.
            assertEquals("1", f.server.store().messages.get(0).getString("read"));
            JSONObject t = f.server.store().trackings.get(0);
            assertEquals(2800, t.getIntValue("total"));
            assertEquals(Freight.DRIVER, t.getString("driver_phone"));
        }
    }

    @Test
    public void aSwipedMessageLeavesTheList() throws Exception {
        RecyclerView list = open(Freight.SHIPPER);
        int listed = list.getAdapter().getItemCount();
        // A right swipe on row 0 takes it out of the adapter, so the count drops by one.
        BankCardTest.swipeRight(list, 0);
        assertEquals(listed - 1, list.getAdapter().getItemCount());
    }

    @Test
    public void rejectingTheQuoteMakesNone() throws Exception {
        answerQuote(false);
        synchronized (f.server) {
            assertEquals(0, f.server.store().trackings.size());
            // Rejecting creates no tracking entry and leaves the quote in state 2.
            assertEquals(2, f.server.store().provides.get(0).getIntValue("state"));
        }
    }

    @Test
    public void tappingAnotherMessageMarksItReadWithoutADialog() throws Exception {
        // Cancelling the quote gives the driver a message. It is the second in the store, which is
        // why the wait below reads index 1.
        f.call(Freight.SHIPPER, "provide/cancelProvide.do", "{\"id\":\"" + f.server.store().provides.get(0).get("id") + "\"}");
        RecyclerView list = open(Freight.DRIVER);
        assertEquals("报价未被接受", text(list.getChildAt(0), R.id.adapter_ry_title));
        // The latest dialog is kept so the test can check afterwards that tapping this message
        // opened no new one.
        Dialog before = ShadowDialog.getLatestDialog();
        list.getChildAt(0).findViewById(R.id.rl_background).performClick();
        waitFor("the message read", () -> {
            synchronized (f.server) {
                return "1".equals(f.server.store().messages.get(1).getString("read"));
            }
        });
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.adapter_ry_liebei).getVisibility());
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aDeliveredPushIsStoredRefreshesTheUserAndOpensTheMessages() throws Exception {
        session(Freight.SHIPPER);
        // The server's state for the shipper is set to 4 before the push, so the wait on the app's
        // "state" property shows the app has fetched the user again.
        f.server.setState(Freight.SHIPPER, 4);
        YunDanActivity current = Robolectric.setupActivity(YunDanActivity.class);
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(MessageReceiver.ACTION_RECEIVE).setPackage(app.getPackageName())
                .putExtra(MessageReceiver.EXTRA_TITLE, "报价确认").putExtra(MessageReceiver.EXTRA_SUMMARY, "司机对您的货源报价 2800 元")
                .putExtra(MessageReceiver.EXTRA_MAP, "{\"category\":\"8\",\"provideId\":\"4\",\"cash\":\"2800\",\"oil\":\"0\",\"sign\":\"0\"}"));
        waitFor("the refreshed state", () -> "4".equals(app.getProperty("state")));
        List<Message> stored = GreenDaoManager.getInstance().getDaoSession().getMessageDao().loadAll();
        // The newest stored row is the pushed one. Its style, provideId and cash come from the
        // push's extra map, and its state starts at "0".
        Message m = stored.get(stored.size() - 1);
        assertEquals("司机对您的货源报价 2800 元", m.getContent());
        assertEquals("8", m.getStyle());
        assertEquals("4", m.getProvideId());
        assertEquals("2800", m.getCash());
        assertEquals("0", m.getState());

        app.sendBroadcast(new Intent(MessageReceiver.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(MessageReceiver.EXTRA_TITLE, "报价确认"));
        // Idling delivers the opened-notification broadcast, whose receiver starts the message
        // screen from the activity in front.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(current).getNextStartedActivity();
        assertEquals(MessageAty.class.getName(), opened.getComponent().getClassName());
        RecyclerView list = Robolectric.buildActivity(MessageAty.class, opened).setup().get().findViewById(R.id.rv_list);
        // The screen built from that intent must list exactly one message.
        waitFor("the stored message", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
    }
}
