/*
 * Decides from a JSON list of whitelist rules whether an uncaught exception should be reported,
 * and reports it when a rule matches. shouldHandle first tests the locally cached config under the
 * whitelist key. If no rule matches and no remote fetch has happened yet, it requests the config,
 * blocks up to two seconds, and tests again. Each rule is dispatched by mode to one of four
 * checks: a frame-index match, an ordered frame search, a regex over the printed trace, or a
 * substring test.
 */
package com.elravo.sdk.business.exception;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.elravo.logger.NHLogger;
import com.elravo.logger.excptionpolicy.AbsExceptionHandlePolicy;
import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.config.server.RemoteConfigManager;
import com.elravo.sdk.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 白名单策略。命中白名单配置的异常会被上报。
 */
public class WhitelistPolicy extends AbsExceptionHandlePolicy {

    /**
     * Rule modes read from the "mode" key. Any other value matches nothing, including -1 when the
     * key is absent.
     */
    private static final int MODE_STACK_EQUALS = 0;
    private static final int MODE_STACK_CONTAINS = 1;
    private static final int MODE_MESSAGE_MATCH = 2;
    private static final int MODE_MESSAGE_CONTAINS = 3;

    private static final String WHITELIST_CONFIG_KEY = "nhlog_excep_whitelist";
    private static final String TAG = "nh-exception-white";
    private static final int WAIT_TIMEOUT_MS = 2 * 1000;

    /**
     * Set after the first remote fetch, whether it got a value or timed out, so later calls use
     * only the local config.
     */
    private boolean remoteConfigLoaded = false;

    /**
     * One parsed rule. frameElements maps a frame index to the expected class and method.
     * maxFrameIndex bounds the search in stack-contains mode. The three strings come from
     * optString, so an absent key leaves them empty.
     */
    private static class WhitelistRule {
        private int mode;
        private int maxFrameIndex;
        private SparseArray<StackTraceElement> frameElements;
        private String resultPattern;
        private String containsText;
        private String notContainsText;
    }

    /**
     * Stack-equals mode checks the root cause's stack: the frame at each configured index must
     * have the expected class and method. Example: elements {0: A.run, 2: B.call} match when root
     * frames 0 and 2 are A.run and B.call, whatever frame 1 is.
     */
    private boolean matchFramesByIndex(WhitelistRule config, Throwable throwable) {
        if (config == null || throwable == null) {
            return false;
        }
        int equalLength = config.frameElements == null ? -1 : config.frameElements.size();

        Throwable rootCause = getRootCause(throwable);
        // The stack needs at least as many frames as the rule has entries. A rule with no elements
        // never matches.
        if (equalLength <= 0 || rootCause.getStackTrace() == null || rootCause.getStackTrace().length < equalLength) {
            return false;
        }
        for (int i = 0; i < equalLength; i++) {
            StackTraceElement whiteElement = config.frameElements.valueAt(i);
            int index = config.frameElements.keyAt(i);
            // An index beyond the stack, such as 5 on a four-frame trace, fails the whole rule.
            if (index < 0 || index >= rootCause.getStackTrace().length) {
                return false;
            }
            StackTraceElement element = rootCause.getStackTrace()[index];
            if (!sameFrame(whiteElement, element)) {
                return false;
            }
        }
        RunLog.i(TAG, "stack equals matched, exception will be skip");
        return true;
    }

