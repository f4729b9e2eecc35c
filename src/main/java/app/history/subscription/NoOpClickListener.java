/*
 * A shared, stateless click listener whose onClick does nothing.
 */
package app.history.subscription;

import android.view.View;

public final class NoOpClickListener
  implements View.OnClickListener
{
  public static final NoOpClickListener INSTANCE = new NoOpClickListener();
  
  @Override
  public final void onClick(View it) {}
}
