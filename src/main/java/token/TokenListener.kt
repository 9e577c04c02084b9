package token

/** Gets the device token, or the error that kept it from coming. */
interface TokenListener {
    fun onToken(token: String)

    fun onError(e: Exception)
}
