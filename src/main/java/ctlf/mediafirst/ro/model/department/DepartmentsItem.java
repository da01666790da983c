package ctlf.mediafirst.ro.model.department;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One support department. Also the element of a ticket's "departments", which travels inside the
 * Serializable ticket detail, hence Serializable.
 */
public class DepartmentsItem implements Serializable {

	@SerializedName("id")
	private int id;

	@SerializedName("name")
	private String name;

	public int getId(){
		return id;
	}

	public String getName(){
		return name;
	}
}
