package androidx.databinding;

/** An object whose changes can be watched (the binding runtime's Observable). */
public interface j_2 {
    void addOnPropertyChangedCallback(i_2 callback);

    void removeOnPropertyChangedCallback(i_2 callback);
}
