package transform

import android.graphics.Bitmap

import bitmap.RequestContext

import coil.size.Size

/**
 * An interface for transforming loaded images.
 */
interface Transformation {

    /**
     * The cache key for this transformation.
     */
    fun key(): String

    /**
     * Return the transformed input [Bitmap] for this transformation.
     */
    suspend fun transform(requestContext: RequestContext, input: Bitmap, size: Size): Bitmap
}
