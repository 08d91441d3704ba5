package event

/** Pictures finished in the picture editor, as the JSON list of NotePicBean. */
class NotePicsEvent(val notePics: String)