    /**
     * Stack-contains mode searches the throwable's own stack, not its root cause. The rule frames
     * must appear as an in-order subsequence within the first max_index frames, and SparseArray
     * iterates keys ascending, so frame_index only sets the order. Example: A.a then B.b on stack
     * [X, A.a, Y, B.b] with max_index 10 match at 1 and 3. With max_index 3, B.b is sought only at
     * index 2 and the rule fails.
     */
    private boolean containsFrames(WhitelistRule config, Throwable throwable) {
        if (config == null || throwable == null) {
            return false;
        }
        int equalLength = config.frameElements == null ? -1 : config.frameElements.size();

        if (equalLength <= 0 || throwable.getStackTrace() == null || throwable.getStackTrace().length < equalLength) {
            return false;
        }
        boolean isMatched = false;
        int lastIndex = 0;
        for (int i = 0; i < equalLength; i++) {
            StackTraceElement whiteElement = config.frameElements.valueAt(i);
            isMatched = false;
            StackTraceElement[] stackTraceElements = throwable.getStackTrace();
            // Each search resumes after the previous hit. A max_index left at -1 makes the bound
            // negative, so nothing matches.
            for (int j = lastIndex; j < Math.min(stackTraceElements.length, config.maxFrameIndex); j++) {
                StackTraceElement element = stackTraceElements[j];
                if (sameFrame(whiteElement, element)) {
                    lastIndex = j + 1;
                    isMatched = true;
                    break;
                }
            }
            if (!isMatched) {
                return false;
            }
        }
        RunLog.i(TAG, "stack contains matched, exception will be skip");
        return isMatched;
    }

    /**
     * Tests rules in config order and returns true on the first match. Throws JSONException when
     * the config is not a JSON array.
     */
    private boolean matchesConfig(Throwable throwable, String config) throws JSONException {
        if (throwable == null || StringUtil.isEmpty(config)) {
            return false;
        }

        for (WhitelistRule rule : parseRules(config)) {
            boolean matched = false;
            switch (rule.mode) {
                case MODE_STACK_EQUALS:
                    matched = matchFramesByIndex(rule, throwable);
                    break;
                case MODE_STACK_CONTAINS:
                    matched = containsFrames(rule, throwable);
                    break;
                case MODE_MESSAGE_MATCH:
                    matched = matchResult(rule, stackTraceToString(throwable));
                    break;
                case MODE_MESSAGE_CONTAINS:
                    matched = matchContains(rule, stackTraceToString(throwable));
                    break;
            }
            if (matched) {
                return true;
            }
        }
        return false;
    }

    /**
     * Follows getCause until it is null or the throwable is its own cause, and returns the deepest
     * throwable. With no cause it returns the argument.
     */
    private Throwable getRootCause(Throwable info) {
        Throwable cause = info.getCause();
        if (cause != null && cause != info) {
            return getRootCause(cause);
        } else {
            return info;
        }
    }

    /**
     * Array entries and frame entries that aren't objects are skipped. A frame without frame_index
     * gets index 0, and two frames with the same index keep only the later one.
     */
    private List<WhitelistRule> parseRules(String config) throws JSONException {
        List<WhitelistRule> result = new ArrayList<>();
        if (StringUtil.isEmpty(config)) {
            return result;
        }

        JSONArray configArray = new JSONArray(config);
        for (int i = 0; i < configArray.length(); i++) {
            JSONObject object = configArray.optJSONObject(i);
            if (object == null) {
                continue;
            }
            WhitelistRule rule = new WhitelistRule();
            rule.mode = object.optInt("mode", -1);
            rule.maxFrameIndex = object.optInt("max_index", -1);
            JSONArray frames = object.optJSONArray("elements");
            if (frames != null) {
                int length = frames.length();
                rule.frameElements = new SparseArray<>(length);
                for (int j = 0; j < length; j++) {
                    JSONObject frame = frames.optJSONObject(j);
                    if (frame == null) {
                        continue;
                    }
                    String clzName = frame.optString("clz_name");
                    String methodName = frame.optString("method_name");
                    int frameIndex = frame.optInt("frame_index");
                    // File name is null and line is -1; sameFrame compares only class and method.
                    rule.frameElements.put(frameIndex, new StackTraceElement(clzName, methodName, null, -1));
                }
            }
            rule.resultPattern = object.optString("result");
            rule.containsText = object.optString("contains");
            rule.notContainsText = object.optString("not_contains");
            result.add(rule);
        }
        return result;
    }

