package androidx.viewbinding;

import android.view.View;
import androidx.annotation.NonNull;

/** Hand-written stand-in for androidx.databinding:viewbinding (not served by the registry). */
public interface ViewBinding {
    /** Returns the outermost view in the associated layout file. */
    @NonNull
    View getRoot();
}
