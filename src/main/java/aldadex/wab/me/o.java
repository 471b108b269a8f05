package aldadex.wab.me;

/**
 * A favourite's server, login and icon.
 */
class o {

	/** Server address. */
	String a;

	/** Server port. */
	String b;

	/** User name. */
	String c;

	/** Password bytes. */
	byte[] a_2;

	/** Icon path. */
	String d;
}
