/*
 * Carries an accessKey string and an isRegistered flag; both have private setters, so other code
 * can only read them.
 */
package com.torlania.cloud.remote.model

import com.torlania.cloud.model.BaseVm

class VmAccessKey : BaseVm() {
    var accessKey: String? = null
        private set
    var isRegistered: Boolean = false
        private set
}
