/*
 * Loads a properties-style text resource into a list of Property pairs in file order, plus an
 * index by key. loadResource opens the classpath resource and loadStream resets both collections
 * before calling parseStream. parseStream reads lines through readLine, skips blank and comment
 * lines, and joins continued lines. It then splits each line into key and value and decodes both
 * with StringCodec. setEncoding only affects loads made after it is called, and a failed load
 * leaves both collections null.
 */
package app.config;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

import app.log.Log;
import app.util.StringCodec;

public final class PropertySet
{

  //
  // Constructors
  //
  
  public PropertySet()
  {
    m_props = null;
    m_index = null;
  }

  //
  // PropertySet interface
  //
  
  public final boolean loadResource(String p_resourceName)
  {
    // A null or empty name returns false before anything is reset, so the current contents stay as
    // they were.
    if (p_resourceName == null || p_resourceName.equals(""))
    {
      return false;
    }
    InputStream in = null;
    in = getClass().getResourceAsStream(p_resourceName);
    // A resource that is not found gives a null stream, which loadStream turns into an empty set
    // and a false result.
    boolean success = loadStream(in);
    if (in != null)
    {
      try
      {
        in.close();
      }
      catch (IOException e)
      {
        // TODO logging, could not close the stream for some reason
      }
    }
    return success;
  }

  private boolean loadStream(InputStream p_in)
  {
    // The old contents are dropped first, so a failed load leaves the set empty instead of keeping
    // the previous data.
    m_props = null;
    m_index = null;
    if (p_in == null)
    {
      return false;
    }
    m_props = new Vector();
    m_index = new Hashtable();
    try
    {
      parseStream(p_in);
    }
    catch (IOException e)
    {
      e.printStackTrace();
      // A read or encoding error throws away the entries parsed so far.
      m_props = null;
      m_index = null;
      return false;
    }
    return true;
  }

  public final int size()
  {
    return m_props.size();
  }

  public final Property get(int p_loc)
  {
    // An out-of-range index or an unloaded set gives null rather than an exception.
    if (m_props == null || p_loc < 0 || p_loc >= m_props.size())
    {
      return null;
    }
    Property prop = (Property) m_props.elementAt(p_loc);
    return prop;
  }

  public final Property getProperty(String p_key)
  {
    if (m_index == null || p_key == null || p_key.equals(""))
    {
      return null;
    }
    // Keys are stored after decoding, so the caller must pass the decoded key. When a key repeats,
    // the entry parsed last is the one found.
    return (Property) m_index.get(p_key);
  }

  private synchronized void parseStream(InputStream p_in) throws IOException
  {
    String l_line = null;
    InputStreamReader in = null;
    // A null or empty encoding falls back to the platform default charset.
    if (m_encoding == null || m_encoding.equals(""))
    {
      in = new InputStreamReader(p_in);
    }
    else
    {
      try
      {
        in = new InputStreamReader(p_in, m_encoding);
      }
      catch (UnsupportedEncodingException e)
      {
        Log.printAt("Encoding not supported: " + e.getMessage() + ", " + e,
            (byte) 1);
        // The exception is rethrown after logging so that loadStream reports the failure.
        throw e;
      }
    }
    // A '\r', a '\n' or a "\r\n" pair ends a line.
    m_afterCr = false;
    while ((l_line = readLine(in)) != null)
    {
      if (l_line.length() > 0)
      {
        int len = l_line.length();
        // 1- eat all spaces
        int spaces = 0;
        while (spaces < len)
        {
          if (JAVA_WHITE_SPACE.indexOf(l_line.charAt(spaces)) == -1)
          {
            break;
          }
          spaces++;
        }
        // A line made only of whitespace is skipped.
        if (spaces != len)
        {
          // A- skip any comment
          char first = l_line.charAt(spaces);
          // A '#' or '!' as the first non-blank character marks a comment line.
          if (first != '#' && first != '!')
          {
            // B- reconstruct multi-line
            while (endsWithContinuation(l_line))
            {
              String nextLine = null;
              nextLine = readLine(in);
              if (nextLine == null)
              {
                nextLine = "";
              }
              // The trailing backslash is dropped and the next line is appended without its
              // leading whitespace, so 'a=1\' followed by '   2' becomes 'a=12'. At end of input
              // an empty line is joined, which removes one backslash and usually ends the loop.
              String l_line2 = l_line.substring(0, len - 1);
              int skip = 0;
              while (skip < nextLine.length())
              {
                if (JAVA_WHITE_SPACE.indexOf(nextLine.charAt(skip)) == -1)
                {
                  break;
                }
                skip++;
              }
              nextLine = nextLine.substring(skip, nextLine.length());
              l_line = l_line2 + nextLine;
              len = l_line.length();
            }
            // C- extract key and value
            int key = spaces;
            int value = 0;
            int end = 0;
            boolean isDone = false;
            boolean separatorSeen = false;
            char charac = ' ';
            // The key ends at the first unescaped '=', ':' or whitespace character. A backslash
            // makes the scan skip the character after it, so 'a\ b=c' keeps the raw key 'a\ b'
            // until it is decoded.
            while (key < len && !isDone)
            {
              charac = l_line.charAt(key);
              if (charac == '\\')
              {
                key++;
              }
              else if (JAVA_KEY_DELIM.indexOf(charac) != -1)
              {
                isDone = true;
                break;
              }
              key++;
            }
            end = key;
            value = end;
            isDone = false;
            // skip white space, at most one '=' or ':', then white space again
            while (value < len && !isDone)
            {
              charac = l_line.charAt(value);
              switch (charac)
              {
                default:
                {
                  isDone = true;
                  break;
                }
                case ' ': // '\u0020'
                case '\t': // '\t'
                case '\r': // '\r'
                case '\n': // '\n'
                case '\f': // '\f'
                {
                  value++;
                  break;
                }
                case '=': // '='
                case ':': // ':'
                {
                  // A second separator ends the skip and becomes part of the value, so 'k = =v'
                  // gives the value '=v'.
                  if (separatorSeen)
                  {
                    isDone = true;
                  }
                  else
                  {
                    value++;
                    separatorSeen = true;
                  }
                  break;
                }
              }
            }
            // The key starts at the first non-blank character, and the value runs to the end of
            // the line with any trailing whitespace kept.
            String k = l_line.substring(spaces, end);
            String v = null;
            if (value < len)
            {
              v = l_line.substring(value, len);
            }
            else
            {
              // A key with nothing after it, such as 'flag', gets an empty value.
              v = "";
            }
            k = StringCodec.decode(k);
            v = StringCodec.decode(v);
            Property tuple = new Property(k, v);
            // The list and the index share the same Property. A repeated key adds a second list
            // entry, while the index points to the newer one.
            m_props.addElement(tuple);
            m_index.put(k, tuple);
          }
        }
      }
    }
  }

