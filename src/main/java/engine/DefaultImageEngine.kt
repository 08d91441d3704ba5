package engine

/** The picker's image loader; the system picker this app hands over to draws its own thumbnails. */
class DefaultImageEngine
