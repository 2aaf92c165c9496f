/*
 * Holds a pair of nullable strings with value equality: equals and hashCode both use fid and
 * authToken, and toString prints both.
 */
package runtime

class FirebaseInstallationId(@JvmField val fid: String?, @JvmField val authToken: String?) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FirebaseInstallationId) return false

        if (fid != other.fid) return false
        return authToken == other.authToken
    }

    override fun hashCode(): Int {
        var result = fid?.hashCode() ?: 0
        // A null field counts as 0, so with fid null the hash is authToken's hash alone.
        result = 31 * result + (authToken?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "FirebaseInstallationId(fid=$fid, authToken=$authToken)"
}
