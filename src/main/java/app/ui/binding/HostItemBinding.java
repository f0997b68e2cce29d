/*
 * Binds one host row. It holds the host, scheduler, resource and connection-state variables,
 * writes the host name into secondText, and sets clickHandler, an ItemClickListener built on this
 * binding, as firstText's click listener. l() stores each variable and ORs in its bit, and f()
 * sets 0x10. a() takes and clears the bits under the lock, then updates only the views those bits
 * concern.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.p_2;

import app.adapter.ConnectionState;
import app.callback.ItemClickCallback;
import app.callback.ItemClickListener;
import adapters.TextBindingAdapters;

import com.fennetra.viewer.broker.model.HostDetail;
import com.fennetra.viewer.broker.model.ResourceData;
import com.fennetra.viewer.broker.model.SchedulerData;

public final class HostItemBinding extends HostSchedulerBaseBinding implements ItemClickCallback {
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // These are slots 3 to 10. Slots 0 to 2 are the root and the two text views, which the
    // constructor reads directly and whose tags it clears.
    sViewsWithIds.put(2131296660, 3);
    sViewsWithIds.put(2131296725, 4);
    sViewsWithIds.put(2131296815, 5);
    sViewsWithIds.put(2131297307, 6);
    sViewsWithIds.put(2131296817, 7);
    sViewsWithIds.put(2131296814, 8);
    sViewsWithIds.put(2131296719, 9);
    sViewsWithIds.put(2131296465, 10);
  }

  public long mDirtyFlags = -1L;
  @Nullable
  public final ItemClickListener clickHandler;

  // The host row's views under the names HostGroupAdapter uses: the connect button and its icon,
  // the in-session action, the machine icon and the status text.
  public final RelativeLayout layoutConnect;
  public final ImageView ivConnect;
  public final RelativeLayout layoutSessionAction;
  public final ImageView ivHostMachineIcon;
  public final TextView tvHostStatus;

  /** The host name (filled from hostDetail by a()). */
  public TextView getTvHostName() {
    return secondText;
  }

  /**
   * The first full pass (the click listener, the name of a host detail not yet set) runs here, so
   * that it does not later blank the name that HostGroupAdapter puts in the row.
   */
  public static HostItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    HostItemBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_host_list, parent, attachToParent);
    binding.executePendingBindings();
    return binding;
  }

  public HostItemBinding(@NonNull View root) {
    // 11 is one more than the highest index read below, which is 10.
    this( root, p_2.h(root, 11, null, sViewsWithIds));
  }

  private HostItemBinding(View root, Object[] bindings) {
    // Slot 2 becomes firstText, the click target, and slot 1 becomes secondText, which a() fills
    // with the host name.
    super(null, root, (TextView)bindings[2]
        , (TextView)bindings[1]
    );
    CheckBox checkBox = (CheckBox)bindings[10];
    RelativeLayout layout = (RelativeLayout) bindings[3];
    ImageView iconView = (ImageView)bindings[9];
    ImageView thumbView = (ImageView)bindings[4];
    RelativeLayout actionLayout = (RelativeLayout)bindings[8];
    LinearLayout bodyLayout = (LinearLayout)
        bindings[5];
    RelativeLayout headerLayout = (RelativeLayout)bindings[7];
    TextView thirdText = (TextView)bindings[6];
    // Five of the cast views are kept, from slots 3, 4, 8, 9 and 6 in that order. A view of
    // another type at any of these slots throws ClassCastException during construction.
    this.layoutConnect = layout;
    this.ivConnect = thumbView;
    this.layoutSessionAction = actionLayout;
    this.ivHostMachineIcon = iconView;
    this.tvHostStatus = thirdText;
    ((RelativeLayout)bindings[0]).setTag(null);
    firstText.setTag(null);
    secondText.setTag(null);
    k(root);
    // This is created before f() sets 0x10, so the 0x10 branch of a() finds it already assigned.
    clickHandler = new ItemClickListener(this);
    f();
  }
  /** firstText's click: connects to the bound host through the bound screen, if both are set. */
  @Override
  public void onItemClick(int sourceId, View view) {
    // viewModel is read once into a local, so the null check and the call use the same reference.
    // resourceData and schedulerData may still be null and are passed on as they are.
    ConnectionState state = viewModel;
    if (state != null && hostDetail != null) {
      state.connectToHost(hostDetail, resourceData, schedulerData, false);
    }
  }

  @Override
  public void a() {
    long dirtyFlags;
    synchronized(this) {
      // Taking and clearing the bits in one locked step means a bit that l() sets during this pass
      // survives for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    HostDetail detail = this.hostDetail;
    String nameString = null;
    // 0x10 marks a full rebind, 0x1 a new host detail
    if( (dirtyFlags & 0x11L) != 0 ) {
      // With a null detail, nameString stays null, and setText below still receives that null.
      if( detail != null) {
        nameString = detail.getHostName();
      }
    }
    // For example, after l(6, detail) alone the bits are 0x1, so the name is read and written, but
    // 0x1 & 0x10 is 0 and the listener is left as it was. Bits 0x2, 0x4 or 0x8 alone match neither
    // mask, so nothing is written.
    if( (dirtyFlags & 0x10L) != 0 ) {
      this.firstText.setOnClickListener(this.clickHandler);
    }
    if( (dirtyFlags & 0x11L) != 0 ) {
      TextBindingAdapters.setText(this.secondText, nameString);
    }
  }
  @Override
  public boolean d() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }
  @Override
  public void f() {
    synchronized(this) {
      // This assigns rather than ORs, so bits set earlier by l() are dropped. 0x10 alone still
      // makes a() write both the listener and the name.
      mDirtyFlags = 0x10L;
    }
    i();
  }

  @Override
  public boolean l(int variableId, @Nullable Object variable) {
    // Each known id stores its field and ORs in one bit: id 6 sets 0x1, 11 sets 0x2, 7 sets 0x4
    // and 10 sets 0x8. It then passes the id to notifyPropertyChanged and calls i(). An unknown id
    // changes nothing and gives false. A value of the wrong type throws ClassCastException before
    // any bit is set.
    boolean variableSet = true;
    if (6 == variableId) {
      hostDetail = (HostDetail) variable;
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      notifyPropertyChanged(6);
      i();
    }
    else if (11 == variableId) {
      schedulerData = (SchedulerData) variable;
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      notifyPropertyChanged(11);
      i();
    }
    else if (7 == variableId) {
      viewModel = (ConnectionState) variable;
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      notifyPropertyChanged(7);
      i();
    }
    else if (10 == variableId) {
      resourceData = (ResourceData) variable;
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      notifyPropertyChanged(10);
      i();
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }
}
