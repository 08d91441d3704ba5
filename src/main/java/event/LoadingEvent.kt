package event

/** A request has answered (type 0): loading indicators may close. */
class LoadingEvent(val type: Int)
