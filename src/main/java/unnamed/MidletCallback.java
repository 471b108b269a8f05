package unnamed;

/**
 * The midlet's methods that this library calls.
 */
public interface MidletCallback {

	/** Logs out and shows the favourites. */
	void logoutToFavourites();
}
