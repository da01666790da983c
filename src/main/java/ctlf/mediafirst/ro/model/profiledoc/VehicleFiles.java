/*
 * Groups the vehicle documents that Gson decodes from JSON, with one nested object for each kind
 * of document and a getter and setter for each. Gson sets the fields directly, so the setters
 * serve only code that builds or edits the object. Any absent key leaves its field null.
 */
package ctlf.mediafirst.ro.model.profiledoc;

import com.google.gson.annotations.SerializedName;

public class VehicleFiles{

	@SerializedName("VEHICLE_INSURANCE")
	private VEHICLEINSURANCE vEHICLEINSURANCE;

	/**
	 * Three of the five fields take an alternate key. Gson reads either name into the field but
	 * writes only the first, and when both keys appear, the one read last is kept.
	 */
	@SerializedName(value = "VEHICLE_V5LOG_BOOK", alternate = "VEHICLE_CAR_REGISTRATION_CERTIFICATE")
	private VEHICLEV5LOGBOOK vEHICLEV5LOGBOOK;

	@SerializedName(value = "VEHICLE_MOT_CHECK", alternate = "VEHICLE_INSPECTION_CERTIFICATE")
	private VEHICLEMOTCHECK vEHICLEMOTCHECK;

	@SerializedName(value = "VEHICLE_PHV_LICENSE", alternate = "VEHICLE_LIMO_LICENSE_FOR_HIRE")
	private VEHICLEPHVLICENSE vEHICLEPHVLICENSE;

	@SerializedName("VEHICLE_OTHER_DOCUMENT")
	private VEHICLEOTHERDOCUMENT vEHICLEOTHERDOCUMENT;

	public void setVEHICLEINSURANCE(VEHICLEINSURANCE vEHICLEINSURANCE){
		this.vEHICLEINSURANCE = vEHICLEINSURANCE;
	}

	public VEHICLEINSURANCE getVEHICLEINSURANCE(){
		return vEHICLEINSURANCE;
	}

	public void setVEHICLEV5LOGBOOK(VEHICLEV5LOGBOOK vEHICLEV5LOGBOOK){
		this.vEHICLEV5LOGBOOK = vEHICLEV5LOGBOOK;
	}

	public VEHICLEV5LOGBOOK getVEHICLEV5LOGBOOK(){
		return vEHICLEV5LOGBOOK;
	}

	public void setVEHICLEMOTCHECK(VEHICLEMOTCHECK vEHICLEMOTCHECK){
		this.vEHICLEMOTCHECK = vEHICLEMOTCHECK;
	}

	public VEHICLEMOTCHECK getVEHICLEMOTCHECK(){
		return vEHICLEMOTCHECK;
	}

	public void setVEHICLEPHVLICENSE(VEHICLEPHVLICENSE vEHICLEPHVLICENSE){
		this.vEHICLEPHVLICENSE = vEHICLEPHVLICENSE;
	}

	public VEHICLEPHVLICENSE getVEHICLEPHVLICENSE(){
		return vEHICLEPHVLICENSE;
	}

	public void setVEHICLEOTHERDOCUMENT(VEHICLEOTHERDOCUMENT vEHICLEOTHERDOCUMENT){
		this.vEHICLEOTHERDOCUMENT = vEHICLEOTHERDOCUMENT;
	}

	public VEHICLEOTHERDOCUMENT getVEHICLEOTHERDOCUMENT(){
		return vEHICLEOTHERDOCUMENT;
	}

	@Override
 	public String toString(){
		// The labels come from the field names, not the JSON keys, and a null document prints as
		// null, so use Gson rather than this text to serialize.
		return 
			"VehicleFiles{" + 
			"vEHICLE_INSURANCE = '" + vEHICLEINSURANCE + '\'' + 
			",vEHICLE_V5LOG_BOOK = '" + vEHICLEV5LOGBOOK + '\'' + 
			",vEHICLE_MOT_CHECK = '" + vEHICLEMOTCHECK + '\'' + 
			",vEHICLE_PHV_LICENSE = '" + vEHICLEPHVLICENSE + '\'' + 
			",vEHICLE_OTHER_DOCUMENT = '" + vEHICLEOTHERDOCUMENT + '\'' + 
			"}";
		}
}
