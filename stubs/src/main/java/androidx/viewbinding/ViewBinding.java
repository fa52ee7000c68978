// Stand-in for AndroidX's ViewBinding interface (androidx.viewbinding): not the real library.
// A generated binding hands out the root view of its layout.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
