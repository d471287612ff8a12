/*
 * Sends every request through one static NoHttp request queue. POST serialises the parameter map
 * to JSON, encrypts it with RSAUtil and sends it as a single "param" field plus the login token.
 * GET sends each entry as a plain field. Both use the caller's URL as the cancel sign, so
 * cancelBySign with that URL cancels its pending requests, and responses reach the listener tagged
 * with the caller's requestCode.
 */
package com.ralrera.shundaolahuo.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ralrera.shundaolahuo.activity.base.BaseApplication;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.Map;

/**
 * Description: 网络请求的工具类
 */
public class HttpUtils {
    //创建请求队列
    private static RequestQueue queue = NoHttp.newRequestQueue();

    public static void requestPostData(int requestCode, String requestUrl, Map<String, Object> param, OnResponseListener<String> onResponseListener) {
        Request<String> request = NoHttp.createStringRequest(toServerHost(requestUrl), RequestMethod.POST);
        // The sign is the caller's URL, not the rewritten one, so callers cancel with the same
        // string they requested.
        request.setCancelSign(requestUrl);
        // With a null map the request has no fields, and no token either, because the token is
        // added only inside this branch.
        if (param != null) {
            String sParam = JSONObject.toJSONString(param);
            String resParam = RSAUtil.encryptByPublicKey(sParam);
            request.add("param", resParam);
            String token = BaseApplication.AccountInfo.token;
            if (!TextUtils.isEmpty(token)) {
                request.add("token", token);
            }
        }
        queue.add(requestCode, request, onResponseListener);
    }

    public static void requestGetData(int requestCode, String requestUrl, Map<String, String> param, OnResponseListener<String> onResponseListener) {
        Request<String> request = NoHttp.createStringRequest(toServerHost(requestUrl), RequestMethod.GET);
        request.setCancelSign(requestUrl);
        if (param != null) {
            // Fields are added in the map's iteration order, and values go out unencrypted.
            for (String key : param.keySet()) {
                request.add(key, param.get(key));
            }
        }
        queue.add(requestCode, request, onResponseListener);
    }

    /**
     * With the system property server.host (host:port) set, the URL goes to that host instead.
     */
    private static String toServerHost(String requestUrl) {
        String host = System.getProperty("server.host");
        return TextUtils.isEmpty(host) ? requestUrl : requestUrl.replaceFirst("^https?://[^/]*", "http://" + host);
    }

    public static void cancelBySign(String... sign) {
        queue.cancelBySign(sign);
    }
}
