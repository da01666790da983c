/*
 * Holds one payment record from a booking response. Gson fills each field from the JSON key named
 * in its @SerializedName annotation and sets fields directly rather than through the setters. A
 * key missing from the JSON leaves its field at the Java default: 0 for the ints and null for the
 * strings and lists.
 */
package ctlf.mediafirst.ro.model.bookingresponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Payment{

	/**
	 * The amounts are ints, so a JSON value such as 12.5 makes Gson fail the whole parse instead
	 * of rounding, while 12.0 is stored as 12.
	 */
	@SerializedName("amount_left")
	private int amountLeft;

	@SerializedName("amount")
	private int amount;

	@SerializedName("amount_left_cash")
	private int amountLeftCash;

	@SerializedName("type_text")
	private String typeText;

	/**
	 * Typed as List<Object>, so Gson builds each element from the JSON alone: objects become maps
	 * and numbers become Double, and readers must cast each element.
	 */
	@SerializedName("extra_charges")
	private List<Object> extraCharges;

	@SerializedName("external_id")
	private String externalId;

	@SerializedName("id")
	private int id;

	@SerializedName("type")
	private int type;

	@SerializedName("create_date")
	private String createDate;

	@SerializedName("transactions")
	private List<Object> transactions;

	public void setAmountLeft(int amountLeft){
		this.amountLeft = amountLeft;
	}

	public int getAmountLeft(){
		return amountLeft;
	}

	public void setAmount(int amount){
		this.amount = amount;
	}

	public int getAmount(){
		return amount;
	}

	public void setAmountLeftCash(int amountLeftCash){
		this.amountLeftCash = amountLeftCash;
	}

	public int getAmountLeftCash(){
		return amountLeftCash;
	}

	public void setTypeText(String typeText){
		this.typeText = typeText;
	}

	public String getTypeText(){
		return typeText;
	}

	public void setExtraCharges(List<Object> extraCharges){
		this.extraCharges = extraCharges;
	}

	public List<Object> getExtraCharges(){
		return extraCharges;
	}

	public void setExternalId(String externalId){
		this.externalId = externalId;
	}

	public String getExternalId(){
		return externalId;
	}

	public void setId(int id){
		this.id = id;
	}

	public int getId(){
		return id;
	}

	public void setType(int type){
		this.type = type;
	}

	public int getType(){
		return type;
	}

	public void setCreateDate(String createDate){
		this.createDate = createDate;
	}

	public String getCreateDate(){
		return createDate;
	}

	public void setTransactions(List<Object> transactions){
		this.transactions = transactions;
	}

	public List<Object> getTransactions(){
		return transactions;
	}

	/**
	 * Labels each value with its JSON key and wraps it in single quotes, so an amount of 500
	 * prints as amount = '500' and a null list as 'null'.
	 */
	@Override
 	public String toString(){
		return 
			"Payment{" + 
			"amount_left = '" + amountLeft + '\'' + 
			",amount = '" + amount + '\'' + 
			",amount_left_cash = '" + amountLeftCash + '\'' + 
			",type_text = '" + typeText + '\'' + 
			",extra_charges = '" + extraCharges + '\'' + 
			",external_id = '" + externalId + '\'' + 
			",id = '" + id + '\'' + 
			",type = '" + type + '\'' + 
			",create_date = '" + createDate + '\'' + 
			",transactions = '" + transactions + '\'' + 
			"}";
		}
}
