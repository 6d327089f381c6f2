package app.engine;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

/**
 * step() runs on the engine's own thread while it holds the engine lock. post() and stop() from
 * other threads only get in while the loop waits.
 */
public abstract class Engine implements Runnable
{
  
  //
  // Constructors
  //

  public Engine()
  {
    // Starts with no listener and no MIDlet, so getMidlet() returns null.
    init(null, null);
  }

  public Engine(EngineListener p_listener, MIDlet p_midlet)
  {
    if (p_listener == null)
    {
      throw new NullPointerException("Listener parameter may not be null when using "
          + "Engine(Listener, MIDlet) contructor");
    }
    if (p_midlet == null)
    {
      throw new NullPointerException("MIDlet parameter may not be null when using "
          + "Engine(Listener, MIDlet) contructor");
    }
    init(p_listener, p_midlet);
  }

  //
  // Engine interface
  //
  
  public final synchronized void start()
  {
    if (m_thread != null)
    {
      // Already started.
      return;
    }
    // One thread per engine. run() clears m_thread when it ends, which allows a restart. Running
    // is set here, so a stop() before the thread enters run() is kept.
    m_running = true;
    m_thread = new Thread(this);
    m_thread.start();
  }

  public final synchronized void stop()
  {
    wakeUp(false);
  }

  private synchronized void wakeUp(boolean p_wakeUpThread)
  {
    m_running = false;
    notifyAll();
  }

  public final synchronized void run()
  {
    m_current = 0;
    m_pending = 0;
    // Listeners are called on the engine thread while it holds the engine lock.
    if (m_listeners.size() != 0)
    {
      EngineListener l_listener = null;
      Enumeration l_listenerList = m_listeners.elements();
      while (l_listenerList.hasMoreElements())
      {
        l_listener = (EngineListener) l_listenerList.nextElement();
        l_listener.onStarted(this);
      }
    }
    while (m_running)
    {
      // A post() made from inside step() sets m_wakeUp, so the loop skips waiting and runs the
      // posted state at once.
      m_wakeUp = false;
      step(m_current);
      if (m_running)
      {
        if (!m_wakeUp)
        {
          try
          {
            wait();
          }
          catch (InterruptedException e)
          {
            // Do nothing, back in the loop
          }
        }
        // Only the last state posted before resuming runs, because earlier posts are overwritten.
        // After a wake with no post, the pending state repeats.
        m_current = m_pending;
      }
    }
    m_thread = null;
    if (m_listeners.size() != 0)
    {
      EngineListener l_listener = null;
      Enumeration l_listenerList = m_listeners.elements();
      while (l_listenerList.hasMoreElements())
      {
        l_listener = (EngineListener) l_listenerList.nextElement();
        l_listener.onStopped(this);
      }
    }
  }

  public final synchronized void post(int p_state)
  {
    // Posts are dropped while the engine is stopped. run() starts at state 0, so a post right
    // after start() can be lost.
    if (!m_running)
    {
      return;
    }
    m_pending = p_state;
    m_wakeUp = true;
    notifyAll();
  }

  protected abstract void step(int p_current);
  
  /**
   * Null and duplicate listeners are ignored.
   */
  public final void addListener(EngineListener p_listener)
  {
    if (p_listener != null)
    {
      if (!m_listeners.contains(p_listener))
      {
        m_listeners.addElement(p_listener);
      }
    }
  }

  //
  // Internal helpers
  //
  
  private void init(EngineListener p_listener, MIDlet p_midlet)
  {
    m_listeners = new Vector();
    addListener(p_listener);
    m_midlet = p_midlet;
  }

  //
  // Protected interface
  //
  
  protected final MIDlet getMidlet()
  {
    return m_midlet;
  }

  public final int getCurrent()
  {
    return m_current;
  }

  //
  // Internals
  //
  
  private MIDlet m_midlet = null;
  private int m_pending = 0;
  private int m_current = 0;
  private Thread m_thread = null;
  private boolean m_running = false;
  private Vector m_listeners = null;
  private boolean m_wakeUp = false;
}
