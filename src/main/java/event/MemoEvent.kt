package event

/** The saved notes changed (deleted on the calendar screen, imported, ...): the note list reloads. */
class MemoEvent(val type: Int)
