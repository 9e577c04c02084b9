package app.bootstrap

/** The OPPO start's name for the ad SDKs' init ([AppBootstrap.initSdk]). */
typealias SdkInitializer = AppBootstrap
