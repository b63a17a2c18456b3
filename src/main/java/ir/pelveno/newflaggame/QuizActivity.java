/*
 * Runs a ten-question flag quiz. Each game draws ten distinct countries from the regions selected
 * in TrainActivity's static tables and shows one flag at a time from the assets. Each flag comes
 * with a grid of buttons in rows of three, labelled with Farsi country names, one of which is the
 * answer. A click goes through submitGuess, which maps the Farsi label back to a file name. A
 * right answer queues the next flag on the handler after one second, and the tenth right answer
 * opens a dialog with the guess count and accuracy. Options menu items change the number of button
 * rows and the selected regions.
 */
package ir.pelveno.newflaggame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class QuizActivity extends Activity {

	/**
	 * Holds the countries still to be asked in the current game, as region-prefixed file names;
	 * loadNextFlag takes them from the front.
	 */
	private List<String> tenCountriesOfCurrentGameList;
	/**
	 * Maps each country file name drawn by randomlySelectACountry, answer and decoy alike, to its
	 * Farsi name. It is cleared at each new game and used both to label buttons and to map a
	 * clicked label back.
	 */
	private Map<String, String> faCountriesName = new HashMap<String, String>();
	private List<String> countriesForGuessButtonsList = new ArrayList<String>();
	/**
	 * Number of three-button rows; the default of 1 gives three buttons. A change from the menu
	 * shows at the next flag.
	 */
	private int tableRowNo = 1;

	/**
	 * correctGuessNo counts right answers and doubles as the question index; totalGuessNo counts
	 * every click.
	 */
	private int correctGuessNo = 0;
	private int totalGuessNo = 0;
	private TextView questionNoTextView;
	private TextView answerTextView;
	private ImageView flagImageView;
	private TableLayout buttonTableLayout;

	private String answer = "";
	private Handler handler;
	private Random quizRandom;
	private Animation shakeAnimation;

	private static final int CHOICES_MENU_ID = Menu.FIRST;
	private static final int REGIONS_MENU_ID = CHOICES_MENU_ID + 1;

	private MediaPlayer mediaPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_quiz);

		handler = new Handler();
		quizRandom = new Random();

		shakeAnimation = AnimationUtils.loadAnimation(this,	R.anim.incorrect_shake);
		shakeAnimation.setRepeatCount(3); // animation repeats 3 times

		questionNoTextView = findViewById(R.id.questionNoTextView);
		answerTextView = findViewById(R.id.answerTextView);
		flagImageView = findViewById(R.id.flagImageView);
		buttonTableLayout = findViewById(R.id.buttonTableLayout);

		tenCountriesOfCurrentGameList = new ArrayList<String>();

		mediaPlayer = MediaPlayer.create(this, R.raw.quiz_music);
		mediaPlayer.setLooping(true);
		mediaPlayer.start();
		
		initializeQuiz();
	}
	
	private void initializeQuiz() {

		// A new game drops the next flag that a right answer of the old game left pending.
		handler.removeCallbacksAndMessages(null);
		correctGuessNo = 0;
		totalGuessNo = 0;

		TrainActivity.updateSelectedRegionsArray();
			
		tenCountriesOfCurrentGameList.clear();
		faCountriesName.clear();

		int flagCounter = 0;
		String aCountry;
		// Draws repeat until ten different countries are found, so the selected regions together
		// must hold at least ten, or the loop never ends.
		while (flagCounter < 10) {
			aCountry = randomlySelectACountry();

			if (!tenCountriesOfCurrentGameList.contains(aCountry)) {
				tenCountriesOfCurrentGameList.add(aCountry);
				++flagCounter;
			}
		}

		loadNextFlag();
	}

	private void loadNextFlag() {
		// Taking from the front shortens the list by one per flag, so ten right answers use all
		// ten entries.
		String flagName = tenCountriesOfCurrentGameList.remove(0);
		answer = flagName;
		
		answerTextView.setText("");
		questionNoTextView.setText(getResources().getString(R.string.question)
				+ " " + (correctGuessNo + 1) + " "
				+ getResources().getString(R.string.of) + " 10");
		
		// The asset folder is the text before the first dash, so a name like "Asia-Some_Name"
		// loads "Asia/Asia-Some_Name.png".
		String folderName = flagName.substring(0, flagName.indexOf('-'));

		AssetManager assets = getAssets();
		
		try {
			InputStream stream = assets.open(folderName + "/" + flagName + ".png");
			Drawable flag = Drawable.createFromStream(stream, flagName);
			flagImageView.setImageDrawable(flag);
			stream.close();
			
		} catch (IOException e) {
			e.printStackTrace();
		}

		buttonTableLayout.removeAllViews();
		countriesForGuessButtonsList.clear();

		int i = 0;
		// Fills tableRowNo * 3 decoys, each distinct and never the answer. With one row that is
		// three decoys, which needs at least four countries in the selected regions.
		while (i < tableRowNo * 3) {
			String fileName;

			do {
				fileName = randomlySelectACountry();
			} while (existsInGuessList(fileName) || fileName.equals(answer));

			countriesForGuessButtonsList.add(fileName);
			i++;
		}

		for (int row = 0; row < tableRowNo; row++) {
			TableRow tableRow = new TableRow(this);
			tableRow.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1.0f));

			for (int column = 0; column < 3; column++) {
				Button button = new Button(this);
				button.setLayoutParams(new TableRow.LayoutParams(
						TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT,
						0.33f));

				String guess = countriesForGuessButtonsList.remove(0);
				button.setText(faCountriesName.get(guess));
				
				button.setOnClickListener(guessButtonListener);
				tableRow.addView(button);
			}
			buttonTableLayout.addView(tableRow);
		}

		// One random button, for example row 0, column 2, is relabelled with the answer's Farsi
		// name, so the answer shows once and one decoy is dropped.
		int row = quizRandom.nextInt(tableRowNo);
		int column = quizRandom.nextInt(3);
		TableRow randomTableRow = (TableRow) buttonTableLayout.getChildAt(row);
		Button randomButton = (Button) randomTableRow.getChildAt(column);
		randomButton.setText(faCountriesName.get(answer));
	}
	
	/**
	 * Returns the text after the first dash with underscores turned into spaces. With no dash,
	 * indexOf gives -1, so the whole text is kept.
	 */
	private String extractCountryName(String fileName) {
		String countryName = fileName.substring(fileName.indexOf('-') + 1);
		return countryName.replace('_', ' ');
	}

	private void submitGuess(Button guessButton) {
		++totalGuessNo;

		String faValue = extractCountryName(guessButton.getText().toString());

		ArrayList<String> enNames = new ArrayList<String>(faCountriesName
				.keySet());
		ArrayList<String> faNames = new ArrayList<String>(faCountriesName
				.values());
		// keySet and values of an unchanged HashMap iterate in the same order, so the index of the
		// Farsi name in one list picks its file name in the other.
		String guessedAnswer = enNames.get(faNames.indexOf(faValue));

		if (guessedAnswer.equals(answer)) {
			++correctGuessNo;
			answerTextView.setText(faValue);
			answerTextView.setTextColor(getResources().getColor(R.color.correct_answer));

			// Every button is disabled, so no further click counts while the next flag is pending
			// or the dialog is up.
			disableButtons();

			// if correctGuessNo is 10, the end of the game
			if (correctGuessNo == 10) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.next_action);
				// Accuracy is 10 right answers out of totalGuessNo, times 100, written as 1000 /
				// totalGuessNo; for 12 guesses that is 83.33%.
				builder.setMessage(String.format("%d %s, %.02f%% %s",
						totalGuessNo, getResources().getString(R.string.guesses),
						(1000 / (double) totalGuessNo), getResources()
								.getString(R.string.correct)));
				// Not cancelable, so the game ends only through one of the three buttons below.
				builder.setCancelable(false);

				builder.setPositiveButton(R.string.continue_quiz,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								initializeQuiz();
							}
						});

				builder.setNeutralButton(R.string.go_to_learn,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								mediaPlayer.stop();
								finish();
								startActivity(new Intent(QuizActivity.this, TrainActivity.class));
							}
						});

				builder.setNegativeButton(R.string.main_menu,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								mediaPlayer.stop();
								finish();
							}
						});

				AlertDialog resetDialog = builder.create();
				resetDialog.show();
			} else { 
				// answer is correct but the game is not over
				// load the next flag after 1 second delay
				handler.postDelayed(new DelayTask(), 1000);
			}
		} else { 
			// guess was incorrect
			flagImageView.startAnimation(shakeAnimation);
			answerTextView.setText(R.string.incorrect_answer);
			answerTextView.setTextColor(getResources().getColor(R.color.incorrect_answer));
			// Only the wrong button is disabled; the rest stay active for another try on the same
			// flag.
			guessButton.setEnabled(false);
		}
	}
	
	/**
	 * Posted by submitGuess after a right answer; initializeQuiz and onDestroy remove it while it
	 * is still pending.
	 */
	class DelayTask implements Runnable {
		@Override
		public void run() {
			loadNextFlag();
		}
	}

	/**
	 * Assumes each row holds exactly three buttons, as loadNextFlag builds them.
	 */
	private void disableButtons() {
		for (int row = 0; row < buttonTableLayout.getChildCount(); ++row) {
			TableRow tableRow = (TableRow) buttonTableLayout.getChildAt(row);
			for (int column = 0; column < 3; ++column)
				tableRow.getChildAt(column).setEnabled(false);
		}
	}

	/**
	 * Linear scan of the decoys already picked for this flag.
	 */
	private boolean existsInGuessList(String flag) {
		boolean result = false;

		for (int i = 0; i < countriesForGuessButtonsList.size(); i++) {
			if (countriesForGuessButtonsList.get(i).equals(flag)) {
				result = true;
				break;
			}
		}

		return result;
	}
	
	private String randomlySelectACountry() {
		
		// randomly pick a region until a selected one is found
		int whichRegion = 0;
		// With no region selected, any region is taken. isSelectedRegion must match regions in
		// length and order.
		do {
			whichRegion = quizRandom.nextInt(TrainActivity.regions.length);
		} while (!TrainActivity.isSelectedRegion[whichRegion]
				&& TrainActivity.selectedRegionsMap.containsValue(true));
		
		// randomly select a country of that region and remember its Farsi name
		int whichCountry = quizRandom.nextInt(TrainActivity.countriesOfRegions[whichRegion].length);
		// The English and Farsi rows share the index whichCountry, so each file name is stored
		// with its own Farsi name.
		faCountriesName.put(TrainActivity.countriesOfRegions[whichRegion][whichCountry],
						TrainActivity.countriesOfRegionsFa[whichRegion][whichCountry]);
		
		return TrainActivity.countriesOfRegions[whichRegion][whichCountry];
	}
		
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		menu.add(Menu.NONE, CHOICES_MENU_ID, Menu.NONE, R.string.choices);
		menu.add(Menu.NONE, REGIONS_MENU_ID, Menu.NONE, R.string.regions);

		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		switch (item.getItemId()) {
		case CHOICES_MENU_ID:
			final String[] possibleChoices = getResources().getStringArray(
					R.array.guessesList);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.choices);

			builder.setItems(possibleChoices,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The chosen count is split into rows of three, so a choice of 9 gives
							// three rows; integer division drops any remainder.
							tableRowNo = Integer.parseInt(possibleChoices[which]) / 3;
						}
					});

			AlertDialog choiseDialog = builder.create();
			choiseDialog.show();
			break;

		case REGIONS_MENU_ID:
			AlertDialog.Builder regionBuilder = new AlertDialog.Builder(this);
			regionBuilder.setTitle(R.string.regions);

			// Shows the Farsi region names with isSelectedRegion as their checked state. Each
			// click stores the new state under the English name at the same index, so regions and
			// regionsFa must align.
			regionBuilder.setMultiChoiceItems(TrainActivity.regionsFa,
					TrainActivity.isSelectedRegion,
					new DialogInterface.OnMultiChoiceClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which, boolean isChecked) {
							TrainActivity.selectedRegionsMap.put(
									TrainActivity.regions[which], isChecked);
						}
					});

			regionBuilder.setPositiveButton(R.string.reset_quiz,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Starting a new game re-reads the selection through
							// TrainActivity.updateSelectedRegionsArray.
							initializeQuiz();
						}
					});

			AlertDialog regionDialog = regionBuilder.create();
			regionDialog.show();
			break;

		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}
	
	/**
	 * Shared by every guess button that loadNextFlag creates.
	 */
	private View.OnClickListener guessButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			submitGuess((Button) v);
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops a next flag still pending, and stops and releases the looping music started in
		// onCreate.
		handler.removeCallbacksAndMessages(null);
		mediaPlayer.stop();
		mediaPlayer.release();
		finish();
	}
	
}
