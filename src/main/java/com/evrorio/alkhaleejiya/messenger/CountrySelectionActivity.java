/*
 * Shows the country list handed over in the intent as a JSON string, scrolled to and marked at the
 * current position. A tap stores "+" plus that row's code on the application and closes the
 * screen. onCreate fills the countries and listPosition fields once, and the adapter reads the
 * same two fields for every row.
 */
package com.evrorio.alkhaleejiya.messenger;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the countries that CountryCodeActivity hands over, with the current one marked. A tap
 * stores "+code" on the application, which CountryCodeActivity reads back when it resumes.
 */
public class CountrySelectionActivity extends AbstractActivity {

	private JSONArray countries = new JSONArray();
	private int listPosition = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_country_picker);

		Bundle bundle = getIntent().getExtras();
		try {
			// Expects the extra allCountriesString, a JSON object whose country_list holds the
			// array, and listPosition as a decimal string. If parsing fails, the list stays empty
			// or keeps what was already parsed, and the position stays 0.
			countries = new JSONArray(new JSONObject(bundle.getString("allCountriesString")).getString("country_list"));
			listPosition = Integer.parseInt(bundle.getString("listPosition"));
		} catch (Exception e) {
		}

		ListView listView = (ListView) findViewById(R.id.country_picker_listview);
		listView.setAdapter(countryAdapter);
		listView.setSelection(listPosition);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Example: a tapped row with code 971 stores "+971". finish runs even when the row
				// has no readable code.
				try {
					((ArnApplication) getApplication()).setCountyCode("+" + countries.getJSONObject(position).getString("code"));
				} catch (JSONException e) {
				}
				finish();
			}
		});
	}

	private BaseAdapter countryAdapter = new BaseAdapter() {

		@Override
		public int getCount() {
			// The row count follows the parsed array, so it is 0 when parsing failed.
			return countries.length();
		}

		@Override
		public Object getItem(int position) {
			return countries.optJSONObject(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled row when one is given.
			View row = convertView != null ? convertView
					: getLayoutInflater().inflate(R.layout.row, parent, false);
			JSONObject country = countries.optJSONObject(position);
			((TextView) row.findViewById(R.id.country_title)).setText(country.optString("name"));
			((TextView) row.findViewById(R.id.country_code)).setText("+" + country.optString("code"));
			// The checkmark is set for every row, so a reused row never keeps the mark from its
			// previous position.
			row.findViewById(R.id.country_checkmark).setVisibility(position == listPosition ? View.VISIBLE : View.INVISIBLE);
			return row;
		}
	};
}
