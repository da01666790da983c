package ctlf.mediafirst.ro.model.profiledoc;

import com.google.gson.annotations.SerializedName;

/**
 * The profile picture slot of driver_files. Only its image URL is read.
 */
public class PROFILEPICTURE{

	@SerializedName("path")
	private String path;

	public String getPath(){
		return path;
	}
}
