/*
 * Inflates toolbar_layout through DataBindingUtil and checks that the binding it hands back is a
 * ToolbarWithListBinding. Its toolbar must be a ToolbarPanelBinding over the root's first child,
 * whose u refers back to the outer binding. The outer binding must also be tagged on its own root.
 */
package com.fennetra.viewer

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.ui.binding.ToolbarPanelBinding
import app.ui.binding.ToolbarWithListBinding
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DataBinderMapperTest {

    @Test
    fun inflatesTheSessionSummaryWithItsToolbarBoundInItsSlot() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

        val binding: ViewDataBinding =
            DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.toolbar_layout, null, false)

        assertTrue(binding is ToolbarWithListBinding)
        val summary = binding as ToolbarWithListBinding
        assertTrue(summary.toolbar is ToolbarPanelBinding)
        assertSame((summary.root as ViewGroup).getChildAt(0), summary.toolbar.root)
        assertSame(summary, summary.toolbar.u)
        assertSame(summary, summary.root.getTag(androidx.databinding.R.id.dataBinding))
    }
}
