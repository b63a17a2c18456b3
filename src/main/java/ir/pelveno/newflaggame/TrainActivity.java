/*
 * Runs a timed flag-study session. It draws a batch of distinct random countries from the selected
 * regions, then shows each flag image from the assets with its Farsi name. It moves on after a
 * delay or when the flag is tapped. The handler posts this Runnable, and each loadAFlag call takes
 * the head of the batch and schedules the next call, until an empty batch brings up a dialog to
 * continue, go to the quiz or leave. The static region and country tables and the selection map
 * must be filled before onCreate, which reads them straight away. Options-menu dialogs pause the
 * timer while they change the batch size, the delay or the regions.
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
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class TrainActivity extends Activity implements Runnable {
    
    static String[] regions; //English name for regions
    static String[] regionsFa; //Farsi name for regions
    /**
     * Both country tables share indexes with each other and with regions, so [r][c] names the same
     * country in English and in Farsi.
     */
    static String[][] countriesOfRegions; //English name for countries of a region
    static String[][] countriesOfRegionsFa; //Farsi name for countries of a region
    /**
     * Kept index-aligned with regions and rebuilt from selectedRegionsMap, which holds the user's
     * choices.
     */
    static boolean[] isSelectedRegion; //region is selected in region array
    static Map<String, Boolean> selectedRegionsMap = new HashMap<String, Boolean>(); //map of regions to selected
    
    private static final int NUM_COUNTRIES_MENU_ID = Menu.FIRST + 0;
    private static final int DELAY_MENU_ID = Menu.FIRST + 1;
    private static final int REGIONS_MENU_ID = Menu.FIRST + 2;
    private static Random random = new Random();
    /**
     * Batch size; counter is how many flags of the current batch have been shown.
     */
    private int numberOfCountriesForTrain;
    private ImageView flagImageView;
    private TextView flagNameTextView;
    private TextView counterTextView;
    private Handler handler;
    /**
     * trainCountriesList is the queue of countries still to show and loses its head on each load;
     * trainCountriesFaName maps each English name to the Farsi name shown under the flag.
     */
    private List<String> trainCountriesList;
    private Map<String, String> trainCountriesFaName;
    /**
     * Milliseconds between automatic advances.
     */
    private int delay;
    private int counter;
    private MediaPlayer mediaPlayer;

    public TrainActivity() {
        trainCountriesList = new ArrayList<String>();
        trainCountriesFaName = new HashMap<String, String>();
        numberOfCountriesForTrain = 10;
        delay = 7000;
        counter = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train);
        
        // Posts this activity's run method to move to the next flag after each delay.
        handler = new Handler();
        flagImageView = findViewById(R.id.flagImageView);
        flagNameTextView = findViewById(R.id.flagNameTextView);
        counterTextView = findViewById(R.id.counterTextView);
        
        flagImageView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Drops the pending timed advance first, so a tap moves exactly one flag and the
                // old timer can't skip the next one.
                handler.removeCallbacks(TrainActivity.this);
                loadAFlag();
            }
        });
        // Loops until it is stopped when leaving for the quiz or the main menu, or in onDestroy.
        mediaPlayer = MediaPlayer.create(this, R.raw.backgroun_music);
        mediaPlayer.setLooping(true);
        mediaPlayer.start();
        initializeLearn();
    }
    
    private void initializeLearn(){
        counter = 0;
        // Must run before drawing countries, because randomlySelectACountry reads isSelectedRegion
        // rather than the map.
        updateSelectedRegionsArray();
        randomlySelectTrainCountries();
        loadAFlag();
    }
    
    /**
     * make a random set of countries for train
     */
    public void randomlySelectTrainCountries(){
        trainCountriesList.clear();
        trainCountriesFaName.clear();
        int i = 0;
        // i grows only when a new name is added, so duplicate draws are retried and the list ends
        // with exactly numberOfCountriesForTrain distinct names.
        while(i < numberOfCountriesForTrain){
            String country = randomlySelectACountry();
            if(!trainCountriesList.contains(country)){
                trainCountriesList.add(country);
                i++;
            }
        }
    }
    
    /**
     * load new flag in imageview
     */
    private void loadAFlag(){
        // An empty queue means the batch is done. No timer is posted on this path, so the session
        // waits on this non-cancellable dialog.
        if(trainCountriesList.isEmpty()){
            // AlertDialog to ask user what to do ?
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.next_action);
            builder.setMessage(R.string.what_to_do);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.continue_learn, new DialogInterface.OnClickListener() { 
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Restarts the count and draws a fresh batch of the same size.
                    counter = 0;
                    randomlySelectTrainCountries();
                    loadAFlag();
                }
            });
            builder.setNeutralButton(R.string.go_to_quiz, new DialogInterface.OnClickListener() { 
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mediaPlayer.stop();
                    finish();
                    Intent quiz = new Intent(TrainActivity.this, QuizActivity.class);
                    startActivity(quiz);
                }
            });
            builder.setNegativeButton(R.string.main_menu, new DialogInterface.OnClickListener() { 
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mediaPlayer.stop();
                    finish();
                }
            });
            AlertDialog resetDialog = builder.create();
            resetDialog.show();
        }else{
            // Incremented before display, so the third flag of a batch of 10 shows the flag text,
            // 3, the of text and 10.
            counter++;
            counterTextView.setText(getResources().getString(R.string.flag) + " " + counter + " " + getResources().getString(R.string.of) + " " + numberOfCountriesForTrain);
            String name = trainCountriesList.remove(0);
            // The asset folder is the text before the first '-', so a name like Europe-Spain loads
            // Europe/Europe-Spain.png.
            String directory = name.substring(0, name.indexOf('-'));
            AssetManager assets = getAssets();
            try {
                InputStream stream = assets.open(directory + "/" + name + ".png");
                Drawable flag = Drawable.createFromStream(stream, name);
                flagImageView.setImageDrawable(flag);
                stream.close();
            } catch (IOException e) {
                // On a read failure the old image stays while the name and counter still move on.
                e.printStackTrace();
            }
            flagNameTextView.setText(trainCountriesFaName.get(name));
            // Together with run() this forms the auto-advance loop.
            handler.postDelayed(this, delay);
        }
    }
    
    /**
     * Update boolean array that represent state of regions 
     */
    static void updateSelectedRegionsArray(){
        // Looks up each region's name in the map, so every region needs an entry there.
        for(int i = 0; i < isSelectedRegion.length; i++){
            isSelectedRegion[i] = selectedRegionsMap.get(regions[i]);
        }
    }
    
    /**
     * randomly select a country in a randomly selected region and then return its name
     */
    public String randomlySelectACountry(){
        int indexOfRegion = 0;
        // Keeps drawing until it lands on a selected region. With no region selected, any region
        // is taken.
        for(;;){
            // Regions are drawn uniformly and redrawn until a selected one comes up; with no true
            // value in the map, the first draw is kept.
            indexOfRegion = random.nextInt(regions.length);
            if(isSelectedRegion[indexOfRegion] || !selectedRegionsMap.containsValue(true))
                break;
        }
        // The country is uniform within its region, so countries in regions with fewer entries
        // come up more often overall.
        int indexOfCountry = random.nextInt(countriesOfRegions[indexOfRegion].length);
        // Records the Farsi name at the same indexes for loadAFlag to display.
        trainCountriesFaName.put(countriesOfRegions[indexOfRegion][indexOfCountry], countriesOfRegionsFa[indexOfRegion][indexOfCountry]);
        return countriesOfRegions[indexOfRegion][indexOfCountry];
    }

    @Override
    public void run() {
        loadAFlag();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(Menu.NONE, DELAY_MENU_ID, Menu.NONE, R.string.delay);
        menu.add(Menu.NONE, REGIONS_MENU_ID, Menu.NONE, R.string.regions);
        menu.add(Menu.NONE, NUM_COUNTRIES_MENU_ID, Menu.NONE, R.string.num_of_countries);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        final String[] choiseArr;
        final String[] delayArr;
        // Pauses the auto-advance while a menu dialog is open. Choosing an item restarts it
        // through loadAFlag or initializeLearn, and cancelling the dialog posts it again.
        handler.removeCallbacks(this);
        // Restarts the timer only when a dialog is cancelled; choosing an item restarts it through
        // loadAFlag or initializeLearn instead.
        DialogInterface.OnCancelListener resumeTimer = new DialogInterface.OnCancelListener() {
            
            @Override
            public void onCancel(DialogInterface dialog) {
                handler.postDelayed(TrainActivity.this, delay);
            }
        };
        switch (item.getItemId()) {
        case NUM_COUNTRIES_MENU_ID:
            choiseArr = getResources().getStringArray(R.array.numOfCountriesList);
            AlertDialog.Builder choiseBuilder = new AlertDialog.Builder(this);
            choiseBuilder.setTitle(R.string.num_of_countries);
            choiseBuilder.setItems(choiseArr, new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A chosen entry such as 20 becomes the new batch size, and the session
                    // restarts with a new batch.
                    numberOfCountriesForTrain = Integer.parseInt(choiseArr[which]);
                    initializeLearn();
                }
            });
            choiseBuilder.setOnCancelListener(resumeTimer);
            AlertDialog choiseDialog = choiseBuilder.create();
            choiseDialog.show();
            break;
        case DELAY_MENU_ID:
            delayArr = getResources().getStringArray(R.array.delayList);
            AlertDialog.Builder delayBuilder = new AlertDialog.Builder(this);
            delayBuilder.setTitle(R.string.delay);
            delayBuilder.setItems(delayArr, new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Entries are seconds, so 5 becomes 5000 ms. loadAFlag then moves to the next
                    // flag at once and schedules the following one with the new delay.
                    delay = Integer.parseInt(delayArr[which]) * 1000;
                    loadAFlag();
                    
                }
            });
            delayBuilder.setOnCancelListener(resumeTimer);
            AlertDialog delayDialog = delayBuilder.create();
            delayDialog.show();
            break;
        case REGIONS_MENU_ID:
            AlertDialog.Builder regionBuilder = new AlertDialog.Builder(this);
            regionBuilder.setTitle(R.string.regions);
            // Shows the Farsi region names checked from isSelectedRegion. Toggling writes only the
            // map; the array is rebuilt when initializeLearn runs.
            regionBuilder.setMultiChoiceItems(regionsFa, isSelectedRegion, new DialogInterface.OnMultiChoiceClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int index, boolean isChecked) {
                    selectedRegionsMap.put(regions[index], isChecked);
                    
                }
            });
            // Applies the new region choice by starting a fresh batch.
            regionBuilder.setPositiveButton(R.string.reset_quiz, new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    initializeLearn();
                }
            });
            regionBuilder.setOnCancelListener(resumeTimer);
            AlertDialog regionDialog = regionBuilder.create();
            regionDialog.show();
            break;
        default:
            result = super.onOptionsItemSelected(item);
            break;
        }
        return result;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the pending advance so loadAFlag isn't called after destruction; the player is
        // stopped and then released.
        handler.removeCallbacks(this);
        mediaPlayer.stop();
        mediaPlayer.release();
        finish();
        
    }
}
