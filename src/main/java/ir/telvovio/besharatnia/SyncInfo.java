package ir.telvovio.besharatnia;

/**
 * Sets the user's coins on the server through sync.php.
 */
public class SyncInfo extends ServerTask {

	public SyncInfo(String url, String username, String coins) {
		// The reply is not read.
		super(url, "username", username, "coins", coins);
	}
}
