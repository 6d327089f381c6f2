/*
 * A callback with no arguments, which ItemList calls after each addItem.
 */
package app.list;

public interface ChangeListener
{
  public void onChanged();
}
