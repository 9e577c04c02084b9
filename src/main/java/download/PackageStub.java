package download;

/**
 * Has no members and is package-private.
 */
class PackageStub {
}
