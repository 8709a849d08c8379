/*
 * Adds a bank card through the card form and deletes it from the card list, against ScreenTest's
 * server. typeCard fills the form and advances the clock, so the card-number lookup either fills
 * in the bank name or refuses the card. swipeRight removes a row the way a swipe would. The saved
 * card is read from the server's store under MOBILE and handed to the list as a map of strings.
 */
package com.ralsato.transport.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralsato.transport.R;
import com.ralsato.transport.ScreenTest;
import com.ralsato.transport.main.BlankListAty;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class BankCardTest extends ScreenTest {
    @Before
    public void user() {
        // Each test runs with a logged-in account in state 0.
        logIn(0);
    }

    /** Types a card number and lets the 3 s lookup run. */
    private static BlankCardAty typeCard(String number) {
        BlankCardAty aty = Robolectric.setupActivity(BlankCardAty.class);
        type(aty, R.id.card_ed_yonghu, "张三");
        type(aty, R.id.card_ed_zhanghao, number);
        type(aty, R.id.card_ed_kaihu, "广州天河支行");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return aty;
    }

    /** What the swipe hands the list's ItemTouchHelper callback. */
    static void swipeRight(RecyclerView list, int position) throws Exception {
        // ItemTouchHelper keeps its callback in a private field, so it is read by reflection; the
        // helper is expected to be the list's first item decoration.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(0)))
                .onSwiped(list.findViewHolderForAdapterPosition(position), ItemTouchHelper.RIGHT);
    }

    @Test
    public void debitCardIsAddedListedAndDeleted() throws Exception {
        final BlankCardAty aty = typeCard("6222020200112233445");
        // The bank name is filled in from the card number once the lookup has run.
        waitFor("the bank name", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "中国工商银行".equals(text(aty, R.id.card_ed_yinhang));
            }
        });
        aty.findViewById(R.id.card_save).performClick();
        // Saving submits the card for review and closes the form.
        waitForToast("银行卡信息已经提交审核");
        assertTrue(aty.isFinishing());
        JSONObject card = server.store().bankcards.get(MOBILE);
        assertEquals("广州天河支行", card.getString("openingBank"));

        // the "bank card" entry hands the queried card to the list
        HashMap<String, String> map = new HashMap<>();
        // The list reads its card from a HashMap<String,String> extra, so every stored value is
        // turned into a string.
        for (String key : card.keySet()) {
            map.put(key, card.getString(key));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlankListAty.class).putExtra("map", map);
        BlankListAty list = Robolectric.buildActivity(BlankListAty.class, intent).setup().get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.blank_list);
        // Idling lets the adapter bind its first row before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView number = (TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_blank_number);
        assertEquals("6222020200112233445", number.getText().toString());

        // Calling onSwiped directly skips the gesture and runs the list's delete.
        swipeRight(rows, 0);
        waitForToast("删除成功");
        // The swipe removes the row from the list and the card from the store.
        assertEquals(0, rows.getAdapter().getItemCount());
        assertNull(server.store().bankcards.get(MOBILE));
    }

    @Test
    public void creditCardIsRefused() throws Exception {
        // A credit-card number is refused by the lookup, which leaves the bank name empty.
        BlankCardAty aty = typeCard("6259080000001234");
        waitForToast("公司暂只支持储蓄卡");
        assertEquals("", text(aty, R.id.card_ed_yinhang));
        // Clearing the toasts makes sure the one checked next comes from pressing save.
        ShadowToast.reset();
        aty.findViewById(R.id.card_save).performClick();
        assertEquals("请输入正确的银行卡号", ShadowToast.getTextOfLatestToast());
        // Idles so that any request save had posted would have run before the store is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.store().bankcards.isEmpty());
    }
}
