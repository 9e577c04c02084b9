/*
 * Holds the home-page data for the card task: a countdown, card counts, an amount, ad entries and
 * a feed of cards. Each card's type takes one of the constants in the companion object. Nested
 * VmLucky entries carry per-card state such as the unlock flag, the limit code and an index.
 */
package com.torlania.cloud.remote.model

import com.torlania.cloud.model.BaseVm

/**
 * 竞彩任务首页信息
 */
class VmLuckyIndex : BaseVm() {

    /**
     * A Long, unlike the other counters here, which are Int.
     */
    private var countDown : Long = 0L

    private var scrapingCardNum : Int = 0

    private var used : Int = 0

    private var adArr : List<Int>? = null

    private var amount : Int = 0

    private var feed : List<VmLucky>? = null

    /**
     * One card in the feed, whose type field holds TYPE_NORMAL_CARD, TYPE_LOCK_CARD or
     * TYPE_TASK_CARD.
     */
    class VmLucky : BaseVm() {

        private var num : Int = 0

        private var type : Int = 0

        /**
         * The URL is nullable and starts out null, so callers must handle a card that has no URL.
         */
        private var url : String? = null

        //是否能点击看广告按钮领取
        @Transient
        private var isClickVideoBtn = false

        //任务锁
        private var isUnlock = 0

        //0无状态 1 广告 2 任务
        private var limitNum : Int = 0

        /**
         * An integer position for the card, defaulting to zero.
         */
        private var index : Int = 0
    }

    /**
     * These are the card type codes that VmLucky.type is compared against; only the values 0, 1
     * and 2 are defined.
     */
    companion object {
        /**
         * 普通卡
         */
        const val TYPE_NORMAL_CARD = 0

        /**
         * 需要任务完成才能解锁
         * 大的金币卡 异形卡 背部图片与普通卡不一样
         */
        const val TYPE_LOCK_CARD = 1

        /**
         * 任务卡 视为广告 具体形式与任务卡一样
         * 做对应任务可增加 这个卡的解锁进度
         * 直接通过看广告或者做任务增加解锁进度 免费机会不变
         */
        const val TYPE_TASK_CARD = 2
    }
}
