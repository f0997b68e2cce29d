package j

/** What a sound view helper tells about a piece of scheduled work; no caller reads it. */
class b_2
