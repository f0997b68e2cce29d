package androidx.databinding;

/** A value that tells its callbacks when it is set to another value. */
public class ObservableField<T> extends b_2 {
    private T value;

    public ObservableField() {
    }

    public ObservableField(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
