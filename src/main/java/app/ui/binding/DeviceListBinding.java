/*
 * Holds typed references to the views of a list screen (back icon, header, title, summary and a
 * RecyclerView) and creates itself by inflating a layout through DataBindingUtil; callers take an
 * instance from inflate and read the public fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.p_2;
import androidx.recyclerview.widget.RecyclerView;

public abstract class DeviceListBinding extends p_2 {

    /**
     * Assigned in the static block instead of at its declaration, so it is not a compile-time
     * constant and other classes read its value at run time.
     */
    public static final int ZERO;
    public final AppCompatImageView backIcon;
    public final LinearLayoutCompat header;
    public final AppCompatTextView summary;
    public final RecyclerView list;
    public final AppCompatTextView title;

    static {
        ZERO = 0;
    }

    public DeviceListBinding(Object component_, View root, AppCompatImageView backIcon,
                             LinearLayoutCompat header, RecyclerView list,
                             AppCompatTextView title, AppCompatTextView summary) {
        super(0, root, component_);
        this.backIcon = backIcon;
        this.header = header;
        this.list = list;
        this.title = title;
        this.summary = summary;
    }

    public static DeviceListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_move_computer, parent, attachToParent);
    }
}
