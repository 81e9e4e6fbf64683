/*
 * Stand-in for android.arch.lifecycle:viewmodel 1.1.1, which the registry does not serve. The
 * support library 28 (LoaderManager) only extends it and calls onCleared.
 */
package android.arch.lifecycle;

public abstract class ViewModel {
    protected void onCleared() {
    }
}
