/*
 * Robolectric tests that run ApiConstants requests against the server set up by Harness and check
 * four outcomes. A login reply becomes a UserBean with tel, id and token. A server error message
 * reaches onError as a String and leaves no cached user. A request from a freshly logged-in user
 * returns an empty friends list. A stale token ends in SERVER_REQUEST_COOKIE_REQUIRED, clears the
 * user and starts LoginActivity. Each request's callbacks write into mResult, and the test waits
 * with Harness.await until it is set.
 */
package com.quarolio.golfer.utils;

import com.quarolio.golfer.Harness;
import com.quarolio.golfer.activity.user.LoginActivity;
import com.quarolio.golfer.bean.GolferBean;
import com.quarolio.golfer.bean.UserBean;
import com.quarolio.golfer.callback.FriendsCallback;
import com.quarolio.golfer.callback.UserCallback;
import com.quarolio.golfer.manager.UserInfoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * 接口层的规则：应答信封解析成 bean、错误信息交给调用方、签名被接受或拒绝（602 回到登录）
 */
@RunWith(RobolectricTestRunner.class)
public class ApiConstantsTest {
    /**
     * Written by whichever callback answers: the error message String from onError, or the bean or
     * list from onResponse; tests tell these apart by type or value.
     */
    private final AtomicReference<Object> mResult = new AtomicReference<>();

    @Before
    public void setUp() {
        Harness.server();
        // Runs after Harness.server() so every test starts with no cached user.
        UserInfoManager.getInstance().clearUserInfo();
    }

    @Test
    public void loginAnswerIsParsedIntoTheCachedUser() {
        String tel = Harness.newTel();
        UserBean user = Harness.registerAndLogin(tel, "secret1");
        assertEquals(tel, user.getTel());
        assertNotNull(user.getId());
        assertNotNull(user.getToken());
    }

    @Test
    public void errorMessageOfTheServerReachesTheCaller() {
        String tel = Harness.newTel();
        Harness.registerAndLogin(tel, "secret1");
        // The successful login cached the user; clearing it here lets the final assertNull show
        // that the failed login cached nothing.
        UserInfoManager.getInstance().clearUserInfo();
        ApiConstants.requestLogin(tel, "wrong11", new UserCallback() {
            @Override
            public void onError(Request request, Exception e) {
                mResult.set(e.getMessage());
            }

            @Override
            public void onResponse(UserBean response) {
                mResult.set(response);
            }
        });
        Harness.await(() -> mResult.get() != null);
        // The class check shows onError, not onResponse, set the result.
        assertEquals(String.class, mResult.get().getClass());
        assertEquals("手机号或密码错误", mResult.get());
        assertNull(UserInfoManager.getInstance().getCurrentUser());
    }

    @Test
    public void signedRequestIsAccepted() {
        Harness.registerAndLogin(Harness.newTel(), "secret1");
        requestFriends();
        // A new account has no friends, so an accepted request yields an empty list rather than a
        // message.
        assertEquals(0, ((List<?>) mResult.get()).size());
    }

    @Test
    public void staleSignatureAnswers602AndSendsTheUserToLogIn() {
        UserBean user = Harness.registerAndLogin(Harness.newTel(), "secret1");
        // The test expects this token on the logged-in user to reach the friends request and be
        // refused.
        user.setToken("stale");
        requestFriends();
        assertEquals(ApiConstants.SERVER_REQUEST_COOKIE_REQUIRED, mResult.get());
        assertNull(UserInfoManager.getInstance().getCurrentUser());
        // The shadow application records started intents, and the next one must target
        // LoginActivity.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Shared by both friends tests: stores the message or list in mResult and waits until one is
     * there.
     */
    private void requestFriends() {
        ApiConstants.requestFriends(new FriendsCallback() {
            @Override
            public void onError(Request request, Exception e) {
                mResult.set(e.getMessage());
            }

            @Override
            public void onResponse(List<GolferBean> response) {
                mResult.set(response);
            }
        });
        Harness.await(() -> mResult.get() != null);
    }
}