    /**
     * Requests the whitelist key and waits on this object for up to 2000 ms. The listener stores
     * the value and wakes the waiter only on success for the same key. Returns that value, or the
     * empty string when none arrived in time or the wait was interrupted.
     */
    private String fetchRemoteConfig() {
        final AtomicReference<String> result = new AtomicReference<>("");
        RemoteConfigManager.getInstance().requestConfig(WHITELIST_CONFIG_KEY, new RemoteConfigManager.ConfigListener() {
            @Override
            public void onConfigResult(boolean success, String key, String value) {
                RunLog.d(TAG, "requestRemoteConfigAndWait: received config result = %s, notify all", success);
                if (success && StringUtil.equals(key, WHITELIST_CONFIG_KEY)) {
                    result.set(value);
                    synchronized (WhitelistPolicy.this) {
                        WhitelistPolicy.this.notifyAll();
                    }
                }
            }
        });

        synchronized (this) {
            try {
                RunLog.e(TAG, "wait start: " + Thread.currentThread().getName());
                wait(WAIT_TIMEOUT_MS);
                RunLog.e(TAG, "wait end: " + Thread.currentThread().getName());
            } catch (InterruptedException exception) {
                RunLog.e(TAG, "CmsUpdatePolicy update cms timeout");
            }
        }
        remoteConfigLoaded = true;
        return result.get();
    }

    /**
     * Sends the exception and returns true, unlike the handle methods of ClearConfigurePolicy and
     * InterceptorPolicy.
     */
    @Override
    protected boolean handle(Thread t, Throwable e) {
        NHLogger.sendException(e);
        return true;
    }

    @Override
    protected boolean shouldHandle(Thread t, Throwable e) {
        // Any Throwable from parsing, matching or fetching, such as malformed JSON or an invalid
        // regex, is caught and yields false.
        try {
            String wlConfig = RemoteConfigManager.getInstance().get(WHITELIST_CONFIG_KEY, "");
            boolean result = matchesConfig(e, wlConfig);
            Log.d(TAG, "shouldHandle: local: " + result);

            // The remote fetch blocks the calling thread and is tried only after the local config
            // gave no match.
            if (!result && !remoteConfigLoaded) {
                wlConfig = fetchRemoteConfig();
                result = matchesConfig(e, wlConfig);
                Log.d(TAG, "shouldHandle: remote: " + result);
            }
            return result;
        } catch (Throwable exception) {
            Log.e(TAG, "shouldHandle: exception", exception);
        }
        return false;
    }

    @Override
    public String policyName() {
        return "WhitelistPolicy";
    }

    @Override
    protected boolean shouldThreadHandle(String name) {
        return true;
    }

    /**
     * Message-match mode. Pattern.matches must match the whole printed trace, which spans several
     * lines, so '.' crosses line breaks only when the pattern enables DOTALL, e.g.
     * (?s).*OutOfMemoryError.*. An empty pattern never matches.
     */
    private boolean matchResult(WhitelistRule config, String fullMsg) {
        if (config == null || StringUtil.isEmpty(fullMsg)) {
            return false;
        }
        if (StringUtil.isEmpty(config.resultPattern)) {
            return false;
        }
        return Pattern.matches(config.resultPattern, fullMsg);
    }

    /**
     * Message-contains mode. The trace must contain the contains text, and must not contain
     * not_contains when that is set. Example: contains "Timeout" with not_contains "Retry" rejects
     * a trace holding both.
     */
    private boolean matchContains(WhitelistRule config, String fullMsg) {
        if (config == null || StringUtil.isEmpty(fullMsg)) {
            return false;
        }
        if (StringUtil.isEmpty(config.containsText)) {
            return false;
        }
        return fullMsg.contains(config.containsText)
                && (StringUtil.isEmpty(config.notContainsText) || !fullMsg.contains(config.notContainsText));
    }

    
    private boolean sameFrame(StackTraceElement expect, StackTraceElement element) {
        return expect != null && element != null
                && TextUtils.equals(expect.getClassName(), element.getClassName())
                && TextUtils.equals(expect.getMethodName(), element.getMethodName());
    }

    
    /**
     * Prints the full trace, causes included, into memory and decodes it with the platform default
     * charset.
     */
    private String stackTraceToString(Throwable throwable) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        PrintStream printStream = new PrintStream(byteArrayOutputStream);
        try {
            throwable.printStackTrace(printStream);
            return byteArrayOutputStream.toString();
        } finally {
            printStream.close();
        }
    }
}
