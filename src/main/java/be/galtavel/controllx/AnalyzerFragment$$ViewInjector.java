/*
 * Binds the five views of the analyzer layout to the fragment's injected fields, and clears them
 * again. ButterKnife runs inject when the fragment calls ButterKnife.inject, and reset drops the
 * references.
 */
package be.galtavel.controllx;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import be.galtavel.controllx.view.RandomGraphView;

import butterknife.ButterKnife;

public class AnalyzerFragment$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, so a layout that lacks one of these ids fails here
   * instead of leaving a null field. Each cast must match the view type in the layout.
   */
  public static void inject(ButterKnife.Finder finder, final be.galtavel.controllx.AnalyzerFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layoutGraph, "field 'layoutGraph'");
    target.layoutGraph = (RandomGraphView) view;
    view = finder.findRequiredView(source, R.id.layoutGraph2, "field 'layoutGraph2'");
    target.layoutGraph2 = (RandomGraphView) view;
    view = finder.findRequiredView(source, R.id.pbProgress, "field 'pbProgress'");
    target.pbProgress = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.btnContinue, "field 'btnContinue'");
    target.btnContinue = (Button) view;
    view = finder.findRequiredView(source, R.id.txtAnalyzing, "field 'txtAnalyzing'");
    target.txtAnalyzing = (TextView) view;
  }

  /**
   * Nulls every field that inject set, so the fragment stops holding references to the old view
   * tree.
   */
  public static void reset(be.galtavel.controllx.AnalyzerFragment target) {
    target.layoutGraph = null;
    target.layoutGraph2 = null;
    target.pbProgress = null;
    target.btnContinue = null;
    target.txtAnalyzing = null;
  }
}
