package event

/** Sign-in state changed: type 0 logged in, 1 logged out. */
class AppLoginEvent(val type: Int)
