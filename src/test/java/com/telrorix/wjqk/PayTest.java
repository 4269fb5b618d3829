/*
 * Runs the SDK's pay flow from the game activity against the test server and the billing stub, and
 * checks what each path leaves behind. Each test logs in, either as a guest or as a guest then
 * marked official on the server. It then calls pay with an order id and an item, and waits for an
 * OnPay message, a started screen or a toast. Finally it reads the server's transactions and
 * channel orders by that order id. Tests that pay twice reset lastMethodCallTime to 0 before the
 * second pay, because two pays close together leave only one transaction, as
 * aSecondPayWithinFourSecondsSendsNothing shows.
 */
package com.telrorix.wjqk;

import android.widget.EditText;

import com.android.billingclient.api.BillingClient;
import com.example.indofunsdk.R;
import com.example.indofunsdk.base.INDOPlatformService;
import com.example.indofunsdk.config.SdkTools;
import com.example.indofunsdk.ui.SdkBindAccActivity;
import com.example.indofunsdk.ui.SdkSelectPaay;
import com.example.indofunsdk.ui.SdkWebviewActivity;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PayTest extends AppTestBase {

    private void pay(String orderId, String itemId) throws Exception {
        // The ids are pasted into the JSON unescaped, so they must not contain quotes. The price
        // sent is 0, yet later asserts expect 0.99, so the charged price does not come from this
        // field.
        game.Pay("{\"itemId\":\"" + itemId + "\",\"cpOrderId\":\"" + orderId + "\",\"price\":\"0\",\"itemName\":\"\","
                + "\"itemDes\":\"gems\",\"roleId\":\"r1\",\"roleName\":\"Hero\",\"coinName\":\"gem\",\"remainCoin\":\"10\","
                + "\"serverId\":\"1\",\"serverName\":\"S1\",\"roleLevel\":\"12\",\"vip\":\"1\",\"legionName\":\"none\"}");
    }

    /** A logged-in user with an official account (not a guest). */
    private void officialLogin() {
        guestLogin();
        // This changes only the server's stored user after the login has finished, so only the
        // replies to later requests treat the account as official.
        server.users.get(INDOPlatformService.loginResult.getData().getUser_id()).put("is_playnow", 0);
    }

    private Map<String, Object> channelOrder(String appOrderId) {
        // Iterating holds the map's lock, so the loop does not race with writers that lock the
        // same map.
        synchronized (server.channelOrders) {
            for (Map<String, Object> order : server.channelOrders.values()) {
                if (appOrderId.equals(order.get("app_order_id"))) {
                    return order;
                }
            }
        }
        // Gives null until the server has an order for this id.
        return null;
    }

    @Test
    public void unpaidGooglePlayGivesPayFailAndCancelsTheOrder() throws Exception {
        officialLogin();
        pay("o-unpaid", "gem_60");
        awaitMessage("OnPayFail");
        // The transaction status changes after OnPayFail has arrived, so the test polls for it
        // instead of asserting at once.
        waitUntil(() -> "4".equals(server.transactions.get("o-unpaid").get("status")));
        assertEquals("com.telrorix.wjqk.gem60", server.transactions.get("o-unpaid").get("product_id"));
        Map<String, Object> order = channelOrder("o-unpaid");
        assertEquals("0.99", order.get("price"));
        assertEquals("60 Gems", order.get("product_name"));
        assertEquals("http://channel-order.example/notify/wjqk", order.get("notify_url"));
        // The channel order's sdk_order_id is what links it to the game's transaction, through
        // extra_param.
        assertEquals(order.get("sdk_order_id"), server.transactions.get("o-unpaid").get("extra_param"));
        waitUntil(() -> List.of("0", "2").equals(channelOrder("o-unpaid").get("history")));
    }

    @Test
    public void paidGooglePlayGivesPaySuccessAndClearsTheCachedPurchase() throws Exception {
        // The billing stub reads this flag when the billing flow launches, so it has to be set
        // before pay.
        BillingClient.setPaidForTest(true);
        officialLogin();
        pay("o-paid", "gem_60");
        awaitMessage("OnPaySuccess");
        assertEquals("1", server.transactions.get("o-paid").get("status"));
        assertEquals("0.99", server.transactions.get("o-paid").get("amount"));
        assertEquals("USD", server.transactions.get("o-paid").get("currency"));
        // After a paid purchase, the SDK's stored purchase list must be empty.
        assertTrue(SdkTools.arrayDataFile(game).isEmpty());
        waitUntil(() -> List.of("0", "1").equals(channelOrder("o-paid").get("history")));

        // Play sells gem_60 again only because the first purchase was consumed.
        setField(INDOPlatformService.class, null, "lastMethodCallTime", 0L);
        // The stub answers ITEM_ALREADY_OWNED while a gem_60 purchase is still unconsumed, so this
        // second success shows that the first purchase was consumed.
        pay("o-paid-again", "gem_60");
        awaitMessage("OnPaySuccess");
        assertEquals("1", server.transactions.get("o-paid-again").get("status"));
    }

    @Test
    public void aGuestBindsAnAccountAndTheNextPayReachesTheOrder() throws Exception {
        guestLogin();
        pay("o-guest", "gem_60");
        // A guest's pay opens the bind screen instead of creating an order.
        SdkBindAccActivity bind = started(SdkBindAccActivity.class);
        ((EditText) bind.findViewById(R.id.link_input_email)).setText("bound1");
        ((EditText) bind.findViewById(R.id.link_input_password)).setText("pw-b");
        bind.findViewById(R.id.link_button).performClick();
        waitUntil(bind::isFinishing);
        // The guest's pay never reached the server as a transaction.
        assertFalse(server.transactions.containsKey("o-guest"));

        setField(INDOPlatformService.class, null, "lastMethodCallTime", 0L);
        pay("o-bound", "gem_60");
        // The bound account's pay now creates a transaction. The purchase itself then fails at
        // billing.
        awaitMessage("OnPayFail");
        assertTrue(server.transactions.containsKey("o-bound"));
    }

    @Test
    public void feedbackTypeOneOpensTheWebScreenAndAnotherThePayChoice() throws Exception {
        officialLogin();
        // Which screen opens depends on the server's reply for the item. The test relies on
        // gem_300 and gem_980 getting different replies.
        pay("o-web", "gem_300");
        SdkWebviewActivity web = started(SdkWebviewActivity.class);
        assertEquals("http://sdk-api.example/pay/web", web.getIntent().getStringExtra("url"));

        setField(INDOPlatformService.class, null, "lastMethodCallTime", 0L);
        pay("o-choice", "gem_980");
        SdkSelectPaay choice = started(SdkSelectPaay.class);
        assertEquals("com.telrorix.wjqk.gem980", choice.getIntent().getStringExtra("product_id"));
        // The Google button leads into the billing flow, which ends like the unpaid case, with
        // status "4".
        choice.findViewById(R.id.paay_google_btn).performClick();
        awaitMessage("OnPayFail");
        waitUntil(() -> "4".equals(server.transactions.get("o-choice").get("status")));
    }

    @Test
    public void aFailedProfileOrOrderRequestGivesPayFail() throws Exception {
        officialLogin();
        // Without products the server fails the order request (HTTP 500).
        JsonElement products = server.settings.remove("products");
        try {
            pay("o-no-order", "gem_60");
            awaitMessage("OnPayFail");
        } finally {
            server.settings.add("products", products);
        }

        // The platform API cannot be reached: the profile request fails.
        setField(INDOPlatformService.class, null, "lastMethodCallTime", 0L);
        // Routing HTTPS through port 1 makes every request fail to connect, until useAsProxy
        // points the proxy back at the test server.
        System.setProperty("https.proxyPort", "1");
        try {
            pay("o-no-profile", "gem_60");
            awaitMessage("OnPayFail");
        } finally {
            server.useAsProxy();
        }
        // The failure happens before any order request, so no transaction exists.
        assertFalse(server.transactions.containsKey("o-no-profile"));
    }

    @Test
    public void aSecondPayWithinFourSecondsSendsNothing() throws Exception {
        officialLogin();
        pay("o-first", "gem_60");
        // Sent straight after the first, with lastMethodCallTime left as the first pay set it.
        pay("o-second", "gem_60");
        awaitMessage("OnPayFail");
        waitUntil(() -> game.getString(R.string.pybinmenting).equals(ShadowToast.getTextOfLatestToast()));
        // Both order events run at once: whichever reply comes first is paid, the other refused.
        assertTrue(server.transactions.containsKey("o-first") != server.transactions.containsKey("o-second"));
    }

    @Test
    public void payWithoutLoginStartsALogin() throws Exception {
        // No login happened before this pay, so the SDK shows a toast and starts a login instead
        // of paying.
        pay("o-nologin", "gem_60");
        assertEquals("please login first!", ShadowToast.getTextOfLatestToast());
        awaitMessage("OnLoginSuccess");
        assertFalse(server.transactions.containsKey("o-nologin"));
    }
}
