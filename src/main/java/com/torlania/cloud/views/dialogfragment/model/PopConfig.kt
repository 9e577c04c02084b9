/*
 * Holds popup settings: a title, a cancelable flag, a tag and dimensions, made through
 * PopConfigBuilder and carried in a Parcel. The builder can set only the title and the cancelable
 * flag. Its tag and dimensions are always null, so every built config has a null tag and null
 * dimensions.
 */
package com.torlania.cloud.views.dialogfragment.model

import android.os.Parcel
import android.os.Parcelable

class PopConfig : Parcelable {
    val title: String?
    val isCancelable: Boolean
    val tag: String?
    val dimensions: IntArray?

    private constructor(builder: PopConfigBuilder) {
        this.title = builder.title
        this.isCancelable = builder.isCancelable
        this.tag = builder.tag
        this.dimensions = builder.dimensions
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: title, cancelable byte, then
     * tag.
     */
    protected constructor(`in`: Parcel) {
        this.title = `in`.readString()
        // Reads the flag back from a single byte. writeToParcel stores 1 for true and 0 for false,
        // and any non-zero byte reads as true.
        this.isCancelable = `in`.readByte().toInt() != 0
        this.tag = `in`.readString()
        // Dimensions are never written to the Parcel, so a restored config always has null here.
        this.dimensions = null
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.title)
        dest.writeByte((if (this.isCancelable) 1 else 0).toByte())
        dest.writeString(this.tag)
    }

    override fun describeContents(): Int {
        return 0
    }


    class PopConfigBuilder {
        /**
         * Builder defaults are an empty title and cancelable true.
         */
        var title: String = ""
            private set
        var isCancelable: Boolean = true
            private set
        val tag: String? = null
        val dimensions: IntArray? = null


        fun setTitle(title: String): PopConfigBuilder {
            this.title = title
            return this
        }

        fun setCancelable(cancelable: Boolean): PopConfigBuilder {
            this.isCancelable = cancelable
            return this
        }

        fun build(): PopConfig {
            return PopConfig(this)
        }
    }

    companion object {

        /**
         * JvmField exposes CREATOR as a static field, which is where Android looks for a
         * Parcelable's creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PopConfig> = object : Parcelable.Creator<PopConfig> {
            override fun createFromParcel(`in`: Parcel): PopConfig {
                return PopConfig(`in`)
            }

            override fun newArray(size: Int): Array<PopConfig?> {
                return arrayOfNulls(size)
            }
        }
    }
}
