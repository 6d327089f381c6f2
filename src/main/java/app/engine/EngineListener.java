/*
 * Engine.run calls these on its own thread, before its first step and after its loop ends.
 */
package app.engine;

public interface EngineListener
{
  
  //
  // Listener interface
  //
  
  public void onStarted(Engine p_engine);

  public void onStopped(Engine p_engine);
}
