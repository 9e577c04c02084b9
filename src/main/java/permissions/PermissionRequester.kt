package permissions

/** SplashActivity's name for the one requester. */
typealias PermissionRequester = permission.PermissionRequester
