/*
 * Wraps a comparator and breaks its ties with a key chosen by type, so elements that the first
 * comparison calls equal still get a stable order. Types 0 to 3 expect comparator to be a
 * Comparator: 0 falls back to FTData file names, 1 to GroupData group names, 2 to HostDetail host
 * names ignoring case, and 3 to host names with case. Any other type orders MaterialButtons
 * instead and uses comparator as their MaterialButtonToggleGroup.
 */
package com.fennetra.viewer.filetransfer.view.fragment

import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.filetransfer.model.FTData
import source.home.model.GroupData
import java.util.Comparator

class TiebreakComparator(
    private val comparator: Any,
    private val type: Int
) : Comparator<Any> {

    override fun compare(left: Any, right: Any): Int {
        return when (type) {
            0 -> {
                (comparator as Comparator<Any>).compare(left, right).let { k ->
                    if (k == 0) {
                        // compareValues orders a null name before any non-null name.
                        return@compare compareValues(
                            (left as FTData).fileName,
                            (right as FTData).fileName
                        )
                    }
                    k
                }
            }
            1 -> {
                (comparator as Comparator<Any>).compare(left, right).let { p ->
                    if (p == 0) {
                        return@compare compareValues(
                            (left as GroupData).groupName,
                            (right as GroupData).groupName
                        )
                    }
                    p
                }
            }
            2 -> {
                (comparator as Comparator<Any>).compare(left, right).let { h ->
                    if (h == 0) {
                        // Lowercasing makes "Alpha" and "alpha" tie, and places "alpha" before
                        // "beta".
                        val leftHostName = (left as HostDetail).hostName?.lowercase()
                        val rightHostName = (right as HostDetail).hostName?.lowercase()
                        return@compare compareValues(leftHostName, rightHostName)
                    }
                    h
                }
            }
            3 -> {
                (comparator as Comparator<Any>).compare(left, right).let { sk ->
                    if (sk == 0) {
                        // This comparison is case-sensitive, so "Zeta" sorts before "alpha"
                        // because 'Z' has a lower code than 'a'.
                        return@compare compareValues(
                            (left as HostDetail).hostName,
                            (right as HostDetail).hostName
                        )
                    }
                    sk
                }
            }
            else -> {
                // Order is checked state, then pressed state (unpressed first), then position in the group.
                // Distinct children of one group therefore never compare equal.
                var result = 0
                (left as MaterialButton).isChecked.compareTo((right as MaterialButton).isChecked).let { t ->
                    if (t == 0) {
                        // Boolean compareTo orders false before true, so for both states unchecked
                        // or unpressed buttons come first.
                        val pk = left.isPressed.compareTo(
                            right
                                .isPressed
                        )
                        // indexOfChild returns -1 for a view that is not in the group, which sorts
                        // it before every child.
                        result = if (pk == 0) {
                            (comparator as MaterialButtonToggleGroup).indexOfChild(left).compareTo(
                                comparator.indexOfChild(right)
                            )
                        } else {
                            pk
                        }
                    } else {
                        result = t
                    }
                }
                result
            }
        }
    }
}
