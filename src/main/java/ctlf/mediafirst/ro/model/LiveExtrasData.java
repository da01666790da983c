package ctlf.mediafirst.ro.model;

/**
 * One extra of a live booking. The list is stored with Gson under "extra_list_data" and read back
 * the same way, so the field names are the JSON keys.
 */
public class LiveExtrasData {

	private String name;
	private String short_name;
	private String extra_details;
	private String value;

	public LiveExtrasData(String name, String short_name, String extra_details, String value) {
		this.name = name;
		this.short_name = short_name;
		this.extra_details = extra_details;
		this.value = value;
	}

	public String getName(){
		return name;
	}

	public String getShort_name(){
		return short_name;
	}

	public String getExtra_details(){
		return extra_details;
	}

	public String getValue(){
		return value;
	}
}
