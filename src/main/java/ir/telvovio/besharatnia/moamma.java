package ir.telvovio.besharatnia;

/**
 * One post row as database's list readers fill it; the lists only read the post text
 * (getCountry).
 */
public class moamma {
	private int id, latitude;
	private String daste, tartib_dar_daste, country, image, longitude, is_fav, live, date;

	public void setId(int id) { this.id = id; }
	public void setDaste(String daste) { this.daste = daste; }
	public void setTartib_dar_daste(String tartib_dar_daste) { this.tartib_dar_daste = tartib_dar_daste; }
	public void setCountry(String country) { this.country = country; }
	public void setImage(String image) { this.image = image; }
	public void setLatitude(int latitude) { this.latitude = latitude; }
	public void setLongitude(String longitude) { this.longitude = longitude; }
	public void setIs_fav(String is_fav) { this.is_fav = is_fav; }
	public void setLive(String live) { this.live = live; }
	public void setDate(String date) { this.date = date; }

	public String getCountry() { return country; }
}
