package cn.org.welmevan.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import cn.org.welmevan.data.model.UserBo;
import cn.org.welmevan.standin.StandInServer;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The signing rules: ApiSigner's parameter string, the user token, and SignInterceptor's requests
 * as the stand-in checks them.
 */
@RunWith(RobolectricTestRunner.class)
public class SigningTest {

    private static StandInServer server;

    @BeforeClass
    public static void startStandIn() {
        server = StandInServer.ensureStarted();
    }

    @Test
    public void signsSortedNonEmptyParamsAndChecksTheUserSign() {
        Map<String, Object> params = new HashMap<>();
        params.put("oid", "7");
        params.put("appKey", "YOUR_APP_KEY");
        params.put("keyword", "");
        params.put("sign", "old");
        // Shows the rule: the empty value "keyword" and the "sign" key are dropped, the remaining
        // keys are sorted and joined as key=value with '&', and the result is hashed. For this map
        // the input becomes "appKey=YOUR_APP_KEY&oid=7".
        assertEquals(SignUtil.md5("appKey=YOUR_APP_KEY&oid=7"), ApiSigner.signStrings(params));
        assertEquals(ApiSigner.signStrings(params), ApiSigner.sign(params));

        UserBo user = new UserBo();
        user.setUserid(7);
        user.setUserPhone("13800000000");
        // The user sign is the md5 of "phone:userid". verifyToken computes it again, so changing
        // one digit of the phone makes the check fail.
        user.setSign(SignUtil.md5("13800000000:7"));
        assertTrue(ApiSigner.verifyToken(user.getSign(), "13800000000", 7));
        assertFalse(ApiSigner.verifyToken(user.getSign(), "13800000001", 7));

        // The token decodes to "userid:phone:sign". It is decoded with NO_WRAP, which means the
        // token must not contain line breaks.
        String token = new String(Base64.decode(UserSignUtil.buildSignedToken(user), Base64.NO_WRAP), StandardCharsets.UTF_8);
        assertEquals("7:13800000000:" + user.getSign(), token);
        user.setSign(null);
        // A user with no sign, or no user at all, gives an empty token instead of an exception.
        assertEquals("", UserSignUtil.buildSignedToken(user));
        assertEquals("", UserSignUtil.buildSignedToken(null));
    }

    @Test
    public void signedRequestsAreAcceptedAndTamperedOnesRejected() throws Exception {
        Request get = new Request.Builder().url(server.baseUrl() + "remote-api-v3/uiConfig.do?keyword=a").build();
        Request post = new Request.Builder().url(server.baseUrl() + "remote-api-v3/uiConfig.do")
                .post(new FormBody.Builder().add("phone", "13800000000").build()).build();
        OkHttpClient signing = new OkHttpClient.Builder().addInterceptor(new SignInterceptor()).build();
        assertTrue(call(signing, get).contains("\"code\":0"));
        assertTrue(call(signing, post).contains("\"code\":0"));

        // Parameters changed after signing.
        OkHttpClient tampering = signing.newBuilder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder changed = request.newBuilder();
                // A POST gets a whole new form with a different phone, and a GET gets a different
                // keyword. Either change should make the signature the server computes differ from
                // the one that was sent.
                if (request.body() instanceof FormBody) {
                    changed.post(new FormBody.Builder().add("phone", "13800000001").build());
                } else {
                    changed.url(request.url().newBuilder().setQueryParameter("keyword", "b").build());
                }
                return chain.proceed(changed.build());
            }
        }).build();
        // The server reports the rejection as a code inside the JSON body, so the test checks the
        // body text rather than the HTTP status.
        assertTrue(call(tampering, get).contains("\"code\":401"));
        assertTrue(call(tampering, post).contains("\"code\":401"));
    }

    private static String call(OkHttpClient client, Request request) throws Exception {
        // try-with-resources closes the response after its body has been read.
        try (Response response = client.newCall(request).execute()) {
            return response.body().string();
        }
    }
}
