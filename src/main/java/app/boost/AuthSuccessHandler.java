/*
 * Singleton Kotlin one-argument function that unboxes its Boolean argument, discards it and
 * returns Unit, so it acts as a no-op completion handler.
 */
package app.boost;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class AuthSuccessHandler extends Lambda implements Function1 {
  public static final AuthSuccessHandler INSTANCE = new AuthSuccessHandler();

  public AuthSuccessHandler() {
    super(1);
  }

  @Override public Object invoke(Object object) {
    ((Boolean) object).booleanValue();
    return Unit.INSTANCE;
  }
}
