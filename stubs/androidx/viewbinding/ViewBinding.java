// Stand-in for androidx.viewbinding.ViewBinding from androidx.databinding:viewbinding, which no
// registry here serves. Only the member that the binding classes call.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
  @NonNull
  View getRoot();
}
