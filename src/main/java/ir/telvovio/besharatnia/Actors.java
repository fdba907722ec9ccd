/*
 * Holds six string fields with getters and setters, all unchecked, and any field that is never set
 * stays null. ActorAdapter reads the title, the description and the image address.
 */
package ir.telvovio.besharatnia;

/**
 * One entry of the server's message list (playstore.json "kabar").
 */
public class Actors {
	private String name, description, titel, vizhe, dob, image;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getTitel() { return titel; }
	public void setTitel(String titel) { this.titel = titel; }
	public String getVizhe() { return vizhe; }
	public void setVizhe(String vizhe) { this.vizhe = vizhe; }
	public String getDob() { return dob; }
	public void setDob(String dob) { this.dob = dob; }
	/**
	 * The image value goes straight into a URL download, so a null or malformed value fails inside
	 * that task.
	 */
	public String getImage() { return image; }
	public void setImage(String image) { this.image = image; }
}
