package info.androidhive.slidingmenu.model;

/**
 * One entry of the left navigation list: a title, an icon and an optional counter text.
 */
public class NavDrawerItem {

	private String title;
	private int icon;
	private String count = "0";
	// the counter is shown only when this is set
	private boolean isCounterVisible = false;

	/**
	 * With this form the counter stays hidden and its text is "0".
	 */
	public NavDrawerItem(String title, int icon) {
		this.title = title;
		this.icon = icon;
	}

	/**
	 * count is shown as given; it is display text, not a number.
	 */
	public NavDrawerItem(String title, int icon, boolean isCounterVisible, String count) {
		this.title = title;
		this.icon = icon;
		this.isCounterVisible = isCounterVisible;
		this.count = count;
	}

	public String getTitle() {
		return this.title;
	}

	public int getIcon() {
		return this.icon;
	}

	public String getCount() {
		return this.count;
	}

	public boolean getCounterVisibility() {
		return this.isCounterVisible;
	}
}
