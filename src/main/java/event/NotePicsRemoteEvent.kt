package event

/** Pictures of a note are kept in the cloud and need cloud backup to be shown. */
class NotePicsRemoteEvent
