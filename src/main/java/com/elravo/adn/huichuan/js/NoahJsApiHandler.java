/*
 * Handles JavaScript bridge calls from web pages by matching a method name in execute and handing
 * the JSON arguments to a private handler that returns a JSApiResult. When a handler returns a
 * result, execute reports it at once through the EventReporter. The two phone-account handlers
 * return null and report later from callbacks of the login-phone service taken from AdEngine.
 * Other handlers reach AdEngine services, the system clipboard, or SubscribeDownloadManager.
 * execute itself always returns an empty string, so results only travel through the reporter.
 */
package com.elravo.adn.huichuan.js;

import android.content.Context;
import android.text.ClipboardManager;
import android.widget.Toast;

import com.elravo.adn.base.web.js.jssdk.EventReporter;
import com.elravo.adn.base.web.js.jssdk.JSApiResult;
import com.elravo.adn.base.web.js.jssdk.JsSdkManager;
import com.elravo.adn.base.web.js.jssdk.handler.JsApiHandler;
import com.elravo.api.ISdkLoginPhone;
import com.elravo.api.ISdkShareNotify;
import com.elravo.api.IUCParamsFetcher;
import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.business.subscribe.SubscribeDownloadManager;
import com.elravo.sdk.util.StringUtil;

import org.json.JSONObject;

public class NoahJsApiHandler implements JsApiHandler {
    private static final String TAG = "noah_js";
    /**
     * Limit in chars for clipboard text: 100 * 1024 = 102400.
     */
    private static final int MAX_TEXT_LENGTH = 100 * 1024;

