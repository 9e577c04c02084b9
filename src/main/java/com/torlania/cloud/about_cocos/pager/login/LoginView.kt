/*
 * Screen actions the login presenter calls: a loading indicator and navigation to main.
 */
package com.torlania.cloud.about_cocos.pager.login

interface LoginView {
    fun showLoading()

    fun hideLoading()

    fun goMain()
}
