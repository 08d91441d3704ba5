package event

/** A message from the push service (friend duel). */
class AppJPushEvent
