package com.ralsato.transport.newfragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.ralsato.transport.AppContext;
import com.ralsato.transport.R;
import com.ralsato.transport.ScreenTest;
import com.ralsato.transport.view.CircleImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class NewMineFragmentTest extends ScreenTest {

    private NewMainAty openMine() {
        NewMainAty aty = startMain();
        aty.findViewById(R.id.home_tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return aty;
    }

    @Test
    public void anUncertifiedUsersHeaderLeadsToCertification() {
        logIn(0);
        NewMainAty aty = openMine();
        assertEquals("去认证", text(aty, R.id.me_tv_user_info));
        aty.findViewById(R.id.me_head_layout).performClick();
        assertEquals("com.ralsato.transport.main.InfomationAty", nextStarted().getComponent().getClassName());
    }

    @Test
    public void aCertifiedUsersHeaderShowsNameAndAvatar() throws Exception {
        logIn(2);
        AppContext.getInstance().setProperty("name", "张三");
        AppContext.getInstance().setProperty("pic", "ad_banner1.png");
        final NewMainAty aty = openMine();
        assertEquals("张三", text(aty, R.id.me_tv_user_info));
        waitFor("the avatar", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((CircleImageView) aty.findViewById(R.id.me_head_img)).getDrawable() != null;
            }
        });
        aty.findViewById(R.id.me_head_layout).performClick();
        assertEquals("该账号已认证，或正在审核中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theBankCardItemOpensTheFormOrTheCard() throws Exception {
        logIn(2);
        NewMainAty aty = openMine();
        GridView grid = (GridView) aty.findViewById(R.id.me_gradview);
        grid.performItemClick(null, 3, 3);
        assertEquals("com.ralsato.transport.mine.BlankCardAty", awaitScreen().getComponent().getClassName());

        JSONObject card = new JSONObject();
        card.put("userPhone", MOBILE);
        card.put("accountNumber", "6222020000000000000");
        server.store().bankcards.put(MOBILE, card);
        grid.performItemClick(null, 3, 3);
        Intent list = awaitScreen();
        assertEquals("com.ralsato.transport.main.BlankListAty", list.getComponent().getClassName());
        assertEquals("6222020000000000000", ((Map<?, ?>) list.getSerializableExtra("map")).get("accountNumber"));
    }

}
