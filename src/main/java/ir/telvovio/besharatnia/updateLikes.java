package ir.telvovio.besharatnia;

/**
 * Tells likes.php or unlikes.php (the url decides) that post id got or lost a like.
 */
public class updateLikes extends ServerTask {

	public updateLikes(String url, String id, String value) {
		// The reply is not read.
		super(url, "id", id, "value", value);
	}
}
