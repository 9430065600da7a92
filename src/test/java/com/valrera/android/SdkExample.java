/*
 * Walks the game's path through the SDK once and prints each result, asserting only through
 * waitFor. It covers the ad formats under the chosen mediation, then the lucky-draw config, two
 * scores, one draw per chance and the withdraw list.
 */
package com.valrera.android;

import com.alibaba.fastjson.JSON;
import com.valrera.android.sdk.bean.AdData;
import com.valrera.android.sdk.mediation.IAdVideoService;
import com.valrera.android.sdk.mediation.MediationManger;
import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.bridge.android.LuckDrawCallback;
import com.valrera.android.xsbusi.service.LuckDrawServiceV4;

import org.junit.Test;

/**
 * The game's part: mvn test -Dtest=SdkExample (-Dmediation=0 for TopOn) starts the business server
 * stand-in, inits the SDK with a bridge that prints each callback and runs each job once.
 */
public class SdkExample extends SdkTestBase {

    /**
     * Still records, so the waits on calls keep working, and also prints each bridge call as it
     * arrives.
     */
    @Override
    protected void record(String bridgeCall) {
        super.record(bridgeCall);
        System.out.println("  bridge: " + bridgeCall);
    }

    /**
     * Clears adCalls after printing, so each line shows only the listener calls made since the
     * previous print.
     */
    private void print(String job, Object result) {
        System.out.println(job + ": " + result + ", listener: " + adCalls);
        adCalls.clear();
    }

    private long results() {
        return calls.stream().filter(call -> call.startsWith("lucky_result")).count();
    }

    @Test
    public void runEachJob() throws Exception {
        // Integer.getInteger gives null when -Dmediation is not set, and that null is passed on to
        // the business server unchanged.
        start(Integer.getInteger("mediation"));
        print("start, mediation", MediationManger.getMediationSupport());
        MediationManger.showSplashAd(activity, container, splashListener);
        waitFor(() -> adCalls.contains("dismiss"));
        print("splash", "");
        MediationManger.adPreLoad(activity);
        // Runs the load answers that the ad SDK classes post on the main looper.
        idle();
        print("preload", "");
        AdData data = new AdData();
        MediationManger.getInterInstance().show(activity, data, adListener);
        print("interstitial", JSON.toJSONString(data));
        for (IAdVideoService video : new IAdVideoService[]{MediationManger.getReward1Instance(),
                MediationManger.getReward2Instance(), MediationManger.getFullInstance()}) {
            video.show(activity, new AdData(), adListener);
            print(video.getClass().getSimpleName(), "");
        }
        print("routing", MediationManger.getInterInstance().getClass().getSimpleName());
        print("user flag", MediationManger.getUserFlag());

        LuckDrawServiceV4 luckDraw = ServiceManager.getService(LuckDrawServiceV4.class);
        luckDraw.getLuckDrawConfigs();
        waitFor(() -> luckDraw.getLuckDrawConfig() != null);
        print("lucky-draw config", JSON.toJSONString(luckDraw.getLuckDrawConfig()));
        luckDraw.onScore(60);
        // Two scores in the same millisecond would give chances with the same expiry timestamp, so
        // the calls are spaced out.
        Thread.sleep(2);
        luckDraw.onScore(0);
        print("score " + luckDraw.getScore(true) + ", next draw at " + luckDraw.getNextDrawScore(true)
                + ", chances", luckDraw.getLuckyData());
        // Draws one at a time: each waits until a new lucky_result arrives before the next starts,
        // since the reply comes back asynchronously.
        for (String chance : luckDraw.getLocalChanceArray()) {
            long before = results();
            luckDraw.luckDraw(Long.parseLong(chance), new LuckDrawCallback() {});
            waitFor(() -> results() > before);
            print("draw", calls.get(calls.size() - 1));
        }
        print("withdraw list " + luckDraw.getLuckyWithdrawList() + ", warning", luckDraw.isWarning());
    }
}
