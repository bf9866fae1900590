package TalvaRa;

/**
 *  Global Constants for Posphy
 */
public interface GlobalConstants {

	/**
	 * The maximum number of supported B-Ports.
	 */
	public final static int MAX_B_PORTS = 8;

}
