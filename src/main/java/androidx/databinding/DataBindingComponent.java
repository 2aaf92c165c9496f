package androidx.databinding;

/**
 * Generated per app by the data binding compiler (the runtime only references it). The app has no
 * instance binding adapters, so the component has no getters.
 */
public interface DataBindingComponent {
}