    /**
     * Rejects a null or empty object as INVALID_PARAM; otherwise passes the whole object to the
     * share notifier. It still answers OK when AdEngine has no notifier registered.
     */
    public static JSApiResult share(JSONObject data) {
        if (data == null || data.length() == 0) {
            return new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, "");
        }
        ISdkShareNotify sdkShareNotify = AdEngine.getInstance().getSdkShareNotify();
        if (sdkShareNotify != null) {
            sdkShareNotify.notifyShareWeiXin(data);
        }
        return new JSApiResult(JSApiResult.JsResultStatus.OK, "");

    }

    /**
     * Always answers OK; the "success" value that is read does not affect the result.
     */
    private JSApiResult notifyPhoneCommit(JSONObject data) {
        if (data != null) {
            data.optBoolean("success");
        }
        return new JSApiResult(JSApiResult.JsResultStatus.OK, "");
    }

    /**
     * The toast shows unless "toast" is exactly the string "0"; a missing key reads as "" and so
     * still shows it. Empty or missing text copies nothing and shows no toast, but the answer is
     * still OK.
     */
    private JSApiResult copyToClipboard(JSONObject data) {
        String text = "";
        boolean toast = true;
        if (data != null) {
            text = data.optString("text");
            toast = !data.optString("toast").equals("0");
        }
        if (StringUtil.isNotEmpty(text)) {
            // For example, 150000 chars of text are cut to the first 102400 before copying.
            if (text.length() > MAX_TEXT_LENGTH) {
                text = text.substring(0, MAX_TEXT_LENGTH);
            }
            Context context = AdEngine.getApplicationContext();
            if (context != null) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    // A clipboard failure is only printed; the toast below still appears and the
                    // result is still OK.
                    try {
                        clipboard.setText(text);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            if (toast) {
                Toast.makeText(AdEngine.getApplicationContext(), "已复制，长按输入框即可粘贴", Toast.LENGTH_LONG).show();
            }
        }
        return new JSApiResult(JSApiResult.JsResultStatus.OK, "");
    }

    /**
     * data must be non-null here, since it is read before any check. time_out falls back to 0
     * through optInt. A missing auth_key is the only synchronous error; otherwise the method
     * returns null and the answer comes later through event.report. If AdEngine has no login-phone
     * service, nothing is ever reported.
     */
    private JSApiResult getPhoneLoginToken(EventReporter event, JSONObject data) {
        final String authKey = data.optString("auth_key");
        final int timeOut = data.optInt("time_out");
        if (StringUtil.isEmpty(authKey)) {
            return createErrorResult(JSApiResult.JsResultStatus.INVALID_PARAM, "auth key is empty");
        }
        // Without a reporter there is no way to deliver the callback result, so the service is
        // never asked.
        if (event == null) {
            return null;
        }
        ISdkLoginPhone iSdkLoginPhone = AdEngine.getInstance().getSdkLoginPhone();
        if (iSdkLoginPhone != null) {
            iSdkLoginPhone.getPhoneTokenFromApp(authKey, timeOut, new ISdkLoginPhone.IPhoneTokenGetCallback() {
                @Override
                public void onSuccess(String vendorType, String phoneToken) {
                    try {
                        JSONObject result = new JSONObject();
                        result.put("vendor", vendorType);
                        result.put("phone_token", phoneToken);
                        // Success payload: {"vendor": ..., "phone_token": ...}.
                        event.report(new JSApiResult(JSApiResult.JsResultStatus.OK, result));
                        RunLog.i(TAG, "handleGetLoginMaskPhone success");
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failure while building the JSON is reported as UNKNOWN_ERROR carrying
                        // the exception message.
                        event.report(createErrorResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, e.getMessage()));
                    }

                }

                @Override
                public void onFail(String errorMsg) {
                    RunLog.i(TAG, "handleGetPhoneLoginToken fail: " + errorMsg);
                    event.report(createErrorResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, errorMsg));
                }
            });
        }
        return null;
    }

    /**
     * url is the s1 argument that execute receives. The fetcher's query-style string is turned
     * into a flat object, e.g. "a=1&b=2" gives {"a":"1","b":"2"}. With no fetcher or an empty
     * string the answer is OK with "{}".
     */
    private JSApiResult getUcParams(JSONObject data, String url) {
        final String params = data.optString("params");
        final boolean isHttps = data.optBoolean("isHttps");
        JSONObject object = new JSONObject();

        IUCParamsFetcher iucParamsFetcher = AdEngine.getInstance().getUCParamsFetcher();
        if (iucParamsFetcher != null) {
            String s = iucParamsFetcher.getUCParams(url, params, isHttps);
            if (!StringUtil.isEmpty(s)) {
                try {
                    String[] strings = s.split("&");
                    for (String string : strings) {
                        if (!StringUtil.isEmpty(string)) {
                            String[] keyVal = string.split("=");
                            // Only pairs that split into exactly two parts are kept: "c" and
                            // "d=1=2" are dropped, and so is "k=" because split drops the trailing
                            // empty string and leaves one part.
                            if (keyVal.length == 2) {
                                object.putOpt(keyVal[0], keyVal[1]);
                            }
                        }
                    }
                } catch (Exception e) {
                    return new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, "");
                }
            }
        }

        return new JSApiResult(JSApiResult.JsResultStatus.OK, object.toString());

    }

    /**
     * Works like getPhoneLoginToken, but auth_key is not checked, so an empty key goes to the
     * service unchanged. data must also be non-null here.
     */
    private JSApiResult getLoginMaskPhone(EventReporter event, JSONObject data) {
        final String authKey = data.optString("auth_key");
        final int timeOut = data.optInt("time_out");
        if (event == null) {
            return null;
        }
        ISdkLoginPhone iSdkLoginPhone = AdEngine.getInstance().getSdkLoginPhone();
        if (iSdkLoginPhone != null) {
            iSdkLoginPhone.getLoginPhoneFromApp(authKey, timeOut, new ISdkLoginPhone.ISdkLoginPhoneGetCallback() {
                @Override
                public void onSuccess(String phoneNumber, String vendor, String name, String url) {
                    try {
                        JSONObject result = new JSONObject();
                        // Success payload holds phone_number, vendor, protocol_name and
                        // protocol_url.
                        result.put("phone_number", phoneNumber);
                        result.put("vendor", vendor);
                        result.put("protocol_name", name);
                        result.put("protocol_url", url);
                        RunLog.i(TAG, "phoneNumber = " + phoneNumber);
                        event.report(new JSApiResult(JSApiResult.JsResultStatus.OK, result));
                        RunLog.i(TAG, "handleGetLoginMaskPhone success: " + phoneNumber);
                    } catch (Exception e) {
                        e.printStackTrace();
                        event.report(createErrorResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, e.getMessage()));
                    }
                }

                @Override
                public void onFail(String errorMsg) {
                    RunLog.i(TAG, "handleGetLoginMaskPhone fail: " + errorMsg);
                    event.report(createErrorResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, errorMsg));
                }
            });
        }
        return null;
    }

    /**
     * Null or empty data gets INVALID_PARAM; otherwise the object goes to the subscribe manager
     * and the answer is OK.
     */
    private JSApiResult subscribeApp(JSONObject data) {
        if (data == null || data.length() == 0) {
            return new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, "");
        }
        SubscribeDownloadManager.INSTANCE.onReceiveSubScribeRequest(data);
        return new JSApiResult(JSApiResult.JsResultStatus.OK, "");
    }

    /**
     * Wraps the message as {"error_msg": msg}. If building the JSON throws, the same status is
     * returned with an empty payload instead.
     */
    private JSApiResult createErrorResult(JSApiResult.JsResultStatus jsResultStatus, String errorMsg) {
        try {
            JSONObject result = new JSONObject();
            result.put("error_msg", errorMsg);
            return new JSApiResult(jsResultStatus, result);
        } catch (Exception e) {
            e.printStackTrace();
            return new JSApiResult(jsResultStatus, "");
        }
    }

    @Override
    public boolean shouldIntercept(String method) {
        if ("biz.triggerSendBottomMarginUpdateEvent".equals(method)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean checkPermission(String s, String s1, String s2) {
        return JsSdkManager.getInstance().checkPermission(s,s1,s2);
    }

    @Override
    public String execute(String s, JSONObject jsonObject, int i, String s1, EventReporter eventReporter) {
        RunLog.i(TAG, "execute method = " + s);
        JSApiResult jsApiResult = null;
        if ("biz.share".equals(s)) {
            jsApiResult = share(jsonObject);
        } else if ("base.copyToClipboard".equals(s)) {
            jsApiResult = copyToClipboard(jsonObject);
        } else if ("account.getLoginMaskPhone".equals(s)) {
            jsApiResult = getLoginMaskPhone(eventReporter, jsonObject);
        } else if ("account.getPhoneLoginToken".equals(s)) {
            jsApiResult = getPhoneLoginToken(eventReporter, jsonObject);
        } else if ("noah.notifyPhoneCommit".equals(s)) {
            jsApiResult = notifyPhoneCommit(jsonObject);
        } else if ("biz.isSupportUCLink".equals(s)) {
            // Fixed answer; no service is consulted.
            jsApiResult = new JSApiResult(JSApiResult.JsResultStatus.OK, "{\"result\":true}");
        } else if ("biz.ucparams".equals(s)) {
            jsApiResult = getUcParams(jsonObject, s1);
        } else if ("noah.subscribeApp".equals(s)) {
            jsApiResult = subscribeApp(jsonObject);
        } else if ("biz.triggerSendBottomMarginUpdateEvent".equals(s)) {
            jsApiResult = new JSApiResult(JSApiResult.JsResultStatus.OK, "");
        }
        // A null result here means either an unknown method or a phone-account call whose answer
        // arrives asynchronously.
        if (jsApiResult != null) {
            eventReporter.report(jsApiResult);
        }
        return "";
    }
}
