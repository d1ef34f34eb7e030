// Stand-in for androidx.databinding:databinding-runtime (not served here): the component type the
// generated bindings pass around (this app sets none, so it is always null).
package androidx.databinding;

public interface DataBindingComponent {
}
