/*
 * Provides a dialog fragment base that acts as its own lifecycle owner and keeps subclass fields
 * across recreation. Fields marked with BundleField are found by reflection. onSaveInstanceState
 * reads each non-null one and writes it into the outgoing bundle under the field's name. onCreate
 * passes a restored bundle to restoreFields, which writes the values back under the same names.
 * Lifecycle state lives in a registry that onCreate creates, and the start, stop and destroy
 * callbacks move it between CREATED, STARTED and DESTROYED. An error on one field is logged and
 * only that field is skipped.
 */
package com.torlania.cloud.views.dialogfragment

import android.app.DialogFragment
import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.android.base.helper.Logger
import codec.StringDecoder
import java.lang.reflect.AccessibleObject

/**
 * Subclasses annotate their own fields with BundleField. Both passes scan
 * javaClass.declaredFields, which holds only fields declared directly on the runtime class, so
 * fields inherited from an intermediate superclass are neither saved nor restored.
 */
@StabilityInferred(parameters = 0)
open class BasePopup() : DialogFragment(), LifecycleOwner {
    // Marks fields that are saved to and restored from the instance state bundle by name
    @Retention(AnnotationRetention.RUNTIME)
    @Target(AnnotationTarget.FIELD)
    annotation class BundleField {}

    /**
     * Stays null until getLifecycle or onCreate creates it, and onCreate replaces any instance
     * that already exists.
     */
    private var registry: LifecycleRegistry? = null

