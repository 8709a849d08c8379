/*
 * Tests the oil-card list and the add screen for a logged-in user who starts with no cards. add
 * opens the add screen from the list, picks a company in the picker dialog, types a number and
 * saves. saved waits for the success toast and reloads the list by pausing and resuming the kept
 * controller. The tests check the cap of two cards, deleting by swipe, and the confirmation before
 * a card of the same company replaces the old one, reading the server's cards for MOBILE.
 */
package com.ralsato.transport.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralsato.transport.R;
import com.ralsato.transport.ScreenTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class OilCardTest extends ScreenTest {
    /**
     * Kept so saved can pause and resume the same list activity; the list reloads on resume.
     */
    private ActivityController<OilCardListAty> controller;
    private RecyclerView rows;

    @Before
    public void openList() throws Exception {
        logIn(0);
        controller = Robolectric.buildActivity(OilCardListAty.class).setup();
        rows = (RecyclerView) controller.get().findViewById(R.id.oil_list);
        // Waiting for zero rows makes sure the first load has finished before any test adds a
        // card.
        waitForRows(0);
    }

    private void waitForRows(final int count) throws Exception {
        waitFor(count + " cards listed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter stays null until the first load, so the condition checks for null
                // before reading the count.
                return rows.getAdapter() != null && rows.getAdapter().getItemCount() == count;
            }
        });
    }

    /** oil_add, then the type picked in the picker (0 中石油, 1 中石化), the number and save. */
    private AddOilCardAty add(int type, String number) {
        controller.get().findViewById(R.id.oil_add).performClick();
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        AddOilCardAty aty = Robolectric.buildActivity(AddOilCardAty.class, intent).setup().get();
        aty.findViewById(R.id.addoil_tv_stype).performClick();
        android.view.View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The picker dialog's views are found by class and text inside the window's decor view,
        // and the NumberPicker's value selects the company.
        find(picker, NumberPicker.class, null).setValue(type);
        find(picker, TextView.class, "确定").performClick();
        type(aty, R.id.addoil_ed_num, number);
        aty.findViewById(R.id.addoil_tv_save).performClick();
        return aty;
    }

    private void saved(AddOilCardAty aty, int listed) throws Exception {
        waitForToast("新增成功");
        assertTrue(aty.isFinishing());
        // Clears the recorded toasts, so the next waitForToast cannot match this save's toast.
        ShadowToast.reset();
        controller.pause().resume();
        waitForRows(listed);
    }

    private List<JSONObject> cards() {
        return server.store().oilCards.get(MOBILE);
    }

    @Test
    public void twoCardsOfEachTypeAThirdRefusedThenOneDeleted() throws Exception {
        saved(add(0, "1000113200001111"), 1);
        saved(add(1, "2000113200002222"), 2);
        assertEquals(1, rows.getItemDecorationCount()); // one swipe helper, however often the list came back
        // The server lists the newer card first. The assertions expect picker value 1 to be saved
        // as oilType "2" and value 0 as "1", so row 0 is the second card's company.
        assertEquals("2", cards().get(0).getString("oilType"));
        assertEquals("1", cards().get(1).getString("oilType"));
        TextView company = (TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_oil_suoshu);
        assertEquals("中国石化", company.getText().toString());

        controller.get().findViewById(R.id.oil_add).performClick();
        // With two cards the add button only shows the toast and starts no activity.
        assertEquals("您最多拥有两张油卡，请先删除废弃的油卡", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        // Swiping row 0 deletes the newer card, leaving the first one added.
        BankCardTest.swipeRight(rows, 0);
        waitForToast("删除成功");
        assertEquals(1, cards().size());
        assertEquals("1000113200001111", cards().get(0).getString("oilNum"));
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void sameTypeReplacesTheCardAfterTheConfirm() throws Exception {
        saved(add(0, "1000113200001111"), 1);
        // Same picker value 0 as the stored card, so saving asks first; add returns before the
        // confirmation is answered.
        add(0, "1000113200003333");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("你已存在相同类型的油卡，是否继续？继续添加会覆盖原来油卡",
                shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("新增成功");
        // Confirming overwrites the card: the count stays 1 and the number is the new one.
        assertEquals(1, cards().size());
        assertEquals("1000113200003333", cards().get(0).getString("oilNum"));
    }
}
