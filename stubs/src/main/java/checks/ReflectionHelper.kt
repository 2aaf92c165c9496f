// Stand-in for an unknown outside SDK's check singleton (checks.ReflectionHelper, not served): it always answers false.
package checks

class ReflectionHelper private constructor() {

    /** Whether the SDK reports [name] as present; without the SDK nothing is. */
    fun check(name: String): Boolean = false

    companion object {
        private val instance = ReflectionHelper()

        @JvmStatic
        fun getInstance(): ReflectionHelper = instance
    }
}
