/*
 * Inflates a layout by its raw resource id under the app theme and wraps the root in
 * AppBarScrollBindingImpl. It then checks that each binding field is the same instance
 * findViewById returns for its id, and that the binding stores itself as the root's data-binding
 * tag.
 */
package app.ui.binding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppBarScrollBindingTest {

    @Test
    fun bindsTheLoginLayoutViewsIntoTheirSlots() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.fennetra.viewer.R.style.AppTheme)
        val root = LayoutInflater.from(context).inflate(2131492902, null)

        val binding = AppBarScrollBindingImpl(root)

        assertSame(root, binding.root)
        assertSame(root.findViewById<View>(2131297222), binding.toolbar)
        assertSame(root.findViewById<View>(2131296828), binding.container)
        assertSame(root.findViewById<View>(2131296634), binding.iconImage)
        assertSame(root.findViewById<View>(2131297021), binding.divider)
        assertSame(binding, root.getTag(androidx.databinding.R.id.dataBinding))
    }
}
