package capture

/** Where a photo taken from the picker would be stored: public or private, FileProvider authority, folder. */
class CaptureStrategy(val isPublic: Boolean, val authority: String, val directory: String)
