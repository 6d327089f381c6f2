package app.util;

import app.log.Log;

/**
 * The owner may lock repeatedly and must unlock as many times. Blocked threads get the lock in
 * arrival order.
 */
public final class ReentrantMonitor
{

  //
  // Constructors
  //
  
  public ReentrantMonitor()
  {
    m_waiters = new Thread[10];
  }

  //
  // ReentrantMonitor interface
  //
  
  public final synchronized void lock()
  {
    Thread current = Thread.currentThread();
    if (m_owner != null && m_owner != current)
    {
      m_waiters[m_nbWaiters] = current;
      m_nbWaiters++;
      // Grows by 10 as soon as the array is full, so the next waiter always finds a free slot.
      if (m_nbWaiters >= m_waiters.length)
      {
        // array need to grow
        Thread[] tmp = new Thread[m_waiters.length + 10];
        System.arraycopy(m_waiters, 0, tmp, 0, m_waiters.length);
        m_waiters = null;
        m_waiters = tmp;
        System.gc();
      }
      boolean l_readyToContinue = false;
      while (!l_readyToContinue)
      {
        // Only the queue head proceeds, and only once the lock is free. Other threads go back to
        // waiting after each notifyAll.
        if (m_owner != null || m_waiters[0] != current)
        {
          try
          {
            // Interrupts are swallowed, so a waiting thread cannot be cancelled this way.
            wait();
          }
          catch (InterruptedException e)
          {
            // Nothing, pretend it didn't happen
          }
        }
        else
        {
          l_readyToContinue = true;
        }
      }
      // Drops this thread from the head by shifting the rest down one slot.
      m_nbWaiters--;
      System.arraycopy(m_waiters, 1, m_waiters, 0, m_nbWaiters);
      m_waiters[m_nbWaiters] = null;
    }

    m_owner = current;
    m_holdCount++;
  }

  public final synchronized void unlock()
  {
    Thread current = Thread.currentThread();
    if (m_owner == current)
    {
      m_holdCount--;
      if (m_holdCount == 0)
      {
        m_owner = null;
        // Notify all waiting thread(s)
        notifyAll();
      }
    }
    else
    {
      Log.printAt("A thread (" + current + ") that does not own the lock tried to release it",
          (byte) 2);
      // A release from a non-owner is logged at level 2 and then throws.
      throw new RuntimeException();
    }
  }

  /**
   * The same as lock(), under the name a render lock uses.
   */
  public final void begin()
  {
    lock();
  }

  /**
   * The same as unlock(), under the name a render lock uses.
   */
  public final void end()
  {
    unlock();
  }

  //
  // Internals
  //

  private Thread[] m_waiters = null;
  private int m_nbWaiters = 0;
  private int m_holdCount = 0;
  private Thread m_owner = null;
}
