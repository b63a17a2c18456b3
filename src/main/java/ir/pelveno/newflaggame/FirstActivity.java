/*
 * Loads the English and Farsi region lists and each region's country lists from resources into
 * static tables held by TrainActivity, marks every region selected, and then wires the main
 * screen's three buttons to the train, quiz and guide screens. onCreate fills these tables before
 * it calls TrainActivity.updateSelectedRegionsArray, so that call sees the filled map and the
 * newly allocated isSelectedRegion array. The other screens read these same static fields.
 */
package ir.pelveno.newflaggame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import java.io.IOException;

public class FirstActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Runs before the layout is set, so the shared tables exist before any button can start
		// another screen.
		readRegionsAndCountries();
		TrainActivity.updateSelectedRegionsArray();

		setContentView(R.layout.activity_first);
		
		Button trainImgButton = findViewById(R.id.trainImgButton);
		trainImgButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(FirstActivity.this, TrainActivity.class));
			}
		});
		
		Button testImgButton = findViewById(R.id.testImgButton);
		testImgButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(FirstActivity.this, QuizActivity.class));
			}
		});
		
		Button guideButton = findViewById(R.id.guideButton);
		guideButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(FirstActivity.this, GuideActivity.class));
			}
		});
	}

	/**
	 * Row i of countriesOfRegions and of countriesOfRegionsFa belongs to regions[i]. The quiz
	 * relies on that index match, and on a region's English and Farsi country arrays lining up
	 * entry by entry.
	 */
	private void readRegionsAndCountries() {

		TrainActivity.regions = getResources().getStringArray(R.array.regionsList);
		TrainActivity.regionsFa = getResources().getStringArray(R.array.regionsListFa);

		// There is one row per region. A region whose name matches none of the literals below
		// keeps a row of nulls, one per flag file, in the English table and a null row in the
		// Farsi one.
		TrainActivity.countriesOfRegions = new String[TrainActivity.regions.length][];
		TrainActivity.countriesOfRegionsFa = new String[TrainActivity.regions.length][];

		for (String region : TrainActivity.regions) {
			TrainActivity.selectedRegionsMap.put(region, true); // all regions start selected
		}

		try {
			String region;
			for (int i = 0; i < TrainActivity.regions.length; i++) {
				region = TrainActivity.regions[i];
				// Every region was just put in the map as true, so this test passes for each one
				// here.
				if (TrainActivity.selectedRegionsMap.get(region)) {
					// Lists the asset folder named after the region; only its length is used, for
					// the row that a matched name then replaces. An IOException here ends the
					// whole loop, leaving the rows of later regions null.
					String[] countriesOfRegionFlagFilePath = getAssets().list(region);
					TrainActivity.countriesOfRegions[i] = new String[countriesOfRegionFlagFilePath.length];

					if (region.equals("Africa")) {
						TrainActivity.countriesOfRegions[i] = getResources().getStringArray(R.array.Africa);
						TrainActivity.countriesOfRegionsFa[i] = getResources().getStringArray(R.array.AfricaFa);
					} else if (region.equals("Asia")) {
						TrainActivity.countriesOfRegions[i] = getResources().getStringArray(R.array.Asia);
						TrainActivity.countriesOfRegionsFa[i] = getResources().getStringArray(R.array.AsiaFa);
					} else if (region.equals("Europe")) {
						TrainActivity.countriesOfRegions[i] = getResources().getStringArray(R.array.Europe);
						TrainActivity.countriesOfRegionsFa[i] = getResources().getStringArray(R.array.EuropeFa);
					} else if (region.equals("North_America")) {
						TrainActivity.countriesOfRegions[i] = getResources().getStringArray(R.array.North_America);
						TrainActivity.countriesOfRegionsFa[i] = getResources().getStringArray(R.array.North_AmericaFa);
					} else if (region.equals("Oceania")) {
						TrainActivity.countriesOfRegions[i] = getResources().getStringArray(R.array.Oceania);
						TrainActivity.countriesOfRegionsFa[i] = getResources().getStringArray(R.array.OceaniaFa);
					} else if (region.equals("South_America")) {
						TrainActivity.countriesOfRegions[i] = getResources().getStringArray(R.array.South_America);
						TrainActivity.countriesOfRegionsFa[i] = getResources().getStringArray(R.array.South_AmericaFa);
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		

		// Holds one flag per distinct key of selectedRegionsMap, and is created with every flag
		// false.
		TrainActivity.isSelectedRegion = new boolean[TrainActivity.selectedRegionsMap.size()];
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}
		
}
