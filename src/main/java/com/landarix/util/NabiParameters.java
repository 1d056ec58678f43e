package com.landarix.util;

/**
 * Activity class names and intent strings shared between components. Changing a value breaks any
 * sender or receiver still using the old string.
 */
public class NabiParameters {

	public static final String ACTIVITY_DIALOG_MAINTAINESS = "com.landarix.kidzmode.activity.MaintenanceDialogActivity";
	public static final String ACTIVITY_DIALOG_GENERAL_ATTENTION = "com.landarix.kidzmode.activity.GeneralAttentionDialogActivity";
	public static final String ACTIVITY_CHANGE_LOGIN = "com.landarix.kidzmode.activity.ChangeLoginActivity";
	public static final String ACTIVITY_DIALOG_CONNECTION = "com.landarix.kidzmode.activity.ConnectionDialogActivity";
	
	public static final String ACTION_SIGNIN = "com.landarix.android.SIGNIN";
	public static final String ACTION_CHORIST_LIST = "fuhu.intent.action.CHORE_LIST";
	public static final String ACTION_FK_SHOWAPP = "com.landarix.fkappzone.SHOWAPP";
	public static final String ACTION_SHOWAPP = "com.landarix.appzone.SHOWAPP";
	public static final String ACTION_PURCHASE_IN_APP = "com.landarix.appzone.PURCHASEINAPP";
	public static final String ACTION_SUSCRIPTION = "com.landarix.appzone.SUBSCRIBEPLA";
	

	/**
	 * The mode-change broadcast carries its mode in the MODE_NAME extra, set to one of the
	 * KID_MODE or MOMMY_MODE values below.
	 */
	public static final String 
	ACTION_MODE_CHANGE = "com.nabi.intent.action.MODE_CHANGE",
	
    /**
     * This String used to access extra mode from the intent object that was broadcasted when
     * mode has changed.
     */
    ACTION_EXTRA_NAME_MODE = "com.nabi.intent.extra.MODE_NAME", 
  
    /**
     * This string used when the mode is kidz mode. Used to differentiate between  Kid mode and Mommy mode.
     */
    ACTION_EXTRA_MODE_KIDZ = "com.nabi.intent.extra.mode.KID_MODE",
    
    /**
     *  This string used when the mode is Mommy mode. Used to differentiate between  Kid mode and Mommy mode.
     */
    ACTION_EXTRA_MODE_MOMMY = "com.nabi.intent.extra.mode.MOMMY_MODE";

}
