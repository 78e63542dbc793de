// Stand-in for the androidx data binding runtime (androidx.databinding:databinding-runtime, not served).
package androidx.databinding;

/** An observable object value: set() notifies the callbacks when the value changes. */
public class ObservableField<T> extends BaseObservable {
    private T mValue;

    public ObservableField() {
    }

    public ObservableField(T value) {
        mValue = value;
    }

    public T get() {
        return mValue;
    }

    public void set(T value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
