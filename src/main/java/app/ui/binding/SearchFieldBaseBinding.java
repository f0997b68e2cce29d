package app.ui.binding;

import androidx.databinding.DataBindingUtil;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.TextView;

public abstract class SearchFieldBaseBinding extends androidx.databinding.p_2 {
    public static final int defaultIndex = 0;
    public final WaveLoaderPanelBinding includedBinding;

    /** The included loading button, under the name InputTextWatcher uses. */
    public WaveLoaderPanelBinding getIncludeLoadingBtn() {
        return includedBinding;
    }
    public final TextView labelText;
    public final AutoCompleteTextView dropdownField;
    public final ImageButton clearButton;

    /** The field's clear icon, under the name InputTextWatcher uses. */
    public ImageButton getIvClear() {
        return clearButton;
    }
    public final ImageButton searchButton;

    /** The saved-accounts drop-down icon, under the name InputTextWatcher uses. */
    public ImageButton getIvDropDown() {
        return searchButton;
    }
    public final View separator;

    /** The end-icon area, shown while a clear or drop-down icon is, under the name InputTextWatcher uses. */
    public View getLayoutEndIcons() {
        return separator;
    }

    /**
     * The superclass gets 1 here, where bases without an included binding pass 0. The
     * WaveLoaderPanelBinding comes first, and the first ImageButton becomes clearButton, the
     * second searchButton.
     */
    public SearchFieldBaseBinding(Object obj, View view, WaveLoaderPanelBinding waveLoaderPanelBinding, TextView textView, AutoCompleteTextView autoCompleteTextView, ImageButton imageButton, ImageButton imageButton2, View view2) {
        super(1, view, obj);
        this.includedBinding = waveLoaderPanelBinding;
        this.labelText = textView;
        this.dropdownField = autoCompleteTextView;
        this.clearButton = imageButton;
        this.searchButton = imageButton2;
        this.separator = view2;
    }

    public static SearchFieldBaseBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_sso, parent, attachToParent);
    }
}
