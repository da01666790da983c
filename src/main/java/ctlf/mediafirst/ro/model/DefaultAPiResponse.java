package ctlf.mediafirst.ro.model;

/**
 * One branch of the defaultapi list, built by hand from its JSON array. toString gives the name,
 * which the branch popup shows and writes into the branch field.
 */
public class DefaultAPiResponse {

	private String domain;
	private String name;
	private String description;

	public DefaultAPiResponse(String domain, String name, String description) {
		this.domain = domain;
		this.name = name;
		this.description = description;
	}

	public String getDomain(){
		return domain;
	}

	@Override
 	public String toString(){
		return name;
	}
}
