/*
 * Converts between Kotlin KClass and Java Class through Kotlin runtime internals; the casts assume
 * the KClass is a ClassBasedDeclarationContainer, and any other implementation throws
 * ClassCastException.
 */
package app.reflect

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KClass

fun <T : Any> KClass<T>.toJavaClass(): Class<T> = (this as ClassBasedDeclarationContainer).jClass as Class<T>

/**
 * Primitive classes map to their boxed wrappers, so Int::class, whose Java name is "int", yields
 * java.lang.Integer; non-primitive classes come back unchanged.
 */
fun <T : Any> KClass<T>.toJavaObjectType(): Class<T> {
    val clazz = (this as ClassBasedDeclarationContainer).jClass
    return if (clazz.isPrimitive) {
        when (clazz.name) {
            "boolean" -> Boolean::class.javaObjectType as Class<T>
            "char" -> Character::class.javaObjectType as Class<T>
            "byte" -> Byte::class.javaObjectType as Class<T>
            "short" -> Short::class.javaObjectType as Class<T>
            "int" -> Integer::class.javaObjectType as Class<T>
            "float" -> Float::class.javaObjectType as Class<T>
            "long" -> Long::class.javaObjectType as Class<T>
            "double" -> Double::class.javaObjectType as Class<T>
            "void" -> Void::class.javaObjectType as Class<T>
            else -> clazz as Class<T>
        }
    } else {
        clazz as Class<T>
    }
}

/**
 * This is the inverse of toJavaClass, obtaining the KClass from the Kotlin runtime's Reflection
 * factory.
 */
fun <T : Any> Class<T>.toKotlinClass(): KClass<T> = Reflection.getOrCreateKotlinClass(this) as KClass<T>
