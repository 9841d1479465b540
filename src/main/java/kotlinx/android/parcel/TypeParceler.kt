/*
 * Declares a repeatable, source-only annotation binding type T to a Parceler.
 */
package kotlinx.android.parcel

@Repeatable
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS, AnnotationTarget.PROPERTY)
annotation class TypeParceler<T, P : Parceler<in T>>
