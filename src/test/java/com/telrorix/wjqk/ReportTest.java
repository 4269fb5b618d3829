/*
 * Checks what the SDK sends when the game reports role events through SubmitExtraData, and what it
 * reports at start-up and at login. role() builds the role JSON, which is submitted with one of
 * GameMainActivity's event codes. storedRole then looks it up in the server's role list for the
 * logged-in user. The review test counts launches on the ReviewManagerFactory stub. The last test
 * waits for the Adjust stub's adid to match the server's device record, then reads the events the
 * stub tracked.
 */
package com.telrorix.wjqk;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.example.indofunsdk.base.INDOPlatformService;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.soul.sdk.utils.IxnoRaSharedUtils;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ReportTest extends AppTestBase {

    private static String role(String id, int level, int vip) {
        // Level, server id and vip go in as JSON numbers, while the server stores them as strings
        // such as "12" and "7".
        return "{\"roleID\":\"" + id + "\",\"roleName\":\"Hero " + id + "\",\"roleLevel\":" + level + ",\"serverID\":7,"
                + "\"serverName\":\"S7\",\"createRoleTime\":1700000000,\"vip\":" + vip + "}";
    }

    private Map<String, Object> storedRole(String roleId) {
        // The role list is keyed by the logged-in user's id, so this needs a login first.
        List<Map<String, Object>> list = server.roles.get(INDOPlatformService.loginResult.getData().getUser_id());
        if (list != null) {
            synchronized (list) {
                for (Map<String, Object> role : list) {
                    if (roleId.equals(role.get("role_id"))) {
                        return role;
                    }
                }
            }
        }
        return null;
    }

    @Test
    public void enterGameAndCreateRoleReachTheServerWithTheRolesValues() throws Exception {
        guestLogin();
        game.SubmitExtraData(role("r-enter", 12, 1), GameMainActivity.em_login_success);
        game.SubmitExtraData(role("r-new", 1, 0), GameMainActivity.em_create_role);
        // Both roles are awaited before any assert, because the two submissions may reach the
        // server in either order.
        waitUntil(() -> storedRole("r-enter") != null && storedRole("r-new") != null);
        assertEquals("Hero r-enter", storedRole("r-enter").get("role_name"));
        assertEquals("12", storedRole("r-enter").get("level"));
        assertEquals("7", storedRole("r-new").get("server_id"));
        assertEquals("S7", storedRole("r-new").get("server_name"));
    }

    @Test
    public void vipThreeLaunchesTheReviewOnce() throws Exception {
        // launchCount is static and other tests may raise it, so the test compares against the
        // value read here.
        int launches = ReviewManagerFactory.launchCount;
        game.SubmitExtraData(role("r-vip", 30, 3), GameMainActivity.em_vip_change);
        // A second vip-3 report must not launch the review again.
        game.SubmitExtraData(role("r-vip", 31, 3), GameMainActivity.em_vip_change);
        assertEquals(launches + 1, ReviewManagerFactory.launchCount);
        assertEquals(3, IxnoRaSharedUtils.getReviewTime(game));
    }

    @Test
    public void vipThreeBeforeTheReviewInfoArrivesStillReportsTheRole() throws Exception {
        guestLogin();
        // Clearing reviewInfo makes the vip-3 path run without it.
        setField(INDOPlatformService.class, null, "reviewInfo", null);
        game.SubmitExtraData(role("r-vip-enter", 30, 3), GameMainActivity.em_login_success);
        waitUntil(() -> storedRole("r-vip-enter") != null);
    }

    @Test
    public void dataThatIsNotJsonOrLacksAKeyOrIsNotSubmittedSendsNothing() throws Exception {
        guestLogin();
        game.SubmitExtraData("roleID=r-bad", GameMainActivity.em_login_success);
        game.SubmitExtraData("{\"roleID\":\"r-short\",\"roleName\":\"x\"}", GameMainActivity.em_create_role);
        game.SubmitExtraData(role("r-level", 11, 0), GameMainActivity.em_role_uplevel);
        // r-ok is a valid role used as a marker: the three null checks below run only once it has
        // been stored.
        game.SubmitExtraData(role("r-ok", 2, 0), GameMainActivity.em_create_role);
        waitUntil(() -> storedRole("r-ok") != null);
        assertNull(storedRole("r-bad"));
        assertNull(storedRole("r-short"));
        assertNull(storedRole("r-level"));
    }

    @Test
    public void startUpUploadsThePushTokenAndAttributionAndLoginEventsAreReported() {
        // Waits until the adid exists and the server's device record holds both the push token and
        // that adid as mmp_id.
        waitUntil(() -> Adjust.getAdid() != null && device().get("fcm_token") != null
                && Adjust.getAdid().equals(device().get("mmp_id")));
        assertTrue(((String) device().get("fcm_token")).length() > 0);
        assertTrue(INDOPlatformService.google_adid.length() > 0);

        int events = server.events.size();
        guestLogin();
        // The subList keeps only the events recorded after this login.
        waitUntil(() -> server.events.subList(events, server.events.size()).contains("login_complete"));
        assertTrue(server.events.subList(events, server.events.size()).contains("login_start"));
        boolean tracked = false;
        synchronized (Adjust.trackedEvents) {
            for (AdjustEvent event : Adjust.trackedEvents) {
                // The |= makes the loop check every tracked event for this token, not just the
                // last one.
                tracked |= "c9s7yf".equals(event.getEventToken());
            }
        }
        assertTrue(tracked);
    }

    private Map<String, Object> device() {
        synchronized (server.devices) {
            for (Map<String, Object> device : server.devices.values()) {
                if (INDOPlatformService.initResult.getData().getDevice_id().equals(device.get("device_id"))) {
                    return device;
                }
            }
        }
        // A missing device fails the test here instead of giving null.
        throw new AssertionError("device not registered");
    }
}
