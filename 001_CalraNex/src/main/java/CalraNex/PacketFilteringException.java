/*
 * Checked exception that PacketFiltering throws when a native call returns anything but its
 * no-error string; the message includes that returned text.
 */
package CalraNex;

public class PacketFilteringException extends Exception {

	private static final long serialVersionUID = -4558263563051793378L;

public PacketFilteringException() {
  }
  
  public PacketFilteringException(String message) {
    super(message);
  }
  
  public PacketFilteringException(String message, Throwable cause) {
    super(message, cause);
  }
  
  public PacketFilteringException(Throwable cause) {
    super(cause);
  }
}
