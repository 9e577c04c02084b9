/*
 * Hands out configured template indexes in round-robin order, keeping one counter per slot key and
 * type in a static map shared by all callers. nextCoverIndex and nextCtaIndex only fix the type.
 */
package com.elravo.sdk.business.render.container;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * 模板索引轮换器，为每个广告位维护独立的索引轮换状态
 */
public class TemplateIndexRotator {
    
    private static final String COVER_TYPE = "cover";
    private static final String CTA_TYPE = "cta";
    
    /**
     * Maps slotKey plus type to the position to use next, and entries are never removed.
     */
    private static Map<String, Integer> indexCounters = new HashMap<>();
    
    /**
     * 根据 slotKey 获取下一个模板索引
     * 
     * @param slotKey 广告位 Key
     * @param type 类型标识（"cover" 或 "cta"）
     * @param isRotationEnabled 是否启用轮换
     * @param indexes 配置的索引数组
     * @return 本次使用的索引值，如果未启用轮询或配置为空则返回 -1
     */
    public static int nextIndex(String slotKey, String type, boolean isRotationEnabled, @Nullable int[] indexes) {
        // 未启用轮询
        if (!isRotationEnabled) {
            return -1;
        }
        
        // 配置为空或长度为0
        if (indexes == null || indexes.length == 0) {
            return -1;
        }
        
        // 构建 key：slotKey + type（区分封面和CTA的轮换计数器）
        String counterKey = slotKey + type;
        
        Integer storedCounter = indexCounters.get(counterKey);
        int counter = storedCounter != null ? storedCounter : 0;

        // 超出数组范围时从头开始
        if (counter >= indexes.length) {
            counter = 0;
            indexCounters.put(counterKey, 1);
        } else {
            indexCounters.put(counterKey, counter + 1);
        }

        // Example with indexes {5, 7}: calls return 5, 7, 5, 7, as the counter goes 0, 1, then 2
        // resets to 0.
        return indexes[counter];
    }
    
    /**
     * 获取封面索引（便捷方法）
     */
    public static int nextCoverIndex(String slotKey, boolean isRotationEnabled, @Nullable int[] indexes) {
        return nextIndex(slotKey, COVER_TYPE, isRotationEnabled, indexes);
    }
    
    /**
     * 获取 CTA 索引（便捷方法）
     */
    public static int nextCtaIndex(String slotKey, boolean isRotationEnabled, @Nullable int[] indexes) {
        return nextIndex(slotKey, CTA_TYPE, isRotationEnabled, indexes);
    }
    
}
