package sdk

/** The start's name for the ad SDKs' init ([app.bootstrap.AppBootstrap.initSdk]). */
typealias SdkLoader = app.bootstrap.AppBootstrap
