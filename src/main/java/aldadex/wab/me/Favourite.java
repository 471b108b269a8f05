package aldadex.wab.me;

/**
 * A favourite's server, login and icon.
 */
class Favourite {

	/** Server address. */
	String address;

	/** Server port. */
	String port;

	/** User name. */
	String user;

	/** Password bytes. */
	byte[] password;

	/** Icon path. */
	String iconPath;
}
