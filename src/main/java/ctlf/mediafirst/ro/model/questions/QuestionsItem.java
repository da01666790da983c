package ctlf.mediafirst.ro.model.questions;

import com.google.gson.annotations.SerializedName;

/**
 * One yes/no question. answer_bool and isFilled are the driver's answer, kept on the client only;
 * transient, so Gson neither reads nor writes them.
 */
public class QuestionsItem{

	@SerializedName("id")
	private int id;

	@SerializedName("name")
	private String name;

	private transient boolean answer_bool;

	private transient boolean isFilled;

	public int getId(){
		return id;
	}

	public String getName(){
		return name;
	}

	public boolean isAnswer_bool(){
		return answer_bool;
	}

	public void setAnswer_bool(boolean answer_bool){
		this.answer_bool = answer_bool;
	}

	public boolean getIsFilled(){
		return isFilled;
	}

	public void setIsFilled(boolean isFilled){
		this.isFilled = isFilled;
	}
}
