package b.a.a;

/**
 * Malformed menu document input.
 */
public class b_2 extends Exception
{

  //
  // Constructors
  //

  public b_2(String p_message)
  {
    super(p_message);
  }
}
