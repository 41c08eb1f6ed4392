/*
 * Stores the signed-in user as Gson JSON under one key and answers sign-in, phone and
 * certification questions from that stored copy. refreshUser is the network path. It reads the
 * stored user, asks the remote API for fresh data through the caller's transformer, and keeps the
 * old sign when the reply lacks one. loadRealName then fetches real-name info by phone and saves
 * the merged user before calling back. Failures of the user request fall back to the stored
 * snapshot.
 */
package cn.org.welmevan.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import cn.org.welmevan.data.model.RealNameInfo;
import cn.org.welmevan.data.model.UserBo;
import cn.org.welmevan.network.v2.ApiFactory;
import cn.org.welmevan.network.v2.BaseResponse;
import cn.org.welmevan.network.v2.DefObserver;
import io.reactivex.ObservableTransformer;

/**
 * The signed-in user, kept as JSON in the private preferences "user_info".
 */
public class UserInfoUtil {

    private static final String PREFS = "user_info";
    private static final String KEY_USER = "user";
    /**
     * One shared Gson instance is used for both directions; Gson is thread-safe.
     */
    private static final Gson GSON = new Gson();

    /**
     * From refreshUser the user is null only when nothing was stored.
     */
    public interface UserCallback {
        void onResult(UserBo user);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The stored user, or null when nobody is signed in.
     */
    public static UserBo getUser(Context context) {
        String json = prefs(context).getString(KEY_USER, null);
        // A missing or empty value gives null; malformed JSON makes Gson throw instead of
        // returning null.
        return TextUtils.isEmpty(json) ? null : GSON.fromJson(json, UserBo.class);
    }

    public static void saveUser(Context context, UserBo user) {
        // Saving null puts a null string, which SharedPreferences treats as removing the key, the
        // same as clearUser.
        prefs(context).edit().putString(KEY_USER, user == null ? null : GSON.toJson(user)).apply();
    }

    public static void clearUser(Context context) {
        prefs(context).edit().remove(KEY_USER).apply();
    }

    /**
     * A user is stored and has a phone number.
     */
    public static boolean isPhoneBound(Context context) {
        UserBo user = getUser(context);
        return user != null && !TextUtils.isEmpty(user.getUserPhone());
    }

    public static boolean isUserCertified(Context context) {
        UserBo user = getUser(context);
        // Answers from the stored copy, which stays as it is until a refresh saves a newer one.
        return user != null && user.isCertified();
    }

    public static void refreshUser(Context context, ObservableTransformer<BaseResponse<UserBo>, BaseResponse<UserBo>> transformer,
                                   UserCallback callback) {
        // Refreshes without a loading indicator.
        refreshUser(context, transformer, false, callback);
    }

    /**
     * Reloads the stored user from the backend (remote-api loadUserInfo, then the real-name state
     * by phone), stores it and hands it to the callback. The sign from the login is kept when the
     * reply has none. On a failure the callback gets the stored user; with nobody stored, null.
     */
    public static void refreshUser(final Context context, ObservableTransformer<BaseResponse<UserBo>, BaseResponse<UserBo>> transformer,
                                   boolean showLoading, final UserCallback callback) {
        // The stored user is read once; every fallback below returns this snapshot even if the
        // preferences change while the request runs.
        final UserBo stored = getUser(context);
        if (stored == null) {
            callback.onResult(null);
            return;
        }
        // The caller's transformer applies only to this user request; the real-name request in
        // loadRealName is not composed with it.
        ApiFactory.getRemoteApi().loadUserInfo(stored.getUserid())
                .compose(transformer)
                .subscribe(new DefObserver<UserBo>(context, showLoading) {
                    @Override
                    protected void onSuccess(UserBo user) {
                        // A reply with no user saves nothing and hands back the stored user
                        // unchanged.
                        if (user == null) {
                            callback.onResult(stored);
                            return;
                        }
                        // With a stored sign "abc" and a reply sign "", the saved user keeps
                        // "abc", so UserSignUtil.buildSignedToken still returns a token instead of
                        // "".
                        if (TextUtils.isEmpty(user.getSign())) {
                            user.setSign(stored.getSign());
                        }
                        loadRealName(context, user, callback);
                    }

                    @Override
                    protected void onFail(BaseResponse<UserBo> response) {
                        // DefObserver's own handling runs first, and then the callback gets the
                        // stored snapshot.
                        super.onFail(response);
                        callback.onResult(stored);
                    }

                    @Override
                    protected void onException(ExceptionReason reason, Throwable e) {
                        super.onException(reason, e);
                        callback.onResult(stored);
                    }
                });
    }

    private static void loadRealName(final Context context, final UserBo user, final UserCallback callback) {
        // Without a phone the real-name lookup is skipped and the fresh user is saved as it came.
        if (TextUtils.isEmpty(user.getUserPhone())) {
            saveUser(context, user);
            callback.onResult(user);
            return;
        }
        ApiFactory.getRealNameApi().getRealNameInfo(user.getUserPhone())
                .subscribe(new DefObserver<RealNameInfo>(context, false) {
                    @Override
                    protected void onSuccess(RealNameInfo info) {
                        // The info is attached before saving, so the stored copy includes it.
                        user.setRealNameInfo(info);
                        saveUser(context, user);
                        callback.onResult(user);
                    }

                    @Override
                    protected void onFailure(BaseResponse<RealNameInfo> response) {
                        // A failed real-name lookup does not undo the refresh: the fresh user is
                        // still saved and returned, with whatever real-name info the reply
                        // carried.
                        saveUser(context, user);
                        callback.onResult(user);
                    }

                    @Override
                    protected void onException(ExceptionReason reason, Throwable e) {
                        saveUser(context, user);
                        callback.onResult(user);
                    }
                });
    }
}
