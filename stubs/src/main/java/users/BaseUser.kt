// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's base of its visitor kinds (SalesIQUser,
// SalesIQGuestUser, JWT visitors; not served), spelled users.BaseUser by its callers.
package users

abstract class BaseUser
