/*
 * Empty interface; LoginManager keeps one instance in its listener field.
 */
package com.torlania.cloud.about_cocos.pager.login

interface LoginListener
