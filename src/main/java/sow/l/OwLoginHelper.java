package sow.l;

import sow.h.Logger;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import sow.bw.GaidHelper;
import sow.bw.OfferwallStateStore;

/**
 * 登录管理器
 *
 * <p>负责发起登录请求、保存登录结果，并读取已保存的用户 id 与 token</p>
 */
public class OwLoginHelper {

    /**
     * 登录结果回调接口
     */
    public interface Callback {
        /**
         * 登录完成回调
         * <p>在登录流程完成后调用（无论成功还是失败）</p>
         */
        void onDone();
    }

    /**
     * Public and mutable. getInstance creates it lazily under the class lock, but returns it after
     * leaving the lock.
     */
    public static OwLoginHelper INSTANCE;

    /**
     * 获取 OwLoginHelper 单例实例
     * 
     * @return OwLoginHelper 单例
     */
    public static OwLoginHelper getInstance() {
        synchronized (OwLoginHelper.class) {
            if (INSTANCE == null) {
                INSTANCE = new OwLoginHelper();
            }
        }
        return INSTANCE;
    }

    /**
     * 静态入口，转调 {@link #isGaidEmpty(Context)}
     */
    public static boolean isGaidEmpty(OwLoginHelper helper, Context context) {
        return helper.isGaidEmpty(context);
    }

    /**
     * 静态入口，转调 {@link #sendCallback(Callback)}
     */
    public static void sendCallback(OwLoginHelper helper, Callback callback) {
        helper.sendCallback(callback);
    }

    /**
     * 静态入口，转调 {@link #reportResult(Context, sow.ad.LoginResponse, Exception)}
     */
    public static void reportResult(OwLoginHelper helper, Context context, sow.ad.LoginResponse result, Exception e) {
        helper.reportResult(context, result, e);
    }

    /**
     * 是否已包含有效的用户 id
     * 
     * @return true 表示已有有效的用户 id，false 表示需要登录获取
     */
    public boolean hasUserId() {
        return !TextUtils.isEmpty(getUserId());
    }

