package p4

import java.util.logging.Logger

// OkHttp's task scheduler types under their shrunk names, as far as the task log reads them.

/** A task: c is its name. */
open class a_2(@JvmField val c: String)

/** A task queue: f is its name. */
open class b_2(@JvmField val f: String)

/** The task runner: i is the logger of task events. */
object c_2 {
    @JvmField
    val i: Logger = Logger.getLogger(c_2::class.java.name)
}
