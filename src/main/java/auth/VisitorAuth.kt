package auth

/**
 * Marks a chat REST call that acts for the device's visitor: network.GsonProvider's client adds the
 * visitor's id header to it.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class VisitorAuth
