/*
 * Stand-in for android.arch.lifecycle:viewmodel 1.1.1 (not served by the registry): holds the
 * ViewModels of one owner and clears them when the owner is destroyed.
 */
package android.arch.lifecycle;

import java.util.HashMap;

public class ViewModelStore {
    private final HashMap<String, ViewModel> mMap = new HashMap<>();

    final ViewModel get(String key) {
        return mMap.get(key);
    }

    final void put(String key, ViewModel viewModel) {
        ViewModel old = mMap.put(key, viewModel);
        if (old != null) {
            old.onCleared();
        }
    }

    public final void clear() {
        for (ViewModel vm : mMap.values()) {
            vm.onCleared();
        }
        mMap.clear();
    }
}
