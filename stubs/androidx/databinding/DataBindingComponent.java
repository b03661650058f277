// Stand-in for androidx.databinding (the data-binding runtime is not served by the registry here):
// the component that generated bindings are handed; this app declares no binding adapters of its
// own, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
