package ctlf.mediafirst.ro.model.department;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the api/departments answer. Callers check "status" on the raw JSON first.
 */
public class DepartmentResponse{

	@SerializedName("departments")
	private List<DepartmentsItem> departments;

	public List<DepartmentsItem> getDepartments(){
		return departments;
	}
}
