// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's preference keys (the SDK is not served): only
// the keys the app uses.
package keys

enum class PreferenceKey {
    IsEncryptedSharedPreferenceFailureAcknowledged,

    /** The refresh token of a JWT visitor's session. */
    JwtRefreshToken,

    /** Whether a skipped chat feedback card is asked for again later (OperationClickListener kind 2). */
    ShowFeedbackAfterSkip,
}
