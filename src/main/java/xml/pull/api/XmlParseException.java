package xml.pull.api;

import b.a.a.b_2;

/**
 * The same exception under the name the menu list catches.
 */
public class XmlParseException extends b_2
{

  //
  // Constructors
  //

  public XmlParseException(String p_message)
  {
    super(p_message);
  }
}
