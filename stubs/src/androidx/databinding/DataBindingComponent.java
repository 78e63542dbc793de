// Stand-in for the androidx data binding runtime (androidx.databinding:databinding-runtime, not served).
package androidx.databinding;

/**
 * Holder of instance binding adapters, handed to every binding. The project's adapters are all
 * static, so it declares no getters.
 */
public interface DataBindingComponent {
}
