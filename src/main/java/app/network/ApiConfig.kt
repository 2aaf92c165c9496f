package app.network

/**
 * Base URLs of the servers the app talks to, in one place so a build or a test run can point them
 * at another server: each can be set from a system property of the same name, or assigned before
 * the first request.
 */
object ApiConfig {
    /** The app backend (referral, promo, claim). */
    @JvmField
    var apiBaseUrl: String = System.getProperty("routemap.api.base_url") ?: "https://api.service.example/v1/"

    /** The account dashboard (Google sign-in and its session cookie). */
    @JvmField
    var dashboardBaseUrl: String =
        System.getProperty("routemap.dashboard.base_url") ?: "https://dashboard.vendor.example/"

    /** The feedback API of the rate-us sheet. */
    @JvmField
    var feedbackBaseUrl: String =
        System.getProperty("routemap.feedback.base_url") ?: "https://feedback.studio.example/api/"

    /** Where the app's survey forms post their form responses (Google Forms). */
    @JvmField
    var formBaseUrl: String = System.getProperty("routemap.form.base_url") ?: "https://docs.google.com/"

    /** GraphHopper directions. */
    @JvmField
    var graphHopperBaseUrl: String =
        System.getProperty("routemap.graphhopper.base_url") ?: "https://graphhopper.com"
}
