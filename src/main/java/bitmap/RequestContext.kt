package bitmap

/**
 * The bitmap pool of an image request, handed to [transform.Transformation.transform] to take
 * bitmaps from and give them back (coil's pool: the project's Transformation is coil 1.x's).
 */
typealias RequestContext = coil.bitmap.BitmapPool