    /**
     * 获取用户 id
     * <p>注意：返回值来自已保存的登录结果，不是实时登录结果</p>
     * 
     * @return 用户 id，未登录或读取失败时返回空字符串
     */
    public String getUserId() {
        // Any failure yields "" instead of an exception, so callers cannot tell corrupt saved data
        // from no login.
        try {
            // 从已保存的登录结果中获取 ID 配置
            sow.ad.LoginResponse.UserInfo userInfo = getSavedUserInfo();
            if (userInfo == null) {
                return "";
            }

            return userInfo.getUserId();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取登录 token
     * <p>注意：返回值来自已保存的登录结果，不是实时登录结果</p>
     * 
     * @return token，未登录或读取失败时返回空字符串
     */
    public String getToken() {
        try {
            // 从已保存的登录结果中获取 ID 配置
            sow.ad.LoginResponse.UserInfo userInfo = getSavedUserInfo();
            if (userInfo == null) {
                return "";
            }

            return userInfo.getToken();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 发起登录，完成后通过回调返回用户 id
     * 
     * @param context Android 上下文
     * @param portal 调用入口（当前未使用）
     * @param callback 登录结果回调，可为 null
     */
    public void loginForUserId(Context context, String portal, sow.y.StringResultCallback callback) {
        // The callback reads the saved id, not the response. If login fails, it gets whatever was
        // saved before, possibly "".
        requestLogin(context, portal, () -> {
            if (callback != null) {
                callback.onResult(getUserId());
            }
        }, 0);
    }

    /**
     * 按需登录
     * <p>如果已保存用户 id 和 token，直接回调完成；缺少任一项则发起登录请求</p>
     * 
     * @param context Android 上下文
     * @param portal 调用入口（当前未使用）
     * @param callback 登录结果回调，可为 null
     */
    public void loginIfNeeded(Context context, String portal, Callback callback) {
        // 检查主标识和次标识是否同时存在
        if (!TextUtils.isEmpty(getUserId()) && !TextUtils.isEmpty(getToken())) {
            // 已有完整ID，直接回调完成
            callCallback(callback);
            return;
        }
        // 缺少标识，进行登录
        requestLogin(context, portal, callback, 0);
    }

    private void callCallback(Callback callback) {
        sendCallback(callback);
    }

    /**
     * 获取已保存的用户信息
     * 
     * @return 已保存的用户信息，失败时返回 null
     */
    public sow.ad.LoginResponse.UserInfo getSavedUserInfo() {
        try {
            sow.ad.LoginResponse loginResponse = readSavedLoginResponse();
            if (loginResponse == null) {
                return null;
            }

            return loginResponse.getData();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解析已保存的登录结果 JSON
     * 
     * @return 登录结果对象，无数据或解析失败时返回 null
     */
    public sow.ad.LoginResponse readSavedLoginResponse() {
        // Only JSONException is caught here; getSavedUserInfo catches anything else thrown while
        // reading.
        try {
            // 读取已保存的登录结果 JSON 字符串
            String json = OfferwallStateStore.getLoginResult();
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            JSONObject jsonObject = new JSONObject(json);
            return new sow.ad.LoginResponse(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 空实现
     */
    public void noop() {
    }

    /**
     * 在后台任务中发起登录请求并保存结果
     * 
     * <p><b>流程：</b></p>
     * <ol>
     *   <li>没有 gaid 时上报失败并结束</li>
     *   <li>发起登录请求</li>
     *   <li>有结果时保存登录结果</li>
     *   <li>调用回调并上报登录结果</li>
     * </ol>
     * 
     * @param context Android 上下文
     * @param portal 调用入口（当前未使用）
     * @param callback 登录完成回调
     * @param delayMillis 后台任务开始前的延迟（毫秒）
     */
    public void requestLogin(Context context, String portal, Callback callback, int delayMillis) {
        // 后台线程执行登录请求
        sow.e.TaskDispatcher.getInstance().submit(new sow.e.BackgroundTask(delayMillis) {
            // 登录返回的原始结果对象
            public sow.ad.LoginResponse result;
            // 没有 gaid 时已上报失败，不再上报
            public boolean gaidEmpty;

            // result and gaidEmpty carry state from execute to callBack. result stays null when
            // gaid is missing or owLogin throws.
            @Override
            public void execute() throws Exception {
                // 记录登录开始日志
                Logger.d("OWLoginHelper", "#owUserLogin start");

                // A missing gaid is reported here with code -1; gaidEmpty stops callBack from
                // reporting a second time.
                if (isGaidEmpty(context)) {
                    gaidEmpty = true;
                    sow.s.OfferwallStats.reportLogin(context, "fail", -1, "gaid is null", "");
                    return;
                }

                // 发起登录请求
                result = sow.x.GameHttpApi.owLogin();
            }

            @Override
            public void callBack(Exception e) {
                // Any non-null response overwrites the saved login, including one whose code is
                // not 200. A null result keeps the previous saved value.
                if (result != null) {
                    // 记录登录返回的完整响应
                    Logger.d("OWLoginHelper", "#owUserLogin result = " + result.getRawJson());

                    // 保存登录结果
                    OfferwallStateStore.setLoginResult(result.getRawJson());
                }

                // The callback runs before the report, and runs whether or not login succeeded.
                sendCallback(callback);
                if (!gaidEmpty) {
                    reportResult(context, result, e);
                }
            }
        });
    }

    /**
     * 报告登录结果
     * 
     * @param context Android 上下文
     * @param result 登录返回的结果对象
     * @param e 执行过程中的异常
     */
    public final void reportResult(Context context, sow.ad.LoginResponse result, Exception e) {
        // A null result is reported with code -2 plus any exception message. Otherwise the
        // response's own code is used, with 200 counted as success.
        if (result == null) {
            sow.s.OfferwallStats.reportLogin(context,
                    "fail",
                    -2,
                    "result is null",
                    e == null ? "" : e.getMessage());
            return;
        }

        // 上报登录成功/失败，状态码 200 视为成功
        String status = result.getCode() == 200 ? "success" : "fail";
        sow.s.OfferwallStats.reportLogin(context,
                status,
                result.getCode(),
                result.getMsg(), e == null ? "" : e.getMessage());
    }

    /**
     * 判断是否没有 gaid，没有 gaid 就无法登录
     *
     * @param context Android 上下文
     * @return true 表示 gaid 为空
     */
    public final boolean isGaidEmpty(Context context) {
        String gaid = GaidHelper.getGaid(context);
        return TextUtils.isEmpty(gaid);
    }

    /**
     * 退出登录：清除已保存的登录结果，下次启动重新登录
     */
    public void logout() {
        OfferwallStateStore.clearLogin();
    }

    public final void sendCallback(Callback callback) {
        if (callback != null) {
            callback.onDone();
        }
    }
}
