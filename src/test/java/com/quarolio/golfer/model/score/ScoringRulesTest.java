/*
 * Plain scoring tests with no screens: ScoringModel builds one hole's HoleScoreBean from recorded
 * actions, and CalculateScoreModel totals the finished holes stored in the ScoringManager
 * singleton. setUp empties that store and caches a user with id "7", which later shows up as the
 * golfer id. hole() saves one prepared bean per hole id, and a CalculateScoreModel reflects the
 * holes stored when it is created or calculated, as the empty model and the one-hole model in the
 * last test show.
 */
package com.quarolio.golfer.model.score;

import com.google.gson.Gson;
import com.quarolio.golfer.bean.UserBean;
import com.quarolio.golfer.bean.score.CourseDetailHoleBean;
import com.quarolio.golfer.bean.score.HoleScoreBean;
import com.quarolio.golfer.bean.score.MatchAchievementDataBean;
import com.quarolio.golfer.manager.ScoringManager;
import com.quarolio.golfer.manager.UserInfoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * 记分规则：一洞的杆数/推杆/罚杆（ScoringModel），一轮的总杆、上果岭率、救球率、小鸟老鹰、最远开球（CalculateScoreModel）
 */
@RunWith(RobolectricTestRunner.class)
public class ScoringRulesTest {

    @Before
    public void setUp() {
        // The store is a singleton, so holes from other tests would otherwise count.
        ScoringManager.getInstance().clearFinishedHoleScoringMap();
        UserBean me = new UserBean();
        me.setId("7");
        UserInfoManager.getInstance().cacheCurrentUser(me);
    }

    @Test
    public void holeGrossIsStrokesPlusPuttsPlusPenalties() {
        // A par-4 hole read from JSON.
        CourseDetailHoleBean hole = new Gson().fromJson("{\"id\":\"101\",\"par\":\"4\"}", CourseDetailHoleBean.class);
        ScoringModel model = new ScoringModel(hole, "A-F-1", null);
        model.actionAddRod();
        model.actionOB();
        model.actionAddRod();
        model.actionFallIntoWater();
        model.actionLoss();
        model.actionOthers();
        model.actionBunker(); // 只记沙坑次数，不加杆
        model.actionPushRod(); // 第一推：记下上果岭用的杆数（含罚杆）
        model.actionPushRod();
        model.actionAddRodOnly(); // 推杆后再加一杆
        HoleScoreBean h = model.getHoleScoreBean();
        // Strokes 3 come from two actionAddRod and one actionAddRodOnly; putts 2; penalties 4 from
        // OB, water, lost and other; gross 3 + 2 + 4 = 9.
        assertEquals("3 2 4 9", h.getScore() + " " + h.getPutter() + " " + h.getPenalty() + " " + h.getGross());
        assertEquals("1 1 1 1 1 1", h.getOB() + " " + h.getWaterHazard() + " " + h.getLostBall() + " " + h.getOther()
                + " " + h.getBunker() + " " + h.getAddRodNum());
        // Recorded at the first putt: 2 strokes plus 4 penalties = 6.
        assertEquals("6", h.getOnRateScore());
        // Holing out saves the bean to the manager under the hole id.
        model.actionWentIntoHole("101");
        assertEquals("9", ScoringManager.getInstance().getFinishedHoleScoreList("101").get(0).getGross());
        assertEquals(1, ScoringManager.getInstance().getFinishedHoleCounts());
    }

    @Test
    public void roundStatisticsFollowTheGreenInRegulationRules() {
        // 标准杆, 上果岭杆数, 推杆, 总杆, 各杆距离
        hole("101", "4", "2", "2", "4", "230", "120"); // 标准上果岭，par
        hole("102", "4", "3", "1", "4");               // 未标准上果岭，救球成功
        hole("103", "3", "1", "0", "1", "260");        // 一杆进洞：算上果岭，计老鹰和一杆进洞；par 3 不算开球
        hole("104", "5", "4", "2", "6", "250", "200"); // 未上果岭，柏忌：不算救球
        hole("105", "4", "4", "0", "4");               // 切进洞保 par：救球
        hole("106", "5", "3", "1", "4");               // 标准上果岭，小鸟
        CalculateScoreModel model = new CalculateScoreModel();
        model.calculate();
        // Gross 4+4+1+6+4+4 = 23 over 6 holes; greens in regulation (reached within par minus 2)
        // are 101, 103 and 106, so 3/6 = 50%; of the other three, 102 and 105 make par and 104
        // does not, so saves are 2/3 = 67%.
        assertArrayEquals(new String[]{"23", "6", "50%", "67%", "0"}, model.getScoreList());
        MatchAchievementDataBean bean = model.getMatchAchievementDataBean("01:02:03", "1", "3");
        assertEquals("0.5 0.666667", bean.getOnRate() + " " + bean.getSavesRate());
        // Hole 106 is 4 on a par 5, a birdie; hole 103 is 1 on a par 3, both an eagle and a hole
        // in one.
        assertEquals("1 1 0 1", bean.getBirdie() + " " + bean.getEagle() + " " + bean.getDoubleEagle() + " " + bean.getHoleInOne());
        // Longest first shot counts only non-par-3 holes, max(230, 250) = 250; best club is the
        // longest distance of all, 260 from hole 103.
        assertEquals("250 260", bean.getMaxFirst() + " " + bean.getBestClub());
        // Golfer id comes from the user cached in setUp, course id from the second argument, total
        // gross from the sum above.
        assertEquals("7 1 23", bean.getGolferId() + " " + bean.getCourseId() + " " + bean.getTotalGross());
        assertEquals(6, bean.getScore_hole().size());
        assertEquals("101", bean.getScore_hole().get(0).getHoleId());
    }

    @Test
    public void ratesAreZeroWhenThereIsNothingToDivideBy() {
        CalculateScoreModel empty = new CalculateScoreModel();
        empty.calculate();
        // With no holes every figure is zero, with no division by zero.
        assertArrayEquals(new String[]{"0", "0", "0%", "0%", "0"}, empty.getScoreList());
        hole("101", "4", "2", "2", "4"); // 洞洞标准上果岭：救球率的分母为 0
        CalculateScoreModel allOn = new CalculateScoreModel();
        allOn.calculate();
        // One hole on in regulation gives 1/1 = 100%; the save rate has no qualifying holes and
        // shows 0%.
        assertEquals("100% 0%", allOn.getScoreList()[2] + " " + allOn.getScoreList()[3]);
    }

    private static void hole(String id, String par, String onRate, String putts, String gross, String... clubs) {
        HoleScoreBean h = new HoleScoreBean("A-" + id, "A-" + id, par);
        h.setHoleId(id);
        h.setOnRateScore(onRate);
        h.setPutter(putts);
        h.setGross(gross);
        // Distances are given as varargs strings, one per shot, in shot order.
        h.setClubScore(Arrays.asList(clubs));
        ScoringManager.getInstance().saveFinishedHoleScoreList(id, Collections.singletonList(h));
    }
}
