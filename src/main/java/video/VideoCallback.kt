package video

/** Told how a reward video ended: [code] 1 when it played to its reward, else 0 with the error codes. */
interface VideoCallback {
    fun videoComplete(code: Int, errcode: Int, errorCode: String, thirdSdkErrorCode: String)
}
