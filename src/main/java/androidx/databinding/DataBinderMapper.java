package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/** Makes the binding of an inflated layout from its root view and layout id. */
public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(View[] views, int layoutId);

    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
