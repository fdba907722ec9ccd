package ir.telvovio.besharatnia;

/**
 * One post row as database's list readers fill it; the lists only read the post text
 * (getMatn).
 */
public class moamma {
	/**
	 * Every field but matn is only written; nothing in the class reads them back.
	 */
	private int id, favs;
	private String username, name, matn, status, pattern, cats, mylikes, date;

	public void setId(int id) { this.id = id; }
	public void setUsername(String username) { this.username = username; }
	public void setName(String name) { this.name = name; }
	public void setMatn(String matn) { this.matn = matn; }
	public void setStatus(String status) { this.status = status; }
	public void setFavs(int favs) { this.favs = favs; }
	public void setPattern(String pattern) { this.pattern = pattern; }
	public void setCats(String cats) { this.cats = cats; }
	public void setMylikes(String mylikes) { this.mylikes = mylikes; }
	public void setDate(String date) { this.date = date; }

	public String getMatn() { return matn; }
}
