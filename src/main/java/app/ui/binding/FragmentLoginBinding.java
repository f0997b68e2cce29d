/*
 * Binds the sign-in page's views, including the wave loader panel held as searchField, and counts
 * that panel's state as its own. a clears dirtyFlags and then calls the panel's b; d is true if
 * dirtyFlags is nonzero or the panel's d is true; f sets dirtyFlags and calls the panel's f before
 * i. l returns true for any variable id and stores nothing.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.google.common.reflect.IncludedLayouts;

/**
 * The sign-in page. The wave loader button is included at slot 2 under the root, and the content
 * layout at slot 9 is a tagged view; every other slot is mapped by id.
 */
public final class FragmentLoginBinding extends SearchToolbarBinding {
    /**
     * Sized 33 to cover slots 0 through 32, the highest slot used below.
     */
    public static final IncludedLayouts INCLUDES = new IncludedLayouts(33);
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    public long dirtyFlags;

    static {
        // Entry 0 is the root's include list, which puts layout_button_wave_loader at slot 2.
        INCLUDES.setIncludes(0, new String[]{"layout_button_wave_loader"}, new int[]{2}, new int[]{2131493047});
        // Slots 2 and 9 have no id here, so the ids fill 1, 3 to 8 and 10 to 32, thirty in all.
        VIEW_IDS.put(R.id.login_loading_layout, 1);
        VIEW_IDS.put(R.id.login_app_bar_3, 3);
        VIEW_IDS.put(R.id.login_toolbar, 4);
        VIEW_IDS.put(R.id.login_scroll_5, 5);
        VIEW_IDS.put(R.id.login_linear_6, 6);
        VIEW_IDS.put(R.id.login_status_text, 7);
        VIEW_IDS.put(R.id.login_relative_8, 8);
        VIEW_IDS.put(R.id.login_image_10, 10);
        VIEW_IDS.put(R.id.login_text_11, 11);
        VIEW_IDS.put(R.id.login_results_layout, 12);
        VIEW_IDS.put(R.id.login_image_13, 13);
        VIEW_IDS.put(R.id.login_text_14, 14);
        VIEW_IDS.put(R.id.login_empty_layout, 15);
        VIEW_IDS.put(R.id.login_image_16, 16);
        VIEW_IDS.put(R.id.login_text_17, 17);
        VIEW_IDS.put(R.id.login_relative_18, 18);
        VIEW_IDS.put(R.id.login_text_19, 19);
        VIEW_IDS.put(R.id.login_relative_20, 20);
        VIEW_IDS.put(R.id.login_relative_21, 21);
        VIEW_IDS.put(R.id.login_search_input, 22);
        VIEW_IDS.put(R.id.login_relative_23, 23);
        VIEW_IDS.put(R.id.login_divider, 24);
        VIEW_IDS.put(R.id.login_back_button, 25);
        VIEW_IDS.put(R.id.login_clear_button, 26);
        VIEW_IDS.put(R.id.login_header_layout, 27);
        VIEW_IDS.put(R.id.login_query_field, 28);
        VIEW_IDS.put(R.id.login_relative_29, 29);
        VIEW_IDS.put(R.id.login_voice_button, 30);
        VIEW_IDS.put(R.id.login_view_31, 31);
        VIEW_IDS.put(R.id.login_title_text, 32);
    }

    /**
     * Three ImageButtons and five RelativeLayouts are passed by position, so swapping two of the
     * same type compiles but binds the wrong view.
     */
    public FragmentLoginBinding(Object component, View root, WaveLoaderPanelBinding searchField, TextView titleText, AutoCompleteTextView searchInput, EditText queryField, ImageButton backButton, ImageButton clearButton, ImageButton voiceButton, RelativeLayout headerLayout, RelativeLayout contentLayout, RelativeLayout resultsLayout, RelativeLayout emptyLayout, RelativeLayout loadingLayout, Toolbar toolbar, AppCompatTextView statusText, View divider) {
        super(component, root, searchField, titleText, searchInput, queryField, backButton, clearButton, voiceButton, headerLayout, contentLayout, resultsLayout, emptyLayout, loadingLayout, toolbar, statusText, divider);
    }

    @Override
    public void a() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
        searchField.b();
    }

    @Override
    public boolean d() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        // Read after the lock is released; a pending panel alone makes the whole page report true.
        if (searchField.d()) {
            return true;
        }
        return false;
    }

    @Override
    public void f() {
        synchronized (this) {
            // Sets the value 2 where the single-layout bindings here set 1; d only checks for
            // nonzero, so both count as pending.
            dirtyFlags = 2L;
        }
        searchField.f();
        i();
    }

    @Override
    public boolean l(int variableId, Object value) {
        return true;
    }
}
