// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's reason for a visitor authentication (not served),
// spelled app.user.InitReason by its callers.
package app.user

enum class InitReason {
    Initialisation,
}
