/*
 * Screen actions for the startup flow: showing the splash, asking for permissions and prompting
 * after refusal, and navigating onward.
 */
package com.torlania.cloud.about_cocos.pager.initialize

interface SplashView {
    /**
     * 启动界面
     */
    fun showSplash(show: Boolean)

    /**
     * 检测权限
     */
    fun applyForPermission()

    /**
     * 权限拒绝提示框
     */
    fun showPermissionHit()

    fun goPlant()

    /**
     * 跳转到登录界面
     */
    fun goLogin(force: Boolean)

    /**
     * 跳转到主页面
     */
    fun goMainGame()
}
