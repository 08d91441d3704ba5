package event

/** Result of a payment: type 0 paid. */
class PayEvent(val type: Int)
