package app.callback;

import android.view.View;

/** A binding whose views report their clicks to it; sourceId tells which view was clicked. */
public interface ItemClickCallback {
    void onItemClick(int sourceId, View view);
}
