// Stand-in for kotlin-reflect's internal asKCallableImpl() and its caller. kotlin-reflect is not on
// the class path, so no callable has an implementation and the lookup gives null.
package app.reflection

import java.lang.reflect.Member
import kotlin.reflect.KFunction

object ReflectionHelper {
    fun getReflection(function: KFunction<*>): Reflection? = null

    class Reflection(val getterDescriptor: Caller?, val constructorDescriptor: Caller?)

    class Caller(val member: Member?)
}
