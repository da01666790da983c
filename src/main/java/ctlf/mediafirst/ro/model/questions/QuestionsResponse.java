package ctlf.mediafirst.ro.model.questions;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the api/driver/questionnaires answer: one entry per questionnaire.
 */
public class QuestionsResponse{

	@SerializedName("status")
	private int status;

	@SerializedName("data")
	private List<DataItem> data;

	public int getStatus(){
		return status;
	}

	public List<DataItem> getData(){
		return data;
	}
}
