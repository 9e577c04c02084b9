package filetypes

/** The MIME types the in-app browser's file chooser offers: documents, then spreadsheets and text. */
object FileTypeSets {
    @JvmStatic
    fun firstSetTypeOne(): String = "application/pdf"

    @JvmStatic
    fun firstSetTypeTwo(): String = "application/msword"

    @JvmStatic
    fun firstSetTypeThree(): String = "application/vnd.openxmlformats-officedocument.wordprocessingml.document"

    @JvmStatic
    fun secondSetTypeOne(): String = "application/vnd.ms-excel"

    @JvmStatic
    fun secondSetTypeTwo(): String = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"

    @JvmStatic
    fun secondSetTypeThree(): String = "text/plain"
}