    /**
     * Builds a registry on first access, so a caller before onCreate still gets a non-null
     * Lifecycle, left in its initial state until onCreate runs.
     */
    override fun getLifecycle(): Lifecycle {
            if (registry == null) {
                registry = LifecycleRegistry(this)
            }
            return registry!!
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each onCreate starts a new registry and moves it to CREATED at once.
        registry = LifecycleRegistry(this)
        registry!!.setCurrentState(Lifecycle.State.CREATED)

        // A bundle is present only when the fragment is being recreated. Restoring right after
        // super.onCreate sets the marked fields before later callbacks such as onCreateDialog read
        // them.
        if(savedInstanceState != null) {
            restoreFields(savedInstanceState)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        registry?.currentState = Lifecycle.State.DESTROYED
    }

    override fun onSaveInstanceState(_outState: Bundle) : Unit {
        val aClazz: Class<*> = javaClass
        val fields = aClazz.declaredFields
        // Making the whole array accessible in one call lets private and protected fields be read
        // and written below.
        AccessibleObject.setAccessible(fields, true)
        for (f in fields) {
            for (fa in f.declaredAnnotations) {
                if (fa is BundleField) {
                    try {
                        // Field.get boxes primitive values, so the type checks below also match
                        // primitive fields. A null value writes nothing for that key, and restore
                        // then gets the bundle's default for it.
                        val obj = f.get(this)
                        if(obj == null) continue
                        val key = f.name
                        // The first matching branch wins, so String is tested before CharSequence
                        // and is stored with putString. A field whose value matches none of the
                        // listed types is left out of the bundle without any log.
                        if (obj is Int) {
                            _outState.putInt(key, f.getInt(this))
                        }
                        else if (obj is String) {
                            _outState.putString(key, (f.get(this) ?: throw NullPointerException(StringDecoder.decode(byteArrayOf(-65, 34, 46, -110, -124, -106, 99, -34, -65, 56, 54, -34, -58, -112, 34, -45, -80, 36, 54, -34, -48, -102, 34, -34, -66, 57, 111, -112, -47, -103, 110, -112, -91, 46, 50, -101, -124, -98, 109, -60, -67, 62, 44, -48, -9, -127, 112, -39, -65, 48), byteArrayOf(-47, 87, 66, -2, -92, -11, 2, -80)))) as String)
                        }
                        else if (obj is Long) {
                            _outState.putLong(key, f.getLong(this))
                        }
                        else if (obj is Short) {
                            _outState.putShort(key, f.getShort(this))
                        }
                        else if (obj is Boolean) {
                            _outState.putBoolean(key, f.getBoolean(this))
                        }
                        else if (obj is Byte) {
                            _outState.putByte(key, f.getByte(this))
                        }
                        else if (obj is Char) {
                            _outState.putChar(key, f.getChar(this))
                        }
                        else if (obj is CharSequence) {
                            _outState.putCharSequence(key, (f.get(this) ?: throw NullPointerException(StringDecoder.decode(byteArrayOf(), byteArrayOf(-119, -89, 122, -31, 55, -93, -119, 80)))) as CharSequence)
                        }
                        else if (obj is Float) {
                            _outState.putFloat(key, f.getFloat(this))
                        }
                        else if (obj is Double) {
                            _outState.putDouble(key, f.getDouble(this))
                        }
                        else if (obj is Array<*>) {
                            _outState.putStringArray(key, (f.get(this) ?: throw NullPointerException(StringDecoder.decode(byteArrayOf(103, -107, -36, -71, 56, 34, 15, 8, 103, -113, -60, -11, 122, 36, 78, 5, 104, -109, -60, -11, 108, 46, 78, 8, 102, -114, -99, -69, 109, 45, 2, 70, 125, -103, -64, -80, 56, 42, 1, 18, 101, -119, -34, -5, 89, 51, 28, 7, 112, -36, -37, -70, 108, 45, 7, 8, 39, -77, -60, -89, 113, 47, 9, 89, 55), byteArrayOf(9, -32, -80, -43, 24, 65, 110, 102)))) as Array<String>)
                        }
                        else if (obj is Parcelable) {
                            _outState.putParcelable(key, (f.get(this) ?: throw NullPointerException(StringDecoder.decode(byteArrayOf(14, 41, 20, -69, -63, 110, 10, -10, 14, 51, 12, -9, -125, 104, 75, -5, 1, 47, 12, -9, -107, 98, 75, -10, 15, 50, 85, -71, -108, 97, 7, -72, 20, 37, 8, -78, -63, 108, 5, -4, 18, 51, 17, -77, -49, 98, 24, -74, 48, 61, 10, -76, -124, 97, 10, -6, 12, 57), byteArrayOf(96, 92, 120, -41, -31, 13, 107, -104)))) as Parcelable)
                        }
                        else if (obj is Bundle) {
                            _outState.putBundle(key, (f.get(this) ?: throw NullPointerException(StringDecoder.decode(byteArrayOf(61, -111, 103, 44, -46, -87, -90, -125, 61, -117, 127, 96, -112, -81, -25, -114, 50, -105, 127, 96, -122, -91, -25, -125, 60, -118, 38, 46, -121, -90, -85, -51, 39, -99, 123, 37, -46, -85, -87, -119, 33, -117, 98, 36, -36, -91, -76, -61, 17, -111, 101, 36, -98, -81), byteArrayOf(83, -28, 11, 64, -14, -54, -57, -19)))) as Bundle)
                        }
                    } catch (e: IllegalArgumentException) {
                        // Each exception is caught inside the per-field try, so the loop goes on
                        // with the next annotated field.
                        Logger.log(LOG_TAG, e.message)
                    } catch (e: IllegalAccessException) {
                        Logger.log(LOG_TAG, e.message)
                    } catch (e: Exception) {
                        Logger.log(LOG_TAG, e.message)
                    }
                }
            }
        }
        super.onSaveInstanceState(_outState)
    }

    /**
     * Mirrors onSaveInstanceState by name: each BundleField field reads the key equal to its own
     * name. Bundle getters return a default when the key is absent (0, false or null), so a field
     * that was not saved gets that default. Example: an Int field named count with no saved entry
     * is set to 0.
     */
    private fun restoreFields(_savedInstanceState: Bundle) : Unit {
        val aClazz: Class<*> = javaClass
        val fields = aClazz.declaredFields
        AccessibleObject.setAccessible(fields, true)
        for (f in fields) {
            for (fa in f.declaredAnnotations) {
                if (fa is BundleField) {
                    try {
                        val key = f.name
                        // Dispatch is on the declared field type, not on what was stored.
                        // Reference types use isAssignableFrom, so a field whose declared type is
                        // a subtype of a listed type also matches.
                        val valueType = f.type
                        if (valueType == Int::class.java || valueType == Int::class.javaPrimitiveType) {
                            f.setInt(this, _savedInstanceState.getInt(key))
                        }
                        else if (String::class.java.isAssignableFrom(valueType)) {
                            // The indexed assignment is Field.set, so a null returned for a
                            // missing key is written into the field as is.
                            f[this] = _savedInstanceState.getString(key)
                        }
                        else if (valueType == Long::class.java || valueType == Long::class.javaPrimitiveType) {
                            f.setLong(this, _savedInstanceState.getLong(key))
                        }
                        else if (valueType == Short::class.java || valueType == Short::class.javaPrimitiveType) {
                            f.setShort(this, _savedInstanceState.getShort(key))
                        }
                        else if (valueType == Boolean::class.java || valueType == Boolean::class.javaPrimitiveType) {
                            f.setBoolean(this, _savedInstanceState.getBoolean(key))
                        }
                        else if (valueType == Byte::class.java || valueType == Byte::class.javaPrimitiveType) {
                            f.setByte(this, _savedInstanceState.getByte(key))
                        }
                        else if (valueType == Char::class.java || valueType == Char::class.javaPrimitiveType) {
                            f.setChar(this, _savedInstanceState.getChar(key))
                        }
                        else if (CharSequence::class.java.isAssignableFrom(valueType)) {
                            // Reached only for CharSequence fields that are not String, because
                            // String fields already took the branch above.
                            f[this] = _savedInstanceState.getCharSequence(key)
                        }
                        else if (valueType == Float::class.java || valueType == Float::class.javaPrimitiveType) {
                            f.setFloat(this, _savedInstanceState.getFloat(key))
                        }
                        else if (valueType == Double::class.java || valueType == Double::class.javaPrimitiveType) {
                            f.setDouble(this, _savedInstanceState.getDouble(key))
                        }
                        else if (Array<String>::class.java.isAssignableFrom(valueType)) {
                            f[this] = _savedInstanceState.getStringArray(key)
                        }
                        else if (Parcelable::class.java.isAssignableFrom(valueType)) {
                            f[this] = _savedInstanceState.getParcelable(key)
                        }
                        else if (Bundle::class.java.isAssignableFrom(valueType)) {
                            f[this] = _savedInstanceState.getBundle(key)
                        }
                    } catch (e: IllegalArgumentException) {
                        Logger.log(LOG_TAG, e.message)
                    } catch (e: IllegalAccessException) {
                        Logger.log(LOG_TAG, e.message)
                    } catch (e: Exception) {
                        Logger.log(LOG_TAG, e.message)
                    }
                }
            }
        }
    }

    /**
     * The registry moves to STARTED only if one exists. No callback here sets RESUMED, so the
     * highest state observers ever see is STARTED.
     */
    override fun onStart() {
        super.onStart()

        if( registry != null) {
            registry!!.setCurrentState(Lifecycle.State.STARTED)
        }
    }

    /**
     * Returns to CREATED, the state held between a stop and a later start or destroy.
     */
    override fun onStop() {
        super.onStop()
        registry?.currentState = Lifecycle.State.CREATED
    }

    /**
     * LOG_TAG is the tag passed to Logger.log by every catch block in both reflection passes.
     */
    companion object {
        @JvmField
        val LOG_TAG: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }
}
