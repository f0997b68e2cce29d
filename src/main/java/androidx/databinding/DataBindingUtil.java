/*
 * Turns a layout id into its binding. inflate and setContentView first put the layout's views in
 * place, then bind hands the root view and layout id to a single mapper. That mapper is built by
 * reflection on first use and kept in a static field for every later call.
 */
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Inflates or sets a layout and hands its root to the app's binder mapper. */
public class DataBindingUtil {
    private static DataBinderMapper mapper;

    private DataBindingUtil() {
    }

    /** The app's mapper, found by name as the build generates it for a library. */
    static synchronized DataBinderMapper getMapper() {
        // Synchronized, so threads that race on first use build one mapper. If the class cannot be
        // found or built, mapper stays null and each call tries again and throws
        // IllegalStateException.
        if (mapper == null) {
            try {
                mapper = (DataBinderMapper) Class.forName("com.fennetra.viewer.DataBinderMapperImpl")
                        .getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No binder mapper", e);
            }
        }
        return mapper;
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bind(View root, int layoutId) {
        return (T) getMapper().getDataBinder(root, layoutId);
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
                                                        ViewGroup parent, boolean attachToParent) {
        // When attaching, inflate returns the parent rather than the new view. The child count
        // taken beforehand marks where the new root lands: a parent with 3 children gets it at
        // index 3.
        int start = attachToParent && parent != null ? parent.getChildCount() : 0;
        View view = inflater.inflate(layoutId, parent, attachToParent);
        return bind(attachToParent && parent != null ? parent.getChildAt(start) : view, layoutId);
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        // The layout's root becomes the first child of the content frame, so child 0 is what gets
        // bound.
        ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        return bind(content.getChildAt(0), layoutId);
    }
}
