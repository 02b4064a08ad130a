package com.evrorio.alkhaleejiya.messenger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

/**
 * Receives arriving SMS. Each one is kept in LAST_MESSAGE as "sender:body", for a verification
 * screen that is not open yet, and broadcast to an open one as the "get_msg" extra.
 */
public class SMSReceiver extends BroadcastReceiver {

	public static final String ACTION_SMS_MESSAGE = "SmsMessage.intent.ARNKHALEEJIYA.MESSENGER";

	public static String LAST_MESSAGE = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
		if (messages == null)
			return;
		for (SmsMessage sms : messages) {
			if (sms == null)
				continue;
			String message = sms.getDisplayOriginatingAddress() + ":" + sms.getDisplayMessageBody();
			ARNLog.d("SMSReceiver", "SMS received :: " + message);
			LAST_MESSAGE = message;
			Intent smsIntent = new Intent(ACTION_SMS_MESSAGE);
			smsIntent.putExtra("get_msg", message);
			context.sendBroadcast(smsIntent);
		}
	}
}
