package app.screenrecording

/** Tells the screen-recording module which workspace to use. */
class ZaqEvent(val data: ZaqData)
