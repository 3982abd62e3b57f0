/*
 * Checked exception for key validation failures. Its message carries the reason, normally one of
 * these constants, so callers can compare getMessage against them.
 */
package com.calnera.cbp.ws.keymgt.utils;

public class WSValidityException extends Exception 
{
	
	
	public static final String KEY_INVALID = "Invalid PLMKey";
	
	public static final String KEY_EXPIRED = "Expired PLMKey";
	
	public static final String KEY_INACTIVE = "Inactive PLMKey";
	
		
	public static final String VALIDITY_UNKNOWN_TYPE = "Unknown Validity Type";
	
	public static final String SERVICEID_UNKNOWN = "Unknown Service ID";
	
	public static final String SERVICE_NONACCESSIBLE = "Non-accessible service"; 
	
	public static final String SERVICE_INACTIVE = "Inactive service";
	
	public static final String APPLICATONID_NONMATCH = "Non-matched Application ID";

	//Constructor to take a string
	public WSValidityException(String message){
		super(message);
	}
	/**
	 * The no-argument form leaves the message null.
	 */
	public WSValidityException(){
		super();
	}
	
}
