/*
 * Holds one recorded action: its slot, action type, placement, creation time, a generated id and a
 * hash derived from two id strings. It has no setters.
 */
package com.elravo.sdk.db;

import androidx.annotation.Nullable;

import com.elravo.sdk.util.StringUtil;

import java.util.UUID;

public class ActionRecord {

    private String id;
    private String slotId;
    private String actionType;
    private String placementId;
    private int hash;
    private long time;

    /**
     * Creates a fresh record with a new id, the current time, and a hash of the request id and ad
     * id that is -1 when either is empty.
     */
    public ActionRecord(String slotId,
                        String actionType,
                        String placementId,
                        @Nullable String request_id,
                        @Nullable String sdk_ad_id) {
        this(generateId(),
                slotId,
                actionType,
                placementId,
                System.currentTimeMillis(),
                computeHash(request_id, sdk_ad_id));
    }

    /**
     * Takes every field as given; nothing is generated or checked.
     */
    public ActionRecord(String id,
                        String slotId,
                        String actionType,
                        String placementId,
                        long time,
                        int hash) {
        this.slotId = slotId;
        this.actionType = actionType;
        this.placementId = placementId;
        this.time = time;
        this.id = id;
        this.hash = hash;
    }

    /**
     * Joins the two strings with '-' and returns String.hashCode of the result, so "r1" and "ad9"
     * hash "r1-ad9"; -1 stands for an empty input.
     */
    public static int computeHash(@Nullable String dataHash, @Nullable String slotIdHash) {
        if (StringUtil.isNotEmpty(dataHash)
                && StringUtil.isNotEmpty(slotIdHash)) {
            return (dataHash + "-" + slotIdHash).hashCode();
        }
        return -1;
    }

    /**
     * Builds the id as 'AC-' plus a random UUID, so ids need no counter or database lookup.
     */
    public static String generateId() {
        return "AC-" + UUID.randomUUID();
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getSlotId() {
        return slotId;
    }

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "slot_id=" + slotId
                + ", hash=" + hash
                + ", time=" + time
                + ", action_type=" + actionType;
    }

    public String getActionType() {
        return actionType;
    }

    public int getHash() {
        return hash;
    }

    public String getId() {
        return id;
    }
}
