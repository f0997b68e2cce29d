package app.callback;

import android.view.View;

/** The click listener a binding sets on its views: each click goes to the binding with its sourceId. */
public final class ItemClickListener implements View.OnClickListener {
    private final ItemClickCallback callback;
    private final int sourceId;

    public ItemClickListener(ItemClickCallback callback) {
        this(callback, 1);
    }

    public ItemClickListener(ItemClickCallback callback, int sourceId) {
        this.callback = callback;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        callback.onItemClick(sourceId, view);
    }
}
