/*
 * Wraps a call to refreshBindState so it can be handed to anything that accepts a Runnable and run
 * later.
 */
package com.yr.reader.setting;

final class AddShareAccountRunnable implements Runnable {

  private final AddShareAccountActivity activity;
  
  AddShareAccountRunnable(final AddShareAccountActivity activity) {
    super();
    this.activity = activity;
  }

  /* (non-Javadoc)
   * @see java.lang.Runnable#run()
   */
  @Override
  public final void run () {
		this.activity.refreshBindState();
  }

}
