/*
 * Abstract binding that holds eleven child views of a list layout as final fields: two image
 * views, two relative layouts, an edit text, a linear layout, a checked text view, a progress bar,
 * a RecyclerView and two text views. The constructor stores each argument in the field of the same
 * name and passes 0, the root and the object to the parent. inflate creates the binding from one
 * layout with no parent. ChatListScreenBinding is the concrete subclass that adds the change flag.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListScreenBinding extends androidx.databinding.p_2 {
    
    public static final int DEFAULT_ID = 0;
    
    public final AppCompatImageView headerImage;
    
    public final RelativeLayout searchLayout;
    
    /**
     * getEdtChat returns this same reference under a second name, so both names reach one view.
     */
    public final AppCompatEditText searchInput;

    /** The chat screen calls its message field edtChat. */
    public AppCompatEditText getEdtChat() { return searchInput; }
    
    public final AppCompatImageView clearButton;
    
    public final RelativeLayout emptyLayout;
    
    public final LinearLayoutCompat listContainer;
    
    public final AppCompatCheckedTextView selectAllCheck;
    
    public final ProgressBar progressBar;
    
    public final RecyclerView recyclerList;
    
    public final AppCompatTextView titleText;
    
    public final AppCompatTextView subtitleText;

    public ListScreenBinding(final Object o, final View view, final AppCompatImageView headerImage, final RelativeLayout searchLayout, final AppCompatEditText searchInput, final AppCompatImageView clearButton, final RelativeLayout emptyLayout, final LinearLayoutCompat listContainer, final AppCompatCheckedTextView selectAllCheck, final ProgressBar progressBar, final RecyclerView recyclerList, final AppCompatTextView titleText, final AppCompatTextView subtitleText) {
        // This 0 matches LayoutGroupBinding and the radio bindings, while DialogFormBinding and
        // TextFieldBinding pass 1.
        super(0, view, o);
        this.headerImage = headerImage;
        this.searchLayout = searchLayout;
        this.searchInput = searchInput;
        this.clearButton = clearButton;
        this.emptyLayout = emptyLayout;
        this.listContainer = listContainer;
        this.selectAllCheck = selectAllCheck;
        this.progressBar = progressBar;
        this.recyclerList = recyclerList;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    /**
     * Passes a null parent and false, so the root of the returned binding is not attached
     * anywhere, and the caller must add it to a parent or window before it shows.
     */
    public static ListScreenBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_chat, null, false);
    }
}
