package event

/** A request failed: type -1 network, -2 server. */
class ErrorEvent(val type: Int)
