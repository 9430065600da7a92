/*
 * Exercises LuckDrawServiceV4 against the business server that SdkTestBase starts, and checks its
 * effects through the bridge calls recorded in calls and the values kept in DataCenter. Each test
 * starts the SDK first. All but the first also fetch the lucky-draw config and wait for it before
 * scoring or drawing. Chances are handled as expiry timestamps in milliseconds, stored
 * comma-separated, which is why draws parse them back to long.
 */
package com.valrera.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.XSBusiSdk;
import com.valrera.android.xsbusi.bridge.android.LuckDrawCallback;
import com.valrera.android.xsbusi.database.DataCenter;
import com.valrera.android.xsbusi.service.GameDataService;
import com.valrera.android.xsbusi.service.InitConfigService;
import com.valrera.android.xsbusi.service.LuckDrawServiceV4;
import com.valrera.android.xsbusi.service.WithdrawServiceV7;

import org.junit.Test;

public class LuckDrawJobsTest extends SdkTestBase {

    /**
     * Overrides nothing, because draw results are read from the recorded lucky_result bridge calls
     * rather than from this callback.
     */
    private final LuckDrawCallback callback = new LuckDrawCallback() {};
    private LuckDrawServiceV4 service;

    /**
     * Shared setup for the scoring and drawing tests: it starts with mediation 1, requests the
     * config and blocks until getLuckDrawConfig stops returning null.
     */
    private void startWithConfig() throws Exception {
        start(1);
        service = ServiceManager.getService(LuckDrawServiceV4.class);
        service.getLuckDrawConfigs();
        waitFor(() -> service.getLuckDrawConfig() != null);
    }

    private long count(String prefix) {
        return calls.stream().filter(c -> c.startsWith(prefix)).count();
    }

    /** Grants a chance, a millisecond apart from the last, since a chance is its expiry time. */
    private void score(int points) throws InterruptedException {
        Thread.sleep(2);
        service.onScore(points);
    }

    @Test
    public void configIsSentOnceItLands() throws Exception {
        start(1);
        service = ServiceManager.getService(LuckDrawServiceV4.class);
        assertNull(service.getLuckDrawConfig());
        service.getLuckDrawConfigs();
        waitFor(() -> count("luckydraw_config") == 1);
        assertEquals(3, service.getLuckDrawConfig().size());
        assertTrue(calls.contains("luckydraw_config " + JSON.toJSONString(service.getLuckDrawConfig())));
        // Checked without waiting: once the config is held, a second request sends it to the
        // bridge again straight away.
        service.getLuckDrawConfigs();
        assertEquals(2, count("luckydraw_config"));
    }

    @Test
    public void scoreGrantsOneChancePerCallOnTheRulesThresholds() throws Exception {
        // Worked numbers: the score starts at 150 with the next draw at 100. Adding 60 gives 210
        // and one chance, and moves the next draw to 200. 210 already passes 200, yet only the
        // next call grants that chance, as a call grants at most one. With the next draw at 400,
        // the third call grants none.
        startWithConfig();
        assertEquals(150, service.getScore(true));
        assertEquals(100, service.getNextDrawScore(true));
        score(60);
        assertEquals(1, service.getLocalChanceArray().length);
        assertEquals(200, service.getNextDrawScore(true));
        score(0);
        assertEquals(2, service.getLocalChanceArray().length);
        assertEquals(400, service.getNextDrawScore(true));
        score(0);
        assertEquals(2, service.getLuckyData().split(",").length);
        assertEquals(210, service.getScore(true));
        assertEquals(100, service.getScore(false));
        assertEquals(3, count("lucky_withdrawal_score"));
        // The service reads this rules list when called, so editing the second rule's times in
        // place changes the next threshold, here to none, reported as Integer.MAX_VALUE.
        ServiceManager.getService(InitConfigService.class).getLuckyDrawRules().get(1).times = new int[]{4, -1};
        assertEquals(Integer.MAX_VALUE, service.getNextDrawScore(true));
    }

