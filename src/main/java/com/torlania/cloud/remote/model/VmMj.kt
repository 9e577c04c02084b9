/*
 * Bundles permission and OCPC flags, all given through constructor parameters with defaults. The
 * nested PermNew and ApplyPermission hold per-permission flags.
 */
package com.torlania.cloud.remote.model

import com.torlania.cloud.model.BaseVm

/**
 * Every parameter has a default, so VmMj() gives three top-level flags set to false plus fresh
 * nested objects.
 */
class VmMj(
    private val isAndroidPass: Boolean = false,
    private var delayApplyPermission : Boolean = false,
    private var permNew : PermNew = PermNew(),
    private var applyPermission : ApplyPermission = ApplyPermission(),
    private var goOcpcConfig : Boolean = false
) : BaseVm() {

    /**
     * As a data class, its equality and toString come from its three private flags, which all
     * default to true.
     */
    data class PermNew(
        private val location: Boolean = true,
        private val phone: Boolean = true,
        private val storage: Boolean = true
    ) : BaseVm()

    /**
     * Only deOcpc defaults to false; the other three flags default to true.
     */
    data class ApplyPermission(
        private val deOcpc: Boolean = false,
        private val phone : Boolean = true,
        private val location: Boolean = true,
        private val storage: Boolean = true
    ) : BaseVm()
}
