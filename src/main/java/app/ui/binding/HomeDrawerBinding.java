/*
 * Declares the typed fields of the home screen layout: the drawer root, a content container, a
 * list, four text views and four include bindings. The constructor only stores what a subclass
 * such as HomeActivityBinding extracts from the inflated view tree. Each field is therefore fixed
 * once construction ends and holds whatever view that subclass passed for it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

public abstract class HomeDrawerBinding extends ViewDataBinding {

    public final DrawerLayout drawerLayout;

    public final RelativeLayout contentContainer;

    public final AppCompatTextView infoView;

    public final AppCompatTextView subtitleView;

    public final AppCompatTextView titleView;

    public final AppCompatTextView emptyView;

    /**
     * getContentLayout below returns this same include, so both names reach one object.
     */
    public final SearchPageBinding navigationInclude;

    /** The list area inside the home container: the host list and its empty and message views. */
    public SearchPageBinding getContentLayout() {
        return navigationInclude;
    }

    public final SearchBarBinding searchInclude;
    public final ButtonFooterBinding toolbarInclude;

    public final RecyclerView recyclerView;

    public final ToolbarOnlyBinding bannerInclude;

    /**
     * Parameters are stored one to one by name; the subclass alone decides which inflated view
     * becomes which field.
     */
    public HomeDrawerBinding(Object obj, View root, DrawerLayout drawerLayout, ButtonFooterBinding toolbarInclude, SearchPageBinding navigationInclude, SearchBarBinding searchInclude, RelativeLayout contentContainer, RecyclerView recyclerView, ToolbarOnlyBinding bannerInclude, AppCompatTextView infoView, AppCompatTextView titleView, AppCompatTextView subtitleView, AppCompatTextView emptyView) {

        super(4, root, obj);

        this.drawerLayout = drawerLayout;
        this.toolbarInclude = toolbarInclude;
        this.navigationInclude = navigationInclude;
        this.searchInclude = searchInclude;
        this.contentContainer = contentContainer;
        this.recyclerView = recyclerView;
        this.bannerInclude = bannerInclude;
        this.infoView = infoView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.emptyView = emptyView;
    }
}
