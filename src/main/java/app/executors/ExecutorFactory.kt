/*
 * Turns an Executor registered in a ComponentContainer under one of four qualifiers into a
 * coroutine dispatcher. The integer kind picks the qualifier, and the companion holds one shared
 * factory per kind for callers to register. create looks up the executor each time it is called
 * and returns the wrapped dispatcher as Any.
 */
package app.executors

import app.tasks2.ComponentContainer
import b3.BackgroundQualifier
import b3.BlockingQualifier
import b3.LightweightQualifier
import b3.UiQualifier
import c3.ComponentFactory
import c3.Qualified
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executor

/**
 * kind 0 selects the blocking executor, 1 the lightweight one, 2 the background one, and any other
 * value the UI one.
 */
class ExecutorFactory(val kind: Int) :
    ComponentFactory {
    companion object {
        @JvmField
        val blockingFactory = ExecutorFactory(0)
        @JvmField
        val lightweightFactory = ExecutorFactory(1)
        @JvmField
        val backgroundFactory = ExecutorFactory(2)
        @JvmField
        val uiFactory = ExecutorFactory(3)
    }

    /**
     * The cast throws if the container returns anything other than an Executor. Each call wraps
     * the executor in a new dispatcher.
     */
    override fun create(container: ComponentContainer): Any {
        when(kind) {
            0 -> {
                return  (container.get(
                    Qualified(
                        BlockingQualifier::class.java,
                        Executor::class.java
                    )
                ) as Executor).asCoroutineDispatcher()
            }
            1 -> {
                return  (container.get(
                        Qualified(
                            LightweightQualifier::class.java,
                            Executor::class.java
                        )
                        ) as Executor).asCoroutineDispatcher()
            }
            2 -> {
                return  (container.get(
                        Qualified(
                            BackgroundQualifier::class.java,
                            Executor::class.java
                        )
                    ) as Executor).asCoroutineDispatcher()
            }
            else -> { // 3
                // Any kind other than 0, 1 or 2, including negative values, falls through to the
                // UI executor.
                return  (container.get(
                    Qualified(
                        UiQualifier::class.java,
                        Executor::class.java
                    )
                ) as Executor).asCoroutineDispatcher()
            }
        }

    }
}
