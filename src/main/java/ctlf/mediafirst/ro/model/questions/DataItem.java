/*
 * Read-only Gson model: its fields are set only by deserialization, and the getters return them
 * directly, so callers share the parsed list.
 */
package ctlf.mediafirst.ro.model.questions;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One questionnaire: its heading, its text and its yes/no questions.
 */
public class DataItem{

	@SerializedName("title")
	private String title;

	@SerializedName("description")
	private String description;

	/**
	 * Null when the JSON has no questions key.
	 */
	@SerializedName("questions")
	private List<QuestionsItem> questions;

	public String getTitle(){
		return title;
	}

	public String getDescription(){
		return description;
	}

	public List<QuestionsItem> getQuestions(){
		return questions;
	}
}
