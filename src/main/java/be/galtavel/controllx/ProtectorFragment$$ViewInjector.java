/*
 * Binds the two web views, the reload button and the progress bar of the protector layout to the
 * fragment's fields, and reset clears them. Each lookup fails fast through findRequiredView if its
 * id is absent.
 */
package be.galtavel.controllx;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

public class ProtectorFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final be.galtavel.controllx.ProtectorFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.slow, "field 'slow'");
    target.slow = (WebView) view;
    view = finder.findRequiredView(source, R.id.fast, "field 'fast'");
    target.fast = (WebView) view;
    view = finder.findRequiredView(source, R.id.btnReload, "field 'btnReload'");
    target.btnReload = (Button) view;
    view = finder.findRequiredView(source, R.id.pbProgress, "field 'pbProgress'");
    target.pbProgress = (ProgressBar) view;
  }

  /**
   * Drops all four references so the fragment keeps none of the old views.
   */
  public static void reset(be.galtavel.controllx.ProtectorFragment target) {
    target.slow = null;
    target.fast = null;
    target.btnReload = null;
    target.pbProgress = null;
  }
}
