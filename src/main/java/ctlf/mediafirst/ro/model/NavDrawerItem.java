package ctlf.mediafirst.ro.model;

/**
 * One row of the navigation drawer. The row icon comes from the adapter, not from the item.
 */
public class NavDrawerItem {

	private boolean showNotify;
	private String title;

	public NavDrawerItem(boolean showNotify, String title) {
		this.showNotify = showNotify;
		this.title = title;
	}

	public String getTitle(){
		return title;
	}
}
