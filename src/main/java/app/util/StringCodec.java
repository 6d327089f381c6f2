package app.util;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

public final class StringCodec
{

  //
  // StringCodec interface
  //

  /**
   * The tokens of Tokenizer: adjacent separators give empty parts, so "a;;b" gives "a", "", "b",
   * and a trailing separator adds no empty part, so "a;b;" gives "a", "b" and "" gives none.
   */
  public static Vector split(String p_text, char p_separator)
  {
    Vector parts = new Vector();
    Tokenizer tokens = new Tokenizer(p_text, String.valueOf(p_separator));
    String part = null;
    while ((part = tokens.nextToken()) != null)
    {
      parts.addElement(part);
    }
    return parts;
  }

  /**
   * Replaces every occurrence of p_from, scanning left to right past each replacement.
   */
  public static String replace(String p_text, String p_from, String p_to)
  {
    StringBuffer result = new StringBuffer();
    int start = 0;
    int end = 0;
    while ((end = p_text.indexOf(p_from, start)) != -1)
    {
      result.append(p_text.substring(start, end));
      result.append(p_to);
      start = end + p_from.length();
    }
    result.append(p_text.substring(start));
    return result.toString();
  }

  /**
   * URL query encoding of the UTF-8 bytes.
   */
  public static String encode(String p_text)
  {
    byte[] bytes = null;
    try
    {
      bytes = p_text.getBytes("UTF-8");
    }
    catch (UnsupportedEncodingException e)
    {
      bytes = p_text.getBytes();
    }
    StringBuffer result = new StringBuffer();
    for (int i = 0; i < bytes.length; i++)
    {
      int b = bytes[i] & 0xFF;
      // A-Z a-z 0-9 - _ . ~ stay as they are; every other byte, space too, becomes %XX.
      if ((b >= 'A' && b <= 'Z') || (b >= 'a' && b <= 'z') || (b >= '0' && b <= '9')
          || b == '-' || b == '_' || b == '.' || b == '~')
      {
        result.append((char) b);
      }
      else
      {
        result.append('%');
        result.append("0123456789ABCDEF".charAt(b >> 4));
        result.append("0123456789ABCDEF".charAt(b & 0x0F));
      }
    }
    return result.toString();
  }

  /**
   * Resolves the escapes of a properties file: \t, \n, \r, \f, and a backslash, 'u' and four hex
   * digits; a backslash before any other character keeps that character, so "\\" gives one
   * backslash and "\=" gives "=".
   */
  public static String decode(String p_text)
  {
    StringBuffer result = new StringBuffer();
    int len = p_text.length();
    int i = 0;
    while (i < len)
    {
      char c = p_text.charAt(i);
      i++;
      if (c != '\\')
      {
        result.append(c);
      }
      // A lone backslash at the end is dropped.
      else if (i < len)
      {
        c = p_text.charAt(i);
        i++;
        switch (c)
        {
          case 't':
            result.append('\t');
            break;
          case 'n':
            result.append('\n');
            break;
          case 'r':
            result.append('\r');
            break;
          case 'f':
            result.append('\f');
            break;
          case 'u':
            result.append((char) Integer.parseInt(p_text.substring(i, i + 4), 16));
            i += 4;
            break;
          default:
            result.append(c);
            break;
        }
      }
    }
    return result.toString();
  }
}