  /**
   * Returns one line without its terminator and returns an empty string for a blank line. It
   * returns null only at end of input when nothing was read, so a last line with no terminator is
   * still returned.
   */
  private String readLine(InputStreamReader p_in) throws IOException
  {
    StringBuffer line = new StringBuffer("");
    int c;
    do
    {
      c = p_in.read();
      // The '\n' of a "\r\n" pair ends the line the '\r' ended.
      if (m_afterCr && c == '\n')
      {
        c = p_in.read();
      }
      m_afterCr = false;
      if (c == -1)
      {
        if (line.length() > 0)
        {
          return line.toString();
        }
        return null;
      }
      if ((char) c != '\r' && (char) c != '\n')
      {
        line.append((char) c);
      }
    }
    while ((char) c != '\r' && (char) c != '\n');
    // The flag carries over to the next call because the '\n' of a pair is only read then.
    m_afterCr = (char) c == '\r';
    return line.toString();
  }

  /**
   * An odd number of trailing backslashes means the last one escapes the line end. An even number
   * is escaped backslashes, so two trailing backslashes do not continue the line while three do.
   */
  private static boolean endsWithContinuation(String p_line)
  {
    int count = 0;
    for (int i = p_line.length() - 1; i >= 0; i--)
    {
      if (p_line.charAt(i) != '\\')
      {
        break;
      }
      count++;
    }
    return count % 2 == 1;
  }

  /**
   * After this, get and getProperty return null until the next load.
   */
  public final synchronized void clear()
  {
    if (m_props != null)
    {
      m_props.removeAllElements();
      m_props = null;
    }
    if (m_index != null)
    {
      m_index.clear();
      m_index = null;
    }
  }

  public final void setEncoding(String p_encoding)
  {
    // The value is only read by parseStream, so it applies to the next load and not to the current
    // contents.
    m_encoding = p_encoding;
  }

  //
  // Internals
  //

  final static private String JAVA_WHITE_SPACE = " \t\r\n\f";
  /**
   * These are the characters that end an unescaped key.
   */
  final static private String JAVA_KEY_DELIM = "= :" + JAVA_WHITE_SPACE;
  /**
   * Every parsed Property in file order, duplicates included; null when nothing is loaded.
   */
  private Vector m_props = null;
  /**
   * Maps a decoded key to its Property, where the last entry parsed for a key wins.
   */
  private Hashtable m_index = null;
  private String m_encoding = null;
  /**
   * True when the previous readLine stopped at '\r', so the next call drops a '\n' that directly
   * follows it.
   */
  private boolean m_afterCr = false;
}
