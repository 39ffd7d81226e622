/*
 * Stands in for androidx.viewbinding.ViewBinding (androidx.databinding:viewbinding, not served by
 * the registry): the interface generated bindings implement.
 */
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
