/*
 * Stand-in for android.arch.lifecycle:viewmodel 1.1.1 (not served by the registry); the support
 * library's FragmentActivity and Fragment implement it.
 */
package android.arch.lifecycle;

public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
