package users

/**
 * A chat user, signed in (SalesIQUser) or a guest.
 */
abstract class BaseUser
