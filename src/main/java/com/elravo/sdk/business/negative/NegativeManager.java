/*
 * Single enum instance that fronts negative feedback. Each query and click event is first gated by
 * the task's enableNegativeInfo flag and then passed to a NegativeSettingManager.
 * NegativeConfigController fills ad info and records ads found forbidden. init must run before the
 * other methods, because both controllers are created there. When the flag is off, all three
 * is-forbidden queries return false and every event is dropped.
 */
package com.elravo.sdk.business.negative;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.business.negative.model.config.NegativeConfigController;
import com.elravo.sdk.business.negative.model.setting.NegativeSettingManager;
import com.elravo.sdk.business.negative.model.setting.storage.bean.DislikeParams;

import java.util.Iterator;
import java.util.List;

public enum NegativeManager {
    /**
     * 负反馈管理类。
     */
    INSTANCE;

    private static final String TAG = NegativeManager.class.getSimpleName();
    /**
     * 负面反馈配置由controller控制器进行统一处理
     */
    @NonNull
    private NegativeConfigController mConfigController;
    /**
     * 负面反馈UI展示及负反馈点击时，所有负面反馈情况均由settingController控制器统一管理
     */
    @NonNull
    private NegativeSettingManager mSettingController;

    /**
     * 判断负反馈开关是否关闭
     *
     * @param task 当前task信息
     * @return 开关关闭为true，开启为false
     */
    private boolean isForbidden(@NonNull AdTask task) {
        // True means the task's switch is off, so callers treat ads as allowed and skip all
        // recording.
        return !task.getRequestInfo().enableNegativeInfo;
    }

    /**
     * 填充负反馈相关信息
     *
     * @param task          当前task信息
     * @param adapterInfos 准备请求的三方adn信息
     */
    public void fillInfo(@NonNull final AdTask task, @Nullable List<BaseAdAdapter> adapterInfos) {
        if (isForbidden(task)) {
            return;
        }
        mConfigController.fillAdInfo(adapterInfos);
    }

    /**
     * 过滤负面反馈不可请求L1 adn
     */
    public void filterNegativeAdapter(@NonNull List<BaseAdAdapter> adapters) {
        // An empty list returns at once.
        if (adapters.size() <= 0) {
            return;
        }
        // Removal goes through the iterator so the list can shrink while it is walked. Null
        // entries are skipped and left in the list. Each adapter is judged against its own task's
        // switch through isForbiddenAd, which also records every removed ad.
        for (Iterator<BaseAdAdapter> aimHero = adapters.iterator(); aimHero.hasNext(); ) {
            BaseAdAdapter adapter = aimHero.next();
            if (null == adapter) {
                continue;
            }
            if (isForbiddenAd(adapter)) {
                aimHero.remove();
            }
        }
    }

    public void init(@NonNull AdEngine mAdEngine) {
        // Both controllers share the given engine; calling init again replaces them.
        mConfigController = new NegativeConfigController(mAdEngine);
        mSettingController = new NegativeSettingManager(mAdEngine);
    }

    /**
     * 判断某个三方广告是否需要根据负面反馈结果进行禁用
     *
     * @return 如需禁用，return true；否则return false
     */
    public boolean isForbiddenAd(@NonNull BaseAdAdapter ad) {
        if (isForbidden(ad.getAdTask())) {
            return false;
        }
        // The setting manager decides; only a positive answer triggers recording.
        boolean isForbidden = mSettingController.isForbiddenAd(ad);
        if (isForbidden) { //如果该广告被禁用了，将该广告的负面反馈信息计入埋点数据
            // Records the negative-feedback info of each ad judged forbidden into the tracking
            // data.
            mConfigController.recordForbiddenAd(ad);
        }
        return isForbidden;
    }

    /**
     * 判断adn可能会出现问题的广告类型是否被禁
     */
    public boolean isForbiddenAdn(@NonNull AdTask task, @NonNull AdnInfo adnInfo) {
        if (isForbidden(task)) {
            return false;
        }
        // The adn check is left to the setting manager once the switch is on.
        return mSettingController.isForbiddenAdn(task, adnInfo);
    }

    /**
     * 判断sdk是否被禁
     */
    public boolean isForbiddenSdk(@NonNull AdTask task) {
        if(isForbidden(task)) {
            return false;
        }
        return mSettingController.isForbiddenSdk(task);
    }

    /**
     *广告质量标签被点击
     */
    public void onAdQualityClick(@NonNull BaseAdAdapter adapter, int type) {
        if (isForbidden(adapter.getAdTask())) {
            return;
        }
        // A quality-tag click is forwarded only while the task's switch is on.
        mSettingController.onAdQualityClick(adapter, type);
    }

    /**
     * 广告质量标签点击确定按钮
     */
    public void onAdQualityComplain(@NonNull BaseAdAdapter adapter,
                                    @Nullable List<Integer> complainReason,
                                    @Nullable String complainExtId) {
        if (isForbidden(adapter.getAdTask())) {
            return;
        }
        // The reasons and extra id may be null and are passed on unchanged.
        mSettingController.onAdQualityComplain(adapter, complainReason, complainExtId);
    }

    /**
     * 单击事件，将设置参数更新到内存和文件中
     */
    public void onDisLikeClick(@NonNull BaseAdAdapter ad,
                                  @NonNull DislikeParams dislikeParams) {
        // A dislike is dropped when the switch is off, so neither memory nor file settings change.
        if (isForbidden(ad.getAdTask())) {
            return;
        }
        mSettingController.onDisLikeClick(ad, dislikeParams);
    }
}
