/*
 * Shows the message passed under "register_succes", and on OK opens AuthenticationActivity and
 * closes itself.
 */
package com.evrorio.alkhaleejiya.messenger;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class RegisterSuccesActivity extends AbstractActivity {

	private TextView txtMsg;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_succes);
		txtMsg = (TextView) findViewById(R.id.txt_regmsg);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String message = extras.getString("register_succes");
			txtMsg.setText(message);
		}
		Button button = (Button) findViewById(R.id.btnOk);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent customLoginIntent = new Intent(getApplicationContext(), AuthenticationActivity.class);
				// If AuthenticationActivity is already in the task, the activities above it are
				// removed instead of a new copy being stacked on top.
				customLoginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(customLoginIntent);
				finish();
			}
		});
	}

}
