/*
 * Checks two friend rules and one failure path: sort letters taken from the pinyin of the remark
 * name or nickname, repeated friend requests arriving as contact notifications, and accepting a
 * request the server has no record of. Each test starts from cleared local user info, so requests
 * and users from earlier tests do not carry over.
 */
package com.quarolio.golfer.activity.friend;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quarolio.golfer.Harness;
import com.quarolio.golfer.R;
import com.quarolio.golfer.activity.friend.conversation.SubConversationListActivity;
import com.quarolio.golfer.bean.GolferBean;
import com.quarolio.golfer.bean.UserBean;
import com.quarolio.golfer.manager.UserInfoManager;
import com.quarolio.golfer.rongcloud.RongCloudEvent;
import com.quarolio.golfer.utils.CharacterParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ContactNotificationMessage;

import static org.junit.Assert.assertEquals;

/**
 * 好友任务依赖的规则：排序字母（拼音首字母，备注名优先，其它归 #）、好友请求的状态
 */
@RunWith(RobolectricTestRunner.class)
public class FriendRulesTest {

    @Before
    public void setUp() {
        Harness.server();
        UserInfoManager.getInstance().clearUserInfo();
    }

    @Test
    public void sortingLettersComeFromPinyinOfRemarkOrNick() {
        // Pinyin comes back in lowercase, and a multi-character string joins its syllables with no
        // spaces, as in zhangsanfeng.
        CharacterParser parser = CharacterParser.getInstance();
        // GB2312 一级汉字按拼音排列：查表的首字、段首段尾与末字
        assertEquals("a ao ba zuo zhangsanfeng", parser.getSelling("啊") + " " + parser.getSelling("澳") + " "
                + parser.getSelling("芭") + " " + parser.getSelling("座") + " " + parser.getSelling("张三丰"));
        // Expected "A2L6T4Z3#1#5": 2 uses its remark 阿五 (A) over its nick 王五; 3 has an empty
        // remark, so its nick zoe gives Z; 4 Tom gives T; 6 李四 gives L; 1 starts with a digit and
        // 5 is empty, so both fall under #, which sorts after Z.
        List<GolferBean> list = new ArrayList<>(Arrays.asList(golfer("1", "8号", null), golfer("2", "王五", "阿五"),
                golfer("3", "zoe", ""), golfer("4", "Tom", null), golfer("5", "", null), golfer("6", "李四", null)));
        StringBuilder sb = new StringBuilder();
        // The string records the order of the list that filledGolferData returns.
        for (GolferBean g : UserInfoManager.getInstance().filledGolferData(list)) {
            sb.append(g.getSortLetters()).append(g.getId());
        }
        assertEquals("A2L6T4Z3#1#5", sb.toString());
    }

    @Test
    public void repeatedRequestIsListedOnceNewestFirstAwaitingAcceptance() {
        // User 21 sends twice, so its second request is the newest and must not create a second
        // entry.
        for (String id : new String[]{"21", "22", "21"}) {
            ContactNotificationMessage msg = ContactNotificationMessage.obtain(
                    ContactNotificationMessage.CONTACT_OPERATION_REQUEST, id, "99", "");
            // The requester's profile travels as JSON in the message extra.
            msg.setExtra(new Gson().toJson(golfer(id, "球友" + id, null)));
            RongCloudEvent.getInstance().onReceived(Message.obtain(id, Conversation.ConversationType.SYSTEM, msg), 0);
        }
        List<GolferBean> requests = UserInfoManager.getInstance().getRequestGolferBeans();
        // Three messages from two users leave two entries, with 21 ahead of 22 because its request
        // arrived last; both carry status "1", the awaiting state the test name refers to.
        assertEquals(2, requests.size());
        assertEquals("21 1 22 1", requests.get(0).getId() + " " + requests.get(0).getFriendStatus() + " "
                + requests.get(1).getId() + " " + requests.get(1).getFriendStatus());
    }

    @Test
    public void acceptingARequestTheServerDoesNotHoldShowsItsErrorAndStaysPending() {
        UserBean a = Harness.registerAndLogin(Harness.newTel(), "secret1");
        // Clearing before the second registration leaves the second user as the only logged-in
        // user, with a as an outsider.
        UserInfoManager.getInstance().clearUserInfo();
        Harness.registerAndLogin(Harness.newTel(), "secret1");
        // The Gson round trip turns the UserBean into a GolferBean by matching field names; the
        // request is added only locally, so the server holds none from a.
        UserInfoManager.getInstance().addRequestGolferBean(new Gson().fromJson(new Gson().toJson(a), GolferBean.class));
        SubConversationListActivity sub = Robolectric.buildActivity(SubConversationListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SubConversationListActivity.class)).setup().get();
        TextView accept = sub.findViewById(R.id.item_sub_accept);
        accept.performClick();
        // The accept call fails on the server; once its error toast appears, the button label and
        // the status "1" must be unchanged.
        Harness.await(() -> "好友请求不存在或已处理".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("接受", accept.getText().toString());
        assertEquals("1", UserInfoManager.getInstance().getRequestGolferBeans().get(0).getFriendStatus());
    }

    private static GolferBean golfer(String id, String nick, String remark) {
        GolferBean g = new GolferBean();
        g.setId(id);
        g.setNick(nick);
        g.setRemarkName(remark);
        return g;
    }
}
