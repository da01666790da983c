/*
 * Holds the driver documents that Gson decodes from JSON, with one nested object for each kind of
 * document and a getter and setter for each. Gson fills the private fields directly by the keys in
 * the annotations, so the setters serve only code that builds or edits the object. Any key missing
 * from the JSON leaves its field null.
 */
package ctlf.mediafirst.ro.model.profiledoc;

import com.google.gson.annotations.SerializedName;

public class DriverFiles{

	@SerializedName("DBS_CRIMINAL_CHECK")
	private DBSCRIMINALCHECK dBSCRIMINALCHECK;

	@SerializedName("DRIVING_LICENSE")
	private DRIVINGLICENSE dRIVINGLICENSE;

	@SerializedName("OTHER_DOCUMENT")
	private OTHERDOCUMENT oTHERDOCUMENT;

	/**
	 * When reading, Gson accepts either PCO_LICENSE or HACK_LICENSE_FOR_HIRE into this one field,
	 * but it always writes PCO_LICENSE. If both keys appear, the one read last wins.
	 */
	@SerializedName(value = "PCO_LICENSE", alternate = "HACK_LICENSE_FOR_HIRE")
	private PCOLICENSE pCOLICENSE;

	@SerializedName("PROFILE_PICTURE")
	private PROFILEPICTURE pROFILEPICTURE;

	/**
	 * The same alternate-key rule applies here: PROOF_OF_RIGHT_TO_WORK is read into this field but
	 * written back as NINO.
	 */
	@SerializedName(value = "NINO", alternate = "PROOF_OF_RIGHT_TO_WORK")
	private NINO nINO;

	@SerializedName("DRIVER_AGREEMENT")
	private DRIVERAGREEMENT dRIVERAGREEMENT;

	public void setDBSCRIMINALCHECK(DBSCRIMINALCHECK dBSCRIMINALCHECK){
		this.dBSCRIMINALCHECK = dBSCRIMINALCHECK;
	}

	public DBSCRIMINALCHECK getDBSCRIMINALCHECK(){
		return dBSCRIMINALCHECK;
	}

	public void setDRIVINGLICENSE(DRIVINGLICENSE dRIVINGLICENSE){
		this.dRIVINGLICENSE = dRIVINGLICENSE;
	}

	public DRIVINGLICENSE getDRIVINGLICENSE(){
		return dRIVINGLICENSE;
	}

	public void setOTHERDOCUMENT(OTHERDOCUMENT oTHERDOCUMENT){
		this.oTHERDOCUMENT = oTHERDOCUMENT;
	}

	public OTHERDOCUMENT getOTHERDOCUMENT(){
		return oTHERDOCUMENT;
	}

	public void setPCOLICENSE(PCOLICENSE pCOLICENSE){
		this.pCOLICENSE = pCOLICENSE;
	}

	public PCOLICENSE getPCOLICENSE(){
		return pCOLICENSE;
	}

	public void setPROFILEPICTURE(PROFILEPICTURE pROFILEPICTURE){
		this.pROFILEPICTURE = pROFILEPICTURE;
	}

	public PROFILEPICTURE getPROFILEPICTURE(){
		return pROFILEPICTURE;
	}

	public void setNINO(NINO nINO){
		this.nINO = nINO;
	}

	public NINO getNINO(){
		return nINO;
	}

	public void setDRIVERAGREEMENT(DRIVERAGREEMENT dRIVERAGREEMENT){
		this.dRIVERAGREEMENT = dRIVERAGREEMENT;
	}

	public DRIVERAGREEMENT getDRIVERAGREEMENT(){
		return dRIVERAGREEMENT;
	}

	@Override
 	public String toString(){
		// These labels differ from the JSON keys, and a null document prints as the text null, so
		// this output suits logs but not parsing.
		return 
			"DriverFiles{" + 
			"dBS_CRIMINAL_CHECK = '" + dBSCRIMINALCHECK + '\'' + 
			",dRIVING_LICENSE = '" + dRIVINGLICENSE + '\'' + 
			",oTHER_DOCUMENT = '" + oTHERDOCUMENT + '\'' + 
			",pCO_LICENSE = '" + pCOLICENSE + '\'' + 
			",pROFILE_PICTURE = '" + pROFILEPICTURE + '\'' + 
			",nINO = '" + nINO + '\'' + 
			",dRIVER_AGREEMENT = '" + dRIVERAGREEMENT + '\'' + 
			"}";
		}
}
