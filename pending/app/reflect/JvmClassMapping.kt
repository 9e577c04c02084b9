package app.reflect

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KClass

fun <T : Any> KClass<T>.toJavaClass(): Class<T> = (this as ClassBasedDeclarationContainer).jClass as Class<T>

fun <T : Any> KClass<T>.toJavaObjectType(): Class<T> {
    val clazz = (this as ClassBasedDeclarationContainer).jClass
    return if (clazz.isPrimitive) {
        when (clazz.name) {
            "boolean" -> java.lang.Boolean::class.javaObjectType as Class<T>
            "char" -> Character::class.javaObjectType as Class<T>
            "byte" -> java.lang.Byte::class.javaObjectType as Class<T>
            "short" -> java.lang.Short::class.javaObjectType as Class<T>
            "int" -> java.lang.Integer::class.javaObjectType as Class<T>
            "float" -> java.lang.Float::class.javaObjectType as Class<T>
            "long" -> java.lang.Long::class.javaObjectType as Class<T>
            "double" -> java.lang.Double::class.javaObjectType as Class<T>
            "void" -> Void::class.javaObjectType as Class<T>
            else -> clazz as Class<T>
        }
    } else {
        clazz as Class<T>
    }
}

fun <T : Any> Class<T>.toKotlinClass(): KClass<T> = Reflection.getOrCreateKotlinClass(this) as KClass<T>
