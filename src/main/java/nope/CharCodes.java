/*
 * Collects integer character codes in order and joins them into one string by casting each code to
 * a char.
 */
package nope;

import java.util.ArrayList;

public final class CharCodes {
  private ArrayList<Integer> codes = new ArrayList<Integer>();
  
  private void clear()
  {
    this.codes.clear();
  }
  
  public final void add(int code)
  {
    this.codes.add(Integer.valueOf(code));
  }
  
  public final String getString()
  {
    String str = "";
    for (int i = 0; i < this.codes.size(); i++)
    {
      // The cast keeps only the low 16 bits, so codes above 65535 wrap.
      char chr = (char)((Integer)this.codes.get(i)).intValue();
      str = str + chr;
    }
    return str;
  }
}
