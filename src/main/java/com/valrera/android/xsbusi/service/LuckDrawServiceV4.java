/*
 * Tracks a game score and turns score thresholds into lucky-draw chances that last ten minutes,
 * then runs draws against the server and applies what they award. onScore adds to the stored
 * score, and checkLuckyDrawChance compares it with the cumulative threshold from
 * getLuckyDrawMaxScoreValue, storing each new chance as its expiry time in a comma-separated
 * DataCenter string. luckDraw posts a request, and on success removes that chance, counts the
 * draw, applies the reward and reports a "lucky_result" to the bridge. Type 2 rewards are kept as
 * expiring entries in a lazily loaded list. Config getters return nothing until
 * onUpdateConfigSuccess clears the expired flag.
 */
package com.valrera.android.xsbusi.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.XSBusiSdk;
import com.valrera.android.xsbusi.bridge.BridgeHelper;
import com.valrera.android.xsbusi.bridge.android.LuckDrawCallback;
import com.valrera.android.xsbusi.database.DataCenter;
import com.valrera.android.xsbusi.gamemodule.LuckDrawResult;
import com.valrera.android.xsbusi.module.LuckDraw;
import com.valrera.android.xsbusi.module.LuckDrawConfig;
import com.valrera.android.xsbusi.module.LuckDrawReward;
import com.valrera.android.xsbusi.module.LuckyDrawRules;
import com.valrera.android.xsbusi.utils.BigDecimalUtil;
import com.valrera.android.xsbusi.utils.Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LuckDrawServiceV4 extends BaseService<LuckDrawConfig> {

    public static final String KEY_GAME_SCORE = "key_game_score";
    /**
     * Holds live chances newest first, each entry being the chance's expiry time in milliseconds,
     * which also serves as the chance id passed to luckDraw.
     */
    private static final String KEY_LUCKYDRAW_CHANCE = "lucky_draw_chance";//抽奖机会
    /**
     * Number of chances granted so far; the next grant uses this plus one as its index into the
     * cumulative thresholds.
     */
    private static final String KEY_LUCKYDRAW_GOTCOUNT = "lucky_draw_get_count";//拿到的抽奖机会计数
    private static final String KEY_LUCKYDRAW_CHANCE_SPLIT = ",";
    /**
     * Completed draws; each request sends this plus one as rewardCount.
     */
    private static final String KEY_LUCKY_COUNT = "luck_draw_count";//抽奖次数
    /**
     * Raised by one for each expired entry that getLocalChance drops, and each entry is dropped
     * from storage as it is counted.
     */
    private static final String KEY_EXPIRED_CHANCE_COUNT = "EXPIRED_CHANCE_COUNT";//过期的抽奖机会
    private static final String KEY_LUCKYDRAW_REWARD = "lucky_draw_rewards";//中奖信息
    /**
     * Cache filled on the first getLuckDrawRewardList call and null before it; addLuckDrawReward
     * puts new rewards at the front.
     */
    private LinkedList<LuckDrawReward> luckDrawRewards;

    /**
     * Id of the chance whose request is in flight, or -1; each request callback resets it. Only a
     * repeat of the same id is blocked, so a different id is sent even while one is pending.
     */
    private long doingDrawId = -1L;//正在抽奖的ID

    /**
     * Set when getLuckDrawConfigs finds no config, so the rewards are sent once the refresh
     * succeeds.
     */
    private boolean isGetConfig;

    public void getLuckDrawConfigs() {
        // When the config is expired (none has loaded yet), a refresh is started and the flag
        // makes onUpdateConfigSuccess send the config once it lands.
        if (isExpired()) {
            isGetConfig = true;
            checkConfigUpdate();
            reportConfigError();
            return;
        }
        BridgeHelper.getBridge().XSSdkCallback("luckydraw_config", JSON.toJSONString(config.data.rewards));
    }

    /**
     * Starts true and is set false only in onUpdateConfigSuccess; nothing here sets it back to
     * true.
     */
    private boolean expired = true;

    @Override
    protected boolean isExpired() {
        return expired;
    }

    /**
     * Returns null while the config is expired, after starting a refresh.
     */
    public List<LuckDrawReward> getLuckDrawConfig() {
        if (isExpired()) {
            checkConfigUpdate();
            reportConfigError();
            return null;
        }
        return config.data.rewards;
    }

    public void luckDraw(long chance, LuckDrawCallback callback) {
        if (doingDrawId == chance) {
            return;
        }
        doingDrawId = chance;
        innerLuckDraw(chance, callback);
    }

    private void innerLuckDraw(final long chance, LuckDrawCallback callback) {
        Map<String, Object> payload = new HashMap<>();
        // rewardCount is the next draw number, e.g. after 2 completed draws it sends 3; types is
        // fixed at 4.
        payload.put("rewardCount", getLuckyDrawCount() + 1);
        payload.put("types", 4);
        postRequest("xigua/receive/v1", payload, new RequestHandler<LuckDraw>() {
            @Override
            public void onPostRequestSuccess(String requestAction, LuckDraw response, String msg) {
                // The guard is cleared first so the same chance can be tried again whatever the
                // outcome.
                doingDrawId = -1;
                // With no data the chance is kept and the draw count is not raised; the result
                // carries code -1 and reward id -1.
                if (response.data == null) {
                    BridgeHelper.getBridge().XSSdkCallback("lucky_result",
                        JSON.toJSONString(new LuckDrawResult(-1, "抽奖失败，请重试", -1)));
                } else {
                    // The chance is consumed and the count raised before the reward is applied, so
                    // the next request already sends the higher rewardCount.
                    onLuckyDrawConsume(chance);
                    addLuckyDrawCount();
                    // 中奖
                    // A type 3 reward marks the withdraw data stale so it is fetched again.
                    if (response.data.rewardType == 3) {
                        WithdrawServiceV7.isExpired = true;
                    }
                    onLuckyReward(response);
                    LuckDrawResult luckDrawResult = new LuckDrawResult(0, "恭喜中奖", response.data.rewardId);
                    luckDrawResult.rewardUpId = response.data.rewardUpId;
                    luckDrawResult.rewardType = response.data.rewardType;
                    luckDrawResult.rewardValue = response.data.rewardValue;
                    // Distance to the next chance, e.g. a next threshold of 400 and a stored score
                    // of 250 give 150.
                    luckDrawResult.diffSource = getNextDrawScore(true) - getScore(true);

                    BridgeHelper.getBridge().XSSdkCallback("lucky_result", JSON.toJSONString(luckDrawResult));
                }
            }

            @Override
            public void onPostRequestFail(String requestAction, int code, String msg) {
                doingDrawId = -1;
                BridgeHelper.getBridge().XSSdkCallback("lucky_result",
                    JSON.toJSONString(new LuckDrawResult(-1, msg, -1)));
            }

            @Override
            public void onPostRequestServerError(String requestAction, String errorCode, String msg) {
                doingDrawId = -1;
                BridgeHelper.getBridge().XSSdkCallback("lucky_result",
                    JSON.toJSONString(new LuckDrawResult(-1, msg, -1)));
            }
        });
    }

    /**
     * Read then write of the stored count, so two overlapping calls can both store the same value.
     */
    private void addLuckyDrawCount() {
        DataCenter.putInt(KEY_LUCKY_COUNT, getLuckyDrawCount() + 1);
    }

    private int getLuckyDrawCount() {
        return DataCenter.getInt(KEY_LUCKY_COUNT, 0);
    }

    /**
     * Type 1 credits the balance through GameDataService with 1003 and refreshes the account. Type
     * 2 is stored as a withdraw reward and a "withdraw_redot" update is sent. Other types change
     * nothing here.
     */
    private void onLuckyReward(LuckDraw response) {
        if (response.data.rewardType == 1) {
            // 增加余额
            ServiceManager.getService(GameDataService.class).onReward(1003,
                response.data.rewardValue, response.data.balance);
            XSBusiSdk.refreshAccount();
        } else if (response.data.rewardType == 2) {
            // 10 分钟后过期
            response.data.expireTimeStamp = ServiceManager.getService(TimeService.class).getCurrentTime() + 60 * 10 * 1000;
            addLuckDrawReward(response.data);
            HashMap<String, Object> map = new HashMap<>();
            map.put("isShow", ServiceManager.getService(WithdrawServiceV5.class).hasWithdraw());
            BridgeHelper.getBridge().XSSdkCallback("withdraw_redot", JSON.toJSONString(map));
        }
    }

    public String getLuckyWithdrawList() {
        return JSON.toJSONString(getLuckDrawRewardList());
    }

    /**
     * The first call parses stored JSON, keeps entries whose expiry is still ahead and rewrites
     * storage only if something was dropped. Later calls prune the cache in place. An entry whose
     * expiry equals the current time counts as expired on both paths. The live cache itself is
     * returned, so callers share it.
     */
    public List<LuckDrawReward> getLuckDrawRewardList() {
        boolean expired = false;
        if (luckDrawRewards == null) {
            luckDrawRewards = new LinkedList<>();
            // A parse or lookup exception is swallowed, leaving the cache with whatever was added
            // before it and storage unchanged.
            try {
                List<LuckDrawReward> list = JSON.parseArray(DataCenter.getString(KEY_LUCKYDRAW_REWARD, ""), LuckDrawReward.class);
                if (list != null && !list.isEmpty()) {
                    for (LuckDrawReward reward : list) {
                        if (ServiceManager.getService(TimeService.class).getCurrentTime() < reward.expireTimeStamp) {
                            luckDrawRewards.add(reward);
                        } else {
                            expired = true;
                        }
                    }
                }
                if (expired) {
                    //删除过期的
                    DataCenter.putString(KEY_LUCKYDRAW_REWARD, JSON.toJSONString(luckDrawRewards));
                }
            } catch (Exception e) {
            }
        } else {
            for (Iterator<LuckDrawReward> it = luckDrawRewards.iterator(); it.hasNext(); ) {
                LuckDrawReward reward = it.next();
                if (ServiceManager.getService(TimeService.class).getCurrentTime() >= reward.expireTimeStamp) {
                    it.remove();
                    expired = true;
                }
            }
            if (expired) {
                //删除过期的
                DataCenter.putString(KEY_LUCKYDRAW_REWARD, JSON.toJSONString(luckDrawRewards));
            }
        }
        return luckDrawRewards;
    }

    /**
     * Loading and pruning the list first makes sure the cache exists before the new reward is put
     * at the front and the whole list is saved.
     */
    private void addLuckDrawReward(LuckDrawReward reward) {
        getLuckDrawRewardList();
        luckDrawRewards.addFirst(reward);
        DataCenter.putString(KEY_LUCKYDRAW_REWARD, JSON.toJSONString(luckDrawRewards));
    }

    /**
     * At most one chance is granted per call even if the score passes several thresholds. E.g.
     * with the rule example below and one chance already granted, a score of 450 passes the
     * count-2 threshold of 200 and grants one chance; count 3 is checked on the next onScore.
     */
    private void checkLuckyDrawChance(int newScore) {
        int nextGotCount = getNextLuckyDrawGotCount();
        if (newScore >= getLuckyDrawMaxScoreValue(nextGotCount)) {
            addLuckyDrawChance();
            DataCenter.putInt(KEY_LUCKYDRAW_GOTCOUNT, nextGotCount);
        }
    }

    private int getNextLuckyDrawGotCount() {
        return DataCenter.getInt(KEY_LUCKYDRAW_GOTCOUNT, 0) + 1;
    }

    /**
     * getLocalChance runs first so expired entries are pruned before the new expiry time is put at
     * the front.
     */
    private void addLuckyDrawChance() {
        String newChance = "" + (ServiceManager.getService(TimeService.class).getCurrentTime() + 60 * 10 * 1000);
        String localChance = getLocalChance();
        if (TextUtils.isEmpty(localChance)) {
            DataCenter.putString(KEY_LUCKYDRAW_CHANCE, newChance);
        } else {
            DataCenter.putString(KEY_LUCKYDRAW_CHANCE, newChance + KEY_LUCKYDRAW_CHANCE_SPLIT + localChance);
        }
    }

    public String getLuckyData() {
        return getLocalChance();
    }

    /**
     * Reading also writes: entries whose expiry is not after now are counted in
     * KEY_EXPIRED_CHANCE_COUNT and removed. The key is rewritten with the survivors, or removed if
     * none are left, in which case null is returned. Synchronized on the service instance.
     */
    private synchronized String getLocalChance() {
        String localChance = DataCenter.getString(KEY_LUCKYDRAW_CHANCE, "");
        if (!TextUtils.isEmpty(localChance)) {
            StringBuilder chances = new StringBuilder();
            long currentTime = ServiceManager.getService(TimeService.class).getCurrentTime();
            for (String chance : localChance.split(KEY_LUCKYDRAW_CHANCE_SPLIT)) {
                if (currentTime < Utils.getLongValue(chance)) {
                    chances.append(chance).append(KEY_LUCKYDRAW_CHANCE_SPLIT);
                } else {
                    DataCenter.putInt(KEY_EXPIRED_CHANCE_COUNT, getExpiredChanceCount() + 1);
                }
            }
            if (chances.length() > 0) {
                chances.deleteCharAt(chances.length() - 1);
                DataCenter.putString(KEY_LUCKYDRAW_CHANCE, chances.toString());
                return chances.toString();
            } else {
                DataCenter.remove(KEY_LUCKYDRAW_CHANCE);
                return null;
            }
        } else {
            return null;
        }
    }

    private int getExpiredChanceCount() {
        return DataCenter.getInt(KEY_EXPIRED_CHANCE_COUNT, 0);
    }

    /**
     * Returns null, never an empty array, when no live chance remains.
     */
    public String[] getLocalChanceArray() {
        String localChance = getLocalChance();
        if (!TextUtils.isEmpty(localChance)) {
            return localChance.split(KEY_LUCKYDRAW_CHANCE_SPLIT);
        } else {
            return null;
        }
    }

    /**
     * Removes every entry equal to the chance's decimal string. If none remain, an empty string is
     * stored, which getLocalChance treats as no chances. Does nothing when there are no live
     * chances.
     */
    public void onLuckyDrawConsume(long chance) {

        String[] localChances = getLocalChanceArray();

        if (localChances != null && localChances.length > 0) {
            StringBuilder chances = new StringBuilder();
            for (String localChance : localChances) {
                if (!localChance.equals("" + chance)) {
                    chances.append(localChance).append(KEY_LUCKYDRAW_CHANCE_SPLIT);
                }
            }
            if (chances.length() > 0) {
                chances.deleteCharAt(chances.length() - 1);
            }
            DataCenter.putString(KEY_LUCKYDRAW_CHANCE, chances.toString());
        }
    }

    /**
     * The stored score starts from 150 when none is saved. Chances are checked only once a config
     * has loaded, and the score is saved regardless.
     */
    public void onScore(int count) {
        int score = getScore(true) + count;
        DataCenter.putInt(KEY_GAME_SCORE, score);
        BridgeHelper.getBridge().XSSdkCallback("lucky_withdrawal_score", "");
        if (config != null && config.data != null) {
            checkLuckyDrawChance(score);
        }
    }

    /**
     * The base handler runs first; then the getters start returning data and a waiting
     * getLuckDrawConfigs call gets the rewards exactly once.
     */
    @Override
    protected void onUpdateConfigSuccess() {
        super.onUpdateConfigSuccess();
        expired = false;
        if (isGetConfig) {
            isGetConfig = false;
            BridgeHelper.getBridge().XSSdkCallback("luckydraw_config", JSON.toJSONString(config.data.rewards));
        }
    }

    /**
     * With realScore false and live chances, returns the threshold of the oldest live chance,
     * index granted+1-live. E.g. 3 granted and 2 live gives index 2, which is 200 in the rule
     * example. Otherwise returns the stored score.
     */
    public int getScore(boolean realScore) {
        if (!realScore && getLocalChanceArray() != null) {
            int localChance = getLocalChanceArray().length;
            return getLuckyDrawMaxScoreValue(getNextLuckyDrawGotCount() - localChance);
        } else {
            return DataCenter.getInt(KEY_GAME_SCORE, 150);
        }
    }

    /**
     * With realScore true, returns the threshold of the next grant. With realScore false and live
     * chances, it matches getScore(false). Returns Integer.MAX_VALUE while no config is loaded.
     */
    public int getNextDrawScore(boolean realScore) {
        if (config != null && config.data != null) {
            if (!realScore && getLocalChanceArray() != null) {
                int localChance = getLocalChanceArray().length;
                return getLuckyDrawMaxScoreValue(getNextLuckyDrawGotCount() - localChance);
            } else {
                return getLuckyDrawMaxScoreValue(getNextLuckyDrawGotCount());
            }
        } else {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Score threshold for the count-th chance is cumulative: each draw index adds its rule's
     * startScore. With rules times [1,2] startScore 100 and [3,-1] startScore 200, count 1 gives
     * 100, 2 gives 200, 3 gives 400. A second times value of -1 means the rule has no upper end. A
     * count that no rule covers, or no rules, yields Integer.MAX_VALUE, so no chance is earned.
     */
    private int getLuckyDrawMaxScoreValue(int count) {
        List<LuckyDrawRules> rules = ServiceManager.getService(InitConfigService.class).getLuckyDrawRules();
        if (rules != null && !rules.isEmpty()) {
            // The sum runs across rules in list order, so the cumulative values assume rules
            // listed by ascending, non-overlapping times ranges, each rule having at least two
            // times entries.
            int maxScore = 0;
            for (LuckyDrawRules rule : rules) {
                int maxRule;
                int minRule = rule.times[0];
                if (rule.times[1] != -1) {
                    maxRule = rule.times[1];
                } else {
                    maxRule = Integer.MAX_VALUE;
                }
                // The loop stops at count, so a rule starting after count adds nothing.
                for (int i = minRule; i <= maxRule && i <= count; i++) {
                    maxScore += rule.startScore;
                    if (count == i) {
                        return maxScore;
                    }
                }
            }
        }
        return Integer.MAX_VALUE;
    }

    /**
     * True when any unexpired stored reward that is not type 1 is worth at most the configured
     * warning difference more than the user's amount. E.g. a reward of 5.0 and an amount of 4.2
     * give 0.8, which warns when the limit is 1. A value that is not numeric makes
     * Double.parseDouble throw.
     */
    public boolean isWarning() {

        List<LuckDrawReward> rewards = getLuckDrawRewardList();
        if (rewards != null && rewards.size() > 0) {
            for (int i = 0; i < rewards.size(); i++) {
                double diff = BigDecimalUtil.sub(Double.parseDouble(rewards.get(i).rewardValue), Double.parseDouble(XSBusiSdk.getUserAmount()));
                if (diff <= ServiceManager.getService(InitConfigService.class).getWarningDiffAmount() && rewards.get(i).rewardType != 1) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Action used to request the config loaded into config.
     */
    @Override
    protected String getRequestAction() {
        return "dtbsf/configs/v3";
    }
}
