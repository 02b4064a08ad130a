/*
 * Holds a user's profile and account fields as public, mutable strings that are null until
 * assigned, with no validation.
 */
package com.evrorio.alkhaleejiya.messenger.helpers;

public class UserDetails 
{
	public String user_id;
	public String firstname;
	public String lastname;
	public String mobile_number;
	public String device_id_for_notification;
	public String password;
	public String email;
	public String dob;
	public String sex;
	public String user_name;
	public String user_type;
	public String user_token;
}
