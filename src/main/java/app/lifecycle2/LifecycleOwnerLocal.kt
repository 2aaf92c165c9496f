package app.lifecycle2

import a0.V0_2
import a0.o0_2
import androidx.lifecycle.t_2
import app.task.IndexedLambda
import pe.a_2

object LifecycleOwnerLocal {
    // Reuses the local from Compose UI when it is present and not annotated, else creates a new one
    val LocalLifecycleOwner: o0_2 = run {
        // Any reflection failure, including a missing class or method, becomes null and triggers
        // the fallback.
        val candidate = runCatching {
            val classloader = t_2::class.java.classLoader!!
            val clazz = classloader.loadClass("androidx.compose.ui.platform.AndroidCompositionLocals_androidKt")
            val getterMethod = clazz.getMethod("getLocalLifecycleOwner")
            if (getterMethod.annotations.any { it is a_2 }) {
                return@runCatching null
            }
            // A getter result of an unexpected type also falls back rather than failing.
            getterMethod.invoke(null) as? o0_2
        }.getOrNull()
        candidate
    } ?: V0_2(IndexedLambda(9))
}
