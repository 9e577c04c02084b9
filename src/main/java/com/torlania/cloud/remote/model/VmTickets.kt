/*
 * Lists item tickets along with an exchange flag and the user's rate as a Long. Each VmTicket
 * pairs ticket, rate and gold counts with a nullable ticket id.
 */
package com.torlania.cloud.remote.model

import com.torlania.cloud.model.BaseVm

/**
 * 物品卡券列表
 */
class VmTickets : BaseVm() {

    private var isExchange : Boolean = false

    private var ticketList : List<VmTicket>? = null

    private var userRate : Long = 0

    /**
     * Here rateNum is an Int, while the outer userRate is a Long.
     */
    class VmTicket : BaseVm() {
        private var ticketNum : Int = 0

        private var rateNum : Int = 0

        private var ticketId : String? = null

        private var goldNum : Int = 0
    }
}
