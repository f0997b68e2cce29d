package androidx.databinding;

/** Told when an observed j_2 changes. */
public abstract class i_2 {
    public abstract void a(j_2 sender);
}
