package b.b.a;

import java.io.IOException;

import b.a.a.b_2;

/**
 * The pull parser as the menu parser reads it. Event types are XmlPull's: 1 end document, 2 start
 * tag, 3 end tag.
 */
public interface a_2
{

  /**
   * Require: fails unless the current event has this type, namespace and name (null matches any).
   */
  void a(int p_type, String p_namespace, String p_name) throws b_2, IOException;

  /**
   * Name of the current start or end tag.
   */
  String b() throws b_2, IOException;

  /**
   * Next event of any type.
   */
  int c() throws b_2, IOException;

  /**
   * Next start or end tag, skipping white space; other text fails.
   */
  int d() throws b_2, IOException;

  /**
   * Text of the current start tag's element, leaving the parser on its end tag.
   */
  String e() throws b_2, IOException;
}
