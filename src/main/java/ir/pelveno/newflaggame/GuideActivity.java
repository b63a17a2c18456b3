/*
 * Shows the guide screen, which only inflates the activity_guide layout and keeps no state of its
 * own.
 */
package ir.pelveno.newflaggame;

import android.app.Activity;
import android.os.Bundle;

public class GuideActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
	}
}
