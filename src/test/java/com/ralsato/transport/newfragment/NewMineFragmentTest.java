/*
 * Tests the mine tab fragment. It checks the header text and header click for uncertified and
 * certified users, and the avatar load. It checks that the bank-card grid item picks between the
 * card form and the card list depending on what the server store holds. It also checks that the
 * wait dialog closes when an answer is cut off mid-body. openMine starts the main activity and
 * switches to the mine tab, idling the looper so the fragment is shown before its views are looked
 * up.
 */
package com.ralsato.transport.newfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.ralsato.transport.AppContext;
import com.ralsato.transport.R;
import com.ralsato.transport.ScreenTest;
import com.ralsato.transport.util.HttpUtil;
import com.ralsato.transport.view.CircleImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import okhttp3.OkHttpClient;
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
        // Name and picture are stored before the tab opens, so the header reads them as it is
        // built.
        AppContext.getInstance().setProperty("name", "张三");
        AppContext.getInstance().setProperty("pic", "ad_banner1.png");
        final NewMainAty aty = openMine();
        assertEquals("张三", text(aty, R.id.me_tv_user_info));
        // The avatar loads asynchronously, so the test polls until the image view has a drawable.
        waitFor("the avatar", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((CircleImageView) aty.findViewById(R.id.me_head_img)).getDrawable() != null;
            }
        });
        aty.findViewById(R.id.me_head_layout).performClick();
        // For a certified user, the header click shows a toast instead of starting a screen.
        assertEquals("该账号已认证，或正在审核中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theBankCardItemOpensTheFormOrTheCard() throws Exception {
        logIn(2);
        NewMainAty aty = openMine();
        GridView grid = (GridView) aty.findViewById(R.id.me_gradview);
        grid.performItemClick(null, 3, 3);
        // With no card stored for MOBILE, the item opens the card form. awaitScreen is used
        // because the choice waits on the server's answer.
        assertEquals("com.ralsato.transport.mine.BlankCardAty", awaitScreen().getComponent().getClassName());

        JSONObject card = new JSONObject();
        card.put("userPhone", MOBILE);
        card.put("accountNumber", "6222020000000000000");
        // Storing a card under the user's phone makes the same click open the card list, which
        // carries the card as its map extra.
        server.store().bankcards.put(MOBILE, card);
        grid.performItemClick(null, 3, 3);
        Intent list = awaitScreen();
        assertEquals("com.ralsato.transport.main.BlankListAty", list.getComponent().getClassName());
        assertEquals("6222020000000000000", ((Map<?, ?>) list.getSerializableExtra("map")).get("accountNumber"));
    }

    @Test
    public void anAnswerBrokenOffHalfwayEndsTheWait() throws Exception {
        logIn(2);
        NewMainAty aty = openMine();
        // The answers to the tab's own startup requests are awaited first, so none of them reaches
        // the socket set up below.
        awaitAnswers();
        ((OkHttpClient) ReflectionHelpers.getStaticField(HttpUtil.class, "mOkHttpClient")).connectionPool().evictAll();
        // Port 0 picks a free loopback port, and a backlog of 1 covers the single request
        // expected.
        try (ServerSocket peer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("http.proxyPort", String.valueOf(peer.getLocalPort())); // the next connection goes to peer
            new Thread(() -> {
                try (Socket s = peer.accept()) {
                    InputStream in = s.getInputStream();
                    String request = "";
                    // Reads one character at a time until the header block has ended and the text
                    // so far ends with the closing brace of the JSON body.
                    while (!request.contains("\r\n\r\n") || !request.endsWith("}")) {
                        request += (char) in.read();
                    }
                    OutputStream out = s.getOutputStream();
                    // Content-Length promises 100 bytes, but only the 10 bytes of {"success" are
                    // sent before the socket closes, so the client sees an answer broken off
                    // halfway.
                    out.write("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: 100\r\n\r\n{\"success\"".getBytes(StandardCharsets.UTF_8));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }).start();
            ((GridView) aty.findViewById(R.id.me_gradview)).performItemClick(null, 3, 3);
            Dialog wait = ShadowDialog.getLatestDialog();
            assertTrue(wait.isShowing());
            awaitAnswers();
            // The failed answer must still dismiss the wait dialog shown for the request.
            assertFalse(wait.isShowing());
        } finally {
            // Points the proxy port back at the test server so that later requests reach it again.
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
    }

}
