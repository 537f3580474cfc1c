// Stand-in for Turbolinks Android's TurbolinksView (no registry serves it).
package com.basecamp.turbolinks;

public class TurbolinksView extends android.widget.FrameLayout {
  public TurbolinksView(android.content.Context context) { super(context); }
}
