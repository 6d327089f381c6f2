package xml.parser.impl;

import java.io.IOException;
import java.io.InputStream;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

import b.a.a.b_2;
import b.b.a.a_2;
import xml.pull.api.XmlParseException;

/**
 * a_2 over kxml2. Namespace processing stays off (kxml2's default), so every namespace is "".
 */
public final class XmlPullReader implements a_2
{

  //
  // Constructors
  //

  public XmlPullReader()
  {
    m_parser = new KXmlParser();
  }

  //
  // XmlPullReader interface
  //

  public void setInput(InputStream p_in, String p_encoding) throws XmlParseException
  {
    try
    {
      m_parser.setInput(p_in, p_encoding);
    }
    catch (XmlPullParserException e)
    {
      throw new XmlParseException(e.getMessage());
    }
    catch (IllegalArgumentException e)
    {
      throw new XmlParseException(e.getMessage());
    }
  }

  //
  // a_2 interface
  //

  public void a(int p_type, String p_namespace, String p_name) throws b_2, IOException
  {
    try
    {
      m_parser.require(p_type, p_namespace, p_name);
    }
    catch (XmlPullParserException e)
    {
      throw new XmlParseException(e.getMessage());
    }
  }

  public String b()
  {
    return m_parser.getName();
  }

  public int c() throws b_2, IOException
  {
    try
    {
      return m_parser.next();
    }
    catch (XmlPullParserException e)
    {
      throw new XmlParseException(e.getMessage());
    }
  }

  public int d() throws b_2, IOException
  {
    try
    {
      return m_parser.nextTag();
    }
    catch (XmlPullParserException e)
    {
      throw new XmlParseException(e.getMessage());
    }
  }

  public String e() throws b_2, IOException
  {
    try
    {
      return m_parser.nextText();
    }
    catch (XmlPullParserException e)
    {
      throw new XmlParseException(e.getMessage());
    }
  }

  //
  // Internals
  //

  private KXmlParser m_parser = null;
}
