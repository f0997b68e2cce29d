package h

/** The listener a sound view helper reports to; nothing is called on it. */
interface a_2
