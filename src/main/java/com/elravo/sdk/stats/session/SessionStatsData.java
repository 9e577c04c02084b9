/*
 * Holds one stats session in memory: a lifecycle state, a common-parameter object, a
 * public-parameter object and the list of event objects recorded for the session.
 * SessionStatsManager creates one instance per stats id, moves its state from in-progress to ended
 * and passes each event to addData. addData stamps each event with a formatted time and an
 * epoch-millisecond time. toJson assembles everything into one object with common_param, pub_param
 * and data keys, which the manager serializes once the session has ended.
 */
package com.elravo.sdk.stats.session;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionStatsData {
    /**
     * String constants used as JSON keys in session payloads. In the code shown, toJson and the
     * manager use DATA, COMMON_PARAM, PUB_PARAM, SESSION_ID, TIMESTAMP, MS_TIMESTAMP and
     * ACTION_TYPE, while SessionStatsUtils uses SLOT_KEY, ACTION_CATEGORY and the ad fields.
     */
    public static final class ParamKey {
        public static final String ADN_ID = "adn_id";
        public static final String DATA = "data";
        public static final String DESCRIPTION = "desc";
        public static final String ERROR_CODE = "error_code";
        public static final String LEVEL_ID = "level_id";
        public static final String SESSION_ID = "session_id";
        public static final String PLACEMENT_ID = "placement_id";
        public static final String PRIORITY = "priority";
        public static final String STATUS = "status";
        public static final String TITLE = "title";
        public static final String TIMESTAMP = "timestamp";
        public static final String SLOT_KEY = "slot_key";
        public static final String SEARCH_PRICE_ID = "search_price_id";
        public static final String PRICE = "price";
        public static final String CURRENCY = "currency";
        public static final String FLOOR_PRICE = "floor_price";
        public static final String ADN_NODE_TYPE = "adn_node_type";
        public static final String AD_TYPE = "ad_type";
        public static final String EXP_IDS = "exp_ids";
        public static final String MEDIATION_SERVER_IP = "mediation_server_ip";
        public static final String ACTION_TYPE = "action_type";

        public static final String MS_TIMESTAMP = "ms_timestamp";
        public static final String SEARCH_ID = "search_id";

        public static final String PRE_SESSION_ID = "pre_session_id";
        public static final String IDEA_ID = "idea_id";

        public static final String ADN_BID_TYPE = "adn_bid_type";
        public static final String IS_ASSIST = "is_assist";

        public static final String GET_ASSET_SEQUENCE = "get_asset_sequence";
        public static final String RERANK_PRIORITY = "rerank_priority";
        public static final String BID_PRIORITY = "bid_priority";
        public static final String A_P_DISCT = "a_p_disct";
        public static final String REQUEST_ID = "request_id";
        public static final String MAX_CACHE_NUM = "max_cache_num";
        public static final String SUPPORT_RERANK_CACHE = "support_rerank_cache";

        public static final String ACTION_CATEGORY = "action_category";
        public static final String ALL_DATA = "all_data";

        public static final String COMMON_PARAM = "common_param";
        public static final String PUB_PARAM = "pub_param";

        public static final String ASSET_RECEIVE_TIMESTAMP = "asset_receive_timestamp";
        public static final String PRICE_RE_COST = "price_re_cost";
        public static final String BIDDING_TYPE = "bidding_type";
        public static final String PRICE_SE_TP = "price_se_tp";
        public static final String AD_SEARCH_ID = "ad_search_id";
        public static final String CREATIVE_TYPE = "creative_type";
        public static final String BID_TYPE = "bid_type";
        public static final String BID_RESULT = "bid_result";
        public static final String MEDIA_OPT = "media_opt";
        public static final String SOURCE = "source";

        public static final String APP_ID = "app_id";
        public static final String APPID = "appid";
        /**
         * Holds the same string as AD_TYPE, so putting both keys on one JSONObject leaves only the
         * value written last.
         */
        public static final String AD_TYPE_ALT = "ad_type";
        public static final String USE_DYNAMIC_PRIORITY = "use_dynamic_priority";
        public static final String FLOOR_PRICE_FROM = "floor_price_from";
        public static final String RERANK_CACHE = "rerank_cache";
        public static final String RERANK_FROM = "rerank_from";
        public static final String RERANK_SUB_FROM = "rerank_sub_from";
        public static final String BIDDING_FROM = "bidding_from";
        public static final String BIDDER_NAME = "biddername";
        public static final String LOADED = "loaded";
        public static final String TRAFFIC_IDS = "traffic_ids";
        public static final String PRICE_AND_AD = "price_and_ad";
        public static final String SDK_API_VER = "sdk_api_ver";
        public static final String SDK_DMP_LABEL = "sdk_dmp_label";

        public static final String KV_PAIRS = "kv_pairs";
        public static final String REALTIME_KV_PAIRS = "realtime_kv_pairs";
        public static final String CACHE = "cache";

        public static final String ADN_APP_KEY = "adn_app_key";
        public static final String APP_KEY = "app_key";
        public static final String PID_CNT = "pid_cnt";

        public static final String INSURANCE_LOAD = "insurance_load";
        public static final String INSURANCE_LOAD_TYPE = "insurance_load_type";
        public static final String INSURANCE_LOAD_RATE = "insurance_load_rate";
        public static final String INSURANCE_LOAD_INDEX = "insurance_load_index";
        public static final String QUOTE_PRICE_ADN_ID = "quote_price_adn_id";

        public static final String REQUEST_ADN_INFO = "request_adn_info";
        public static final String ADN_PRICE_INFO = "adn_price_info";
        public static final String ADN_AD_INFO = "adn_ad_info";

        public static final String WIN_STATUS = "win_status";
        public static final String GET_ASSET_STATUS = "get_asset_status";
        public static final String ASSIST_PRIORITY = "assist_priority";
        public static final String BID_INFO = "bid_info";
        public static final String S_P_DISCT = "s_p_disct";

        public static final String AD_ACCOUNT_ID = "ad_account_id";
        public static final String AD_IND1 = "ad_ind1";
        public static final String AD_IND2 = "ad_ind2";
        public static final String AD_IND3 = "ad_ind3";

        public static final String LEVEL_TYPE = "level_type";
        public static final String DYNAMIC_PRIORITY = "dynamic_priority";
        public static final String TSL_SCORE = "tsl_score";
        public static final String TSL_LAMBDA = "tsl_lambda";
        public static final String TSL_BN = "tsl_bn";
        public static final String AD_FORBIDDEN = "ad_forbidden";

        public static final String APP_SCENE = "app_scene";
        public static final String SCALE_TYPE = "scale_type";
        public static final String AD_PROCESS = "ad_process";
        public static final String AD_PROCESS_OUTER = "ad_process_outer";
        public static final String DOWNGRADE_TYPES = "downgrade_types";
        public static final String APP_SCENE_NAME = "app_scene_name";

        public static final String HC_STYLE_ID = "hc_style_id";
        public static final String CH_EXECUTE_FINISH = "ch_execute_finish";
        public static final String CH_REQ_POS = "ch_req_pos";

    }

    /**
     * Action names that are written under action_type. SessionStatsUtils.getAdActionName chooses
     * between AD_PRELOAD and AD_GET according to the task's load type.
     */
    public static final class ActionType {
        public static final String AD_PRELOAD = "ad_preload";
        public static final String AD_GET = "ad_get";
        public static final String AD_SHOW = "ad_show";
        public static final String AD_CLICK = "ad_click";
        public static final String VIDEO_START = "video_start";
        public static final String VIDEO_END = "video_end";
        public static final String VIDEO_PAUSE = "video_pause";
        public static final String VIDEO_RESUME = "video_resume";

    }

    /**
     * Phase and event names kept as plain strings, grouped into show, click, video, load and
     * request/receive pairs for price enquiry and asset fetching.
     */
    public static final class PhaseEvent {
        public static final String PHASE_AD_AUCTION = "phase_ad_auction";
        public static final String PHASE_AD_SHOW = "phase_ad_show";  //广告展示
        public static final String PHASE_AD_CLICK = "phase_ad_click";  //广告点击
        public static final String EVENT_OTHER = "event_other";  //其他事件
        // 视频广告事件
        public static final String PHASE_VIDEO_START = "phase_video_start";  //视频开始
        public static final String PHASE_VIDEO_END = "phase_video_end";  //视频结束
        public static final String PHASE_VIDEO_PAUSE = "phase_video_pause";  //视频暂停
        public static final String PHASE_VIDEO_RESUME = "phase_video_resume";  //视频恢复

        public static final String PHASE_AD_LOAD = "phase_ad_load";  //广告加载
        public static final String PHASE_AD_LOADED = "phase_ad_loaded";  //广告加载完成
        public static final String PHASE_AD_REQUEST_ENQUIRY_PRICE = "phase_ad_request_enquiry_price"; //请求询价
        public static final String PHASE_AD_RECEIVE_ENQUIRY_PRICE = "phase_ad_receive_enquiry_price";  //接受询价成功
        public static final String PHASE_AD_REQUEST_GET_ASSET = "phase_ad_request_get_asset";  //请求物料
        public static final String PHASE_AD_RECEIVE_GET_ASSET = "phase_ad_receive_get_asset";  //物料回传成功
        public static final String PHASE_AD_REQUEST_GET_ASSET_PRICE = "phase_ad_request_get_asset_price";  //物料回传价格的请求
        public static final String PHASE_AD_RECEIVE_GET_ASSET_PRICE = "phase_ad_receive_get_asset_price";  //成功通过物料回传价格
    }

    /**
     * IntDef lets lint reject any int passed where a SessionState is expected unless it is one of
     * the three constants below. The values themselves are -1, 1 and 2.
     */
    @IntDef({
            SessionState.notStart,
            SessionState.bit,
            SessionState.end,
    })
    /** Session 状态
     * @see #notStart   未开始
     * @see #bit    正在进行
     * @see #end    已经结束
     */
    public @interface SessionState {
        int notStart = -1;
        int bit = 1;
        int end = 2;
    }

    /**
     * Starts as notStart. Only the end value is tested, through isEnded, and it decides whether
     * the manager saves and removes the session.
     */
    @SessionState
    private int state = SessionState.notStart;

    /**
     * Both parameter objects are stored by reference, so later changes made by the caller show up
     * in toJson. Either one may stay null, and toJson then leaves its key out.
     */
    private JSONObject commonParam;
    private JSONObject pubParam;
    /**
     * Events are kept in insertion order, and toJson writes them to its data array in that order.
     * The list is only appended to, never reassigned.
     */
    private List<JSONObject> dataList = new ArrayList<>();

    /**
     * Builds a new formatter on each call, in the pattern year-month-day
     * hours:minutes:seconds.milliseconds followed by the numeric zone offset such as +0800, using
     * the device's default locale.
     */
    private String formatTimestamp() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS Z", Locale.getDefault());
        return simpleDateFormat.format(new Date());
    }

    /**
     * Only the end state counts as ended, so notStart and in-progress sessions both return false.
     */
    public boolean isEnded() {
        return state == SessionState.end;
    }

    public void setCommonParam(@NonNull JSONObject commonParam) {
        this.commonParam = commonParam;
    }

    public void setPubParam(@NonNull JSONObject pubParam) {
        this.pubParam = pubParam;
    }

    /**
     * Changes the caller's object in place and then stores that same object, so any timestamp or
     * ms_timestamp already on it is overwritten.
     */
    public void addData(@NonNull JSONObject data) {
        try {
            // The two times come from separate clock reads, so the formatted time and the
            // millisecond value can differ by a millisecond.
            data.put(ParamKey.TIMESTAMP, formatTimestamp());
            data.put(ParamKey.MS_TIMESTAMP, System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even if stamping threw, so the event is still recorded, possibly without its
        // timestamps.
        dataList.add(data);
    }

    /**
     * Returns a new object on each call. The parameter objects and event objects inside it are the
     * stored instances, not copies. If a put throws, the keys added before the failure are still
     * returned.
     */
    public JSONObject toJson() {
        JSONObject ori = new JSONObject();
        try {
            if (commonParam != null) {
                ori.put(ParamKey.COMMON_PARAM, commonParam);
            }
            if (pubParam != null) {
                ori.put(ParamKey.PUB_PARAM, pubParam);
            }
            // dataList is set when the object is created and never reassigned, so the data key is
            // always written, as an empty array when no events were added.
            if (dataList != null) {
                JSONArray jsonArray = new JSONArray();
                for (JSONObject object : dataList) {
                    jsonArray.put(object);
                }
                ori.put(ParamKey.DATA, jsonArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ori;
    }

    /**
     * Accepts any SessionState value with no transition checks, so a session can be moved back
     * from end to in-progress.
     */
    public void setState(@SessionState int state) {
        this.state = state;
    }

    /**
     * Writes session_id into the public parameters and creates an empty object first if none was
     * set. A later setPubParam call replaces that object and drops the id.
     */
    public void setSessionId(@NonNull String sessionId) {
        if (pubParam == null) {
            pubParam = new JSONObject();
        }
        try {
            pubParam.put(ParamKey.SESSION_ID, sessionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
