/*
 * Wraps a nullable list of Share entries under invite; null means no list was set.
 */
package com.torlania.cloud.remote.model

import com.torlania.cloud.model.BaseVm

class InviteMode: BaseVm() {
    private var invite: List<Share>? = null
}
