/*
 * Fetches a service's config and sends its other requests to the business server. Each post runs
 * on a new thread and sends the payload as JSON to the server URL plus the action. It hands the
 * reply back on the main thread as one of three outcomes: success when the JSON code is 0, fail
 * with any other code, or server error when no JSON came back. checkConfigUpdate stores the parsed
 * reply in config.
 */
package com.valrera.android.xsbusi.service;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valrera.android.xsbusi.XSBusiSdk;

import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * A service whose config T comes from the business server, and its requests to that server.
 */
public abstract class BaseService<T> {

    /**
     * Exactly one of these methods is called per request, on the main thread.
     */
    public interface RequestHandler<R> {
        void onPostRequestSuccess(String requestAction, R response, String msg);

        void onPostRequestFail(String requestAction, int code, String msg);

        void onPostRequestServerError(String requestAction, String errorCode, String msg);
    }

    protected T config;

    protected boolean isExpired() {
        return config == null;
    }

    protected abstract String getRequestAction();

    public void checkConfigUpdate() {
        // Reads T from the subclass's declaration, so the subclass must extend BaseService with a
        // concrete type, as InitConfigService does with InitConfig.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        post(getRequestAction(), new HashMap<>(), type, new RequestHandler<T>() {
            @Override
            public void onPostRequestSuccess(String requestAction, T response, String msg) {
                // Only a success replaces config; a failure keeps any earlier one.
                config = response;
                onUpdateConfigSuccess();
            }

            @Override
            public void onPostRequestFail(String requestAction, int code, String msg) {
                reportConfigError();
            }

            @Override
            public void onPostRequestServerError(String requestAction, String errorCode, String msg) {
                reportConfigError();
            }
        });
    }

    protected void onUpdateConfigSuccess() {
    }

    protected void reportConfigError() {
        Log.w("BaseService", getClass().getSimpleName() + " has no config from " + getRequestAction());
    }

    /**
     * Posts payload as JSON to the server off the main thread; the handler is called on the main
     * thread with the reply parsed as its type.
     */
    protected <R> void postRequest(String action, Map<String, Object> payload, RequestHandler<R> handler) {
        // R comes from the first interface of the handler's class, so the handler must be a class
        // written as RequestHandler of a concrete type, such as an anonymous class.
        post(action, payload, ((ParameterizedType) handler.getClass().getGenericInterfaces()[0])
                .getActualTypeArguments()[0], handler);
    }

    private <R> void post(String action, Map<String, Object> payload, Type type, RequestHandler<R> handler) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            JSONObject reply = null;
            String error;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(XSBusiSdk.getServerUrl() + action).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(JSON.toJSONBytes(payload));
                }
                int status = connection.getResponseCode();
                // The status as text, for example "404"; only a 200 reply is parsed, and any other
                // leaves reply null.
                error = "" + status;
                if (status == HttpURLConnection.HTTP_OK) {
                    reply = JSON.parseObject(connection.getInputStream(), JSONObject.class);
                }
            } catch (Exception e) {
                // Any exception, from connecting through to parsing, also leaves reply null, and
                // its text becomes the error code.
                error = e.toString();
            }
            final JSONObject response = reply;
            final String errorCode = error;
            main.post(() -> {
                if (response == null) {
                    handler.onPostRequestServerError(action, errorCode, "server error");
                } else if (response.getIntValue("code") == 0) {
                    handler.onPostRequestSuccess(action, response.toJavaObject(type), response.getString("msg"));
                } else {
                    handler.onPostRequestFail(action, response.getIntValue("code"), response.getString("msg"));
                }
            });
        }).start();
    }
}
