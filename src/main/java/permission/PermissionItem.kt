package permission

/** Something that knows whether a runtime permission is granted. */
interface PermissionItem {
    fun getPermission(permission: String): Boolean
}
