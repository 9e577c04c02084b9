/*
 * Ranks candidate ads by weighing price against how recently the same content was shown.
 * scoreImpressions reads lambda and the log base for the task and fetches the slot's history from
 * TslImpressionManager. It then copies each adapter's fields into the ScoredImpression taken from
 * that adapter's ad data and writes the score onto that same object, so results are read back
 * through the ad data rather than returned.
 */
package com.elravo.sdk.business.tsl;

import androidx.annotation.Nullable;

import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.util.StringUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class TslScoreCalculator {
    /**
     * With no history, each score is the raw price. Otherwise score = lambda * price / maxPrice -
     * (1 - lambda) * gain, rounded half-up to six decimals. For example, lambda 0.9, price 5, top
     * price 10 and one match at position 1 with the natural log give 0.45 - 0.1 * 1.4427, about
     * 0.3057.
     */
    private static void assignScores(List<ScoredImpression> list, @Nullable List<ImpressionRecord> tslImp, double lambda, Double logBase) {
        if (tslImp == null) {
            for (ScoredImpression imp : list) {
                imp.score = imp.price;
            }
        } else {
            double maxPrice = maxPrice(list);
            for (ScoredImpression imp : list) {
                double score = computeScore(lambda, imp.price, maxPrice, computeDiscountedGain(imp, tslImp, logBase));
                BigDecimal bd = new BigDecimal(score).setScale(6, RoundingMode.HALF_UP);
                imp.score = bd.doubleValue();
            }
        }
    }

    private static double computeScore(double lambda, double price, double maxPrice, double gain) {
        return lambda * price / maxPrice - (1 - lambda) * gain;
    }

    /**
     * Lambda and logBase are stored on each object, but assignScores uses the task-level values
     * passed to it.
     */
    private static List<ScoredImpression> buildScoredList(List<BaseAdAdapter> adapters) {
        List<ScoredImpression> list = new ArrayList<>();
        for (BaseAdAdapter adapter : adapters) {
            ScoredImpression imp = adapter.getAdData().getTslConfig();
            imp.md5 = TslImpressionManager.computeSlotKey(adapter);
            imp.desc = adapter.getAdData().getDescription();
            imp.title = adapter.getAdData().getTitle();
            imp.adId = adapter.getAdData().getAdId();
            imp.adnId = adapter.getAdData().getAdnId();
            imp.appId = adapter.getAdTask().getAppKey();
            imp.placementId = adapter.getAdData().getPlacementId();
            imp.price = adapter.getAdData().getPrice();
            imp.slotKey = adapter.getAdData().getSlotKey();
            imp.lambda = getLambda(adapter.getAdTask());
            imp.logBase = getLogBase(adapter.getAdTask());
            list.add(imp);
        }
        return list;
    }

    public static void scoreImpressions(AdTask task, List<BaseAdAdapter> list) {
        double lambda = getLambda(task);
        Double logBase =  getLogBase(task);
        List<ImpressionRecord> tslImp = TslImpressionManager.getInstance().getImpressions(task);
        assignScores(buildScoredList(list), tslImp, lambda, logBase);
    }

    /**
     * Returns 1 when the list is empty or no price exceeds 0, so the price ratio never divides by
     * zero.
     */
    private static double maxPrice(List<ScoredImpression> list) {
        double result = 0;
        if (list != null && list.size() > 0) {
            for (ScoredImpression imp : list) {
                result = imp.price > result ? imp.price : result;
            }
        }
        return result == 0 ? 1 : result;
    }

    /**
     * Returns null when the config is unset or empty, which selects the natural log; Math.E is
     * passed as the fallback value to parseDouble.
     */
    public static Double getLogBase(AdTask task) {
        String logBase = task.getAdContext().getSdkConfig().getString(task.getSlotKey(), "noah_tsl_log_base", "");
        if (StringUtil.isNotEmpty(logBase)) {
            return StringUtil.parseDouble(logBase, Math.E);
        }
        return null;
    }

    /**
     * Sums 1 / log_b(i + 1) over the history positions i, counted from 1 at the newest record,
     * whose hash equals the candidate's. With base 2, matches at positions 1 and 3 add 1 + 0.5 =
     * 1.5, so repeated and recent showings raise the gain and lower the score.
     */
    private static double computeDiscountedGain(
            ScoredImpression imp, @Nullable List<ImpressionRecord> tslImp, Double logBase) {
        double result = 0;
        if (tslImp != null) {
            int i = 1;
            for (ImpressionRecord tmpImp : tslImp) {
                int hit = tmpImp.md5.equals(imp.md5) ? 1 : 0;
                double bi;
                if (logBase != null) {
                    bi = logBase(i + 1, logBase);
                } else {
                    bi = Math.log(i + 1);
                }
                result +=  hit * (1.0 / bi);
                i++;
            }
        }
        return result;
    }

    private static double logBase(double value, double base) {
        return Math.log(value) / Math.log(base);
    }

    /**
     * Default 0.9; a value of 1 makes the score purely the relative price, and 0 makes it only the
     * negated gain.
     */
    public static float getLambda(AdTask task) {
        return task.getAdContext().getSdkConfig().getFloat(task.getSlotKey(), "noah_tsl_lambda", (float)0.9);
    }
}
