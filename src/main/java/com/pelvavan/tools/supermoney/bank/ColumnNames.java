/*
 * String constants that name database columns. Each value is the literal column name, so editing a
 * value no longer matches columns created under the old name.
 */
package com.pelvavan.tools.supermoney.bank;

public interface ColumnNames {
	 
	/** 
	 * 唯一标识列 
	 */
	public static final String ID = "_id";
	
	/**
	 *  短信内容
	 */
	public static final String CONTENT = "content";
	
	/**
	 *  闹钟时间
	 */
	public static final String ALARM_TIME = "alarm_time";
	
	/**
	 *  循环类型
	 */
	public static final String LOOP_TYPE = "loop_type";	
	
	/**
	 *  创建时间
	 */
	public static final String CREATE_TIME = "create_time";		
	
	/**
	 *  循环大小
	 */
	public static final String LOOP_SIZE = "loop_size";	
	
	/**
	 *  指定时间
	 */
	public static final String ACCORDING_TIME = "according_time";			
	
	/**
	 * 间隔时间列表
	 */
	public static final String LOOP_GAP_LIST = "loop_gap_list";
	
	/**
	 * 类别id
	 */
	public static final String CATEGORY_ID = "category_id";
	
	/**
	 * 持有者名称
	 */
	public static final String DISPLAY_NAME = "display_name";
	/**
	 * 短信发送号码
	 */
	public static final String FROM_ADDRESS = "from_address";
	/**
	 * 短信类型
	 */
	public static final String TYPE = "type";
	/**
	 * 银行ID
	 */
	public static final String BANK_ID = "bank_id";
	public static final String BANK_NAME = "bank_name";
	public static final String END_NUMBER = "end_number";
	public static final String OWNER_NAME = "owner_name";
	public static final String OWNER_SEX = "owner_sex";
	public static final String END_DATE = "end_date";

	/**
	 * MESSAGE and FINANCIAL_MESSAGE_ID hold exactly the strings shown, spelling included, so
	 * queries must use these constants rather than retyped names.
	 */
	public static final String MESSAGE = "messsage";
	public static final String MONEY = "money";
	public static final String BANK_CARD_ID = "bank_card_id";
	public static final String MONEY_TYPE = "money_type";
	public static final String FINANCIAL_MESSAGE_ID = "finacial_message_id";
	public static final String RECEIVE_AT = "receive_at";
	
	/**
	 * The constants without doc comments follow the same rule: the string value, not the field
	 * name, is what reaches the database.
	 */
	public static final String RECEIVER_PERSONS = "receiver_persons";
	public static final String RECEIVER_NUMBERS = "receiver_numbers";
}
