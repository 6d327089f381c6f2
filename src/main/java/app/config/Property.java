/*
 * Holds one key/value pair of strings that is fixed after construction. A null key or value is
 * rejected with NullPointerException, so getKey and getValue never return null.
 */
package app.config;

public final class Property
{
  
  //
  // Constructors
  //
  
  public Property(String p_key, String p_value)
  {
    if (p_key == null || p_value == null)
    {
      throw new NullPointerException("Key or value may not be null in Property");
    }
    m_key = p_key;
    m_value = p_value;
  }

  //
  // Property interface
  //

  public final String getKey()
  {
    return m_key;
  }

  public final String getValue()
  {
    return m_value;
  }

  //
  // Internals
  //

  private String m_key = null;
  private String m_value = null;
}
