package startup

/** The start's name for the app bootstrap ([app.bootstrap.AppBootstrap]). */
typealias AppBootstrap = app.bootstrap.AppBootstrap