    @Test
    public void expiredChancesAreDroppedAndCounted() throws Exception {
        startWithConfig();
        long future = System.currentTimeMillis() + 60000;
        // 1000 and 2000 are long-past timestamps, so reading the chances drops both, keeps only
        // the future one and adds 2 to EXPIRED_CHANCE_COUNT.
        DataCenter.putString("lucky_draw_chance", future + ",1000,2000");
        assertEquals("" + future, service.getLuckyData());
        assertEquals(2, DataCenter.getInt("EXPIRED_CHANCE_COUNT", 0));
    }

    @Test
    public void drawsConsumeChancesAndApplyEachRewardType() throws Exception {
        startWithConfig();
        score(60);
        score(0);
        score(200);
        String[] chances = service.getLocalChanceArray();
        // The same chance is requested twice before any reply, and the test expects a single
        // result for it.
        service.luckDraw(Long.parseLong(chances[2]), callback);
        service.luckDraw(Long.parseLong(chances[2]), callback);
        waitFor(() -> count("lucky_result") == 1);
        assertTrue(calls.contains("refresh_account 0.3"));
        assertEquals("0.3", XSBusiSdk.getUserAmount());
        assertEquals(2, service.getLocalChanceArray().length);
        service.luckDraw(Long.parseLong(chances[1]), callback);
        waitFor(() -> count("lucky_result") == 2);
        assertTrue(calls.contains("withdraw_redot {\"isShow\":true}"));
        service.luckDraw(Long.parseLong(chances[0]), callback);
        waitFor(() -> count("lucky_result") == 3);
        assertTrue(WithdrawServiceV7.isExpired);
        assertNull(service.getLocalChanceArray());
        assertEquals(3, DataCenter.getInt("luck_draw_count", 0));
        assertTrue(calls.get(calls.size() - 1).startsWith("lucky_result {\"code\":0,"));
    }

    @Test
    public void drawWithNoReplyKeepsTheChance() throws Exception {
        startWithConfig();
        score(60);
        // With the server stopped, the draw reports code -1, the chance stays and luck_draw_count
        // is not raised.
        server.stop();
        service.luckDraw(Long.parseLong(service.getLuckyData()), callback);
        waitFor(() -> count("lucky_result") == 1);
        assertTrue(calls.get(calls.size() - 1).startsWith("lucky_result {\"code\":-1,"));
        assertEquals(1, service.getLocalChanceArray().length);
        assertEquals(0, DataCenter.getInt("luck_draw_count", 0));
    }

    @Test
    public void withdrawListPrunesExpiredAndWarningSkipsBalanceRewards() throws Exception {
        startWithConfig();
        long future = System.currentTimeMillis() + 60000;
        // Reward 3 expired at timestamp 1000, so listing the rewards drops it from both the
        // returned list and the stored string.
        DataCenter.putString("lucky_draw_rewards", "[{\"rewardId\":1,\"rewardType\":1,\"rewardValue\":\"0.5\",\"expireTimeStamp\":" + future
                + "},{\"rewardId\":2,\"rewardType\":2,\"rewardValue\":\"3\",\"expireTimeStamp\":" + future
                + "},{\"rewardId\":3,\"rewardType\":2,\"rewardValue\":\"1\",\"expireTimeStamp\":1000}]");
        String list = service.getLuckyWithdrawList();
        assertTrue(list.contains("\"rewardId\":2") && !list.contains("\"rewardId\":3"));
        assertFalse(DataCenter.getString("lucky_draw_rewards", "").contains("\"rewardId\":3"));
        assertFalse(service.isWarning());
        // Only the stored user amount changes between the two checks, so raising it to 2.5 is what
        // turns the warning on.
        DataCenter.putString(GameDataService.KEY_USER_AMOUNT, "2.5");
        assertTrue(service.isWarning());
    }
}
