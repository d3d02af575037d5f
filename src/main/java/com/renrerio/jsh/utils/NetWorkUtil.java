package com.renrerio.jsh.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.renrerio.jsh.common.ServiceConfig;
import com.renrerio.jsh.widget.pulltorefresh.PullToRefreshBase;

import org.json.JSONObject;

import java.util.Map;

/**
 * 网络请求：所有接口都以 GET 发往 根地址 + "/app/services"，OPT 为接口编号
 */
public class NetWorkUtil {

    private static final String SERVICE_PATH = "/app/services";
    /** 超时时间；不重试，免得投资、充值等操作被重复提交 */
    private static final int TIMEOUT_MS = 15000;

    private static RequestQueue requestQueue;
    private static Context queueContext;

    public interface ResponseCallBack {
        void response(JSONObject response);
    }

    public interface ErrorListener {
        void errorCallBack(String msg);
    }

    /** 当前是否有可用网络 */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** code 为 1 时回调，否则提示 msg */
    public static void volleyHttpGet(Context context, Map<String, String> params, ResponseCallBack callBack,
                                     ErrorListener errorListener) {
        send(context, params, callBack, errorListener, null, false);
    }

    /** 同上，收到回复或出错时结束下拉刷新 */
    public static void volleyHttpGet(Context context, Map<String, String> params, ResponseCallBack callBack,
                                     ErrorListener errorListener, PullToRefreshBase<?> refreshView) {
        send(context, params, callBack, errorListener, refreshView, false);
    }

    /** 不论 code 是多少都交给回调 */
    public static void volleyHttpGetFailResponse(Context context, Map<String, String> params, ResponseCallBack callBack,
                                                 ErrorListener errorListener) {
        send(context, params, callBack, errorListener, null, true);
    }

    private static void send(final Context context, Map<String, String> params, final ResponseCallBack callBack,
                             final ErrorListener errorListener, final PullToRefreshBase<?> refreshView,
                             final boolean passFailure) {
        Uri.Builder builder = Uri.parse(ServiceConfig.getRootUrl() + SERVICE_PATH).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        String url = builder.build().toString();
        L.d("NetWorkUtil", url);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (refreshView != null) {
                            refreshView.onRefreshComplete();
                        }
                        if (passFailure || response.optInt("code") == 1) {
                            if (callBack != null) {
                                callBack.response(response);
                            }
                        } else {
                            String msg = response.optString("msg");
                            T.showToast(context, StringUtils.isEmpty(msg) ? "请求失败" : msg);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (refreshView != null) {
                            refreshView.onRefreshComplete();
                        }
                        String msg = errorMessage(error);
                        L.e("NetWorkUtil", msg + ": " + error);
                        if (errorListener != null) {
                            errorListener.errorCallBack(msg);
                        } else {
                            T.showToast(context, msg);
                        }
                    }
                });
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue(context).add(request);
    }

    private static String errorMessage(VolleyError error) {
        if (error instanceof TimeoutError) {
            return "网络请求超时，请稍后重试";
        }
        if (error instanceof NoConnectionError) {
            return "网络连接失败，请检查网络";
        }
        return "服务器繁忙，请稍后重试";
    }

    /** 每个应用只建一个请求队列 */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (requestQueue == null || queueContext != app) {
            if (requestQueue != null) {
                requestQueue.stop();
            }
            requestQueue = Volley.newRequestQueue(app);
            queueContext = app;
        }
        return requestQueue;
    }
}
