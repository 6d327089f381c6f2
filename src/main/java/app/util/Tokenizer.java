/*
 * Splits a string on single delimiter characters, one token per nextToken call, and keeps its
 * position in m_cur. Adjacent delimiters give empty tokens, and a trailing delimiter adds no empty
 * last token. For example, 'a,,b' split on ',' gives 'a', '' and 'b', and 'a,' gives only 'a'.
 */
package app.util;

public final class Tokenizer
{

  //
  // Constructors
  //

  public Tokenizer(String p_toTokenize, String p_delimiters)
  {
    m_toTokenize = p_toTokenize;
    m_delimiters = p_delimiters.toCharArray();
  }

  //
  // Tokenizer interface
  //
  
  public final String nextToken()
  {
    if (m_cur >= m_toTokenize.length())
    {
      return null;
    }
    int i = 0;
    int j = m_cur;
    char[] toTokenize = m_toTokenize.toCharArray();
    for (i = m_cur; i < toTokenize.length; i++)
    {
      char cur = toTokenize[i];
      boolean isEnd = false;
      for (j = 0; !isEnd && j < m_delimiters.length; j++)
      {
        isEnd = (cur == m_delimiters[j]);
      }
      if (isEnd)
      {
        break;
      }
    }
    String token = m_toTokenize.substring(m_cur, i);
    // This steps past the delimiter. After the last token m_cur is at or past the end, which
    // hasMoreTokens and nextToken treat as done.
    m_cur = i + 1;
    return token;
  }

  public final boolean hasMoreTokens()
  {
    if (m_cur < m_toTokenize.length())
    {
      return true;
    }
    return false;
  }

  //
  // Internals
  //

  private String m_toTokenize = null;
  private char[] m_delimiters = null;
  private int m_cur = 0;
}
