/*
 * A static console logger in which print and printAt both hand the message and level to emit. emit
 * writes to System.out only when the level is from 1 up to the threshold. The threshold starts at
 * 0, so nothing prints until setThreshold sets a value from 1 to 5, and values outside that range
 * are ignored.
 */
package app.log;

public final class Log
{

  // Can not instantiate
  private Log()
  {}

  private static byte m_min = 0;
  private static byte m_max = 0;
  private static byte m_threshold = 0;
  private static String[] m_tags = new String[0];
  private static LogSink m_sink = null;
  private static byte m_default = 0;

  public static synchronized void setThreshold(byte p_threshold)
  {
    if (p_threshold < 0 || p_threshold > 5)
    {
      return;
    }
    m_threshold = p_threshold;
  }

  public static synchronized void print(String p_msg)
  {
    emit(p_msg, (byte) 5, true);
  }

  public static synchronized void printAt(String p_log, byte p_level)
  {
    emit(p_log, p_level, true);
  }

  private static synchronized void emit(String p_log, byte p_level, boolean p_flush)
  {
    if (p_level <= 0)
    {
      return;
    }
    if (p_level > m_threshold)
    {
      return;
    }
    System.out.println(p_log);
  }
}
