// Stand-in for androidx.hilt:hilt-work (not served): the annotation that marks a Worker whose
// constructor Hilt injects through @AssistedInject.
package androidx.hilt.work

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class HiltWorker
