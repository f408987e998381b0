/*
 * Runs a ball-kicking game on an OpenGL view in which the player jumps to block or avoid each
 * kick. A 25 ms timer posts messages to a main-thread handler, and TimerMessage moves each kick
 * through run-up, flight, an optional drop and a break while the renderer draws each phase. Each
 * kick is either soccer mode, aimed at a grid cell the player has rarely blocked according to
 * persisted per-cell counts, or the other mode, aimed from a prediction built on the player's last
 * four or five jump angles. Twenty kicks make a level, and CheckPass compares the block count with
 * a threshold table to decide whether play advances. Settings and recent angles persist in shared
 * preferences, the AI tables in a binary file, and scores in content-provider rows that data_list
 * mirrors while they are being adjusted.
 */
package telsavex.NewDemoFreeKick;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity {
	public OpenGLRenderer renderer;
	
	public GLSurfaceView view;
	
	/**
	 * Music stream volume found at start-up; SwitchBackgroundMusicOff restores it after onCreate
	 * has lowered the stream for play.
	 */
	private int cur_volume = 0;
	private AudioManager audioManager;
	
	/**
	 * Playback position captured by playBackgroundMusic. The completion listener and the unmute
	 * button seek back to it, so the crowd track loops from that point and not from zero.
	 */
	private double mediastartTime;
	/**
	 * Landing point of the current kick, set once per kick by FinalXYPosition and handed to the
	 * renderer's trajectory setup.
	 */
	private float final_x;
	private float final_y;
	/**
	 * Run-up length in timer ticks; with period at 25 ms, 38 ticks take about 0.95 s before the
	 * flight starts.
	 */
	private static int duration = 38;
	private static int period = 25;

	/**
	 * Angle of the registered jump in radians; SetJumpSignAngle converts it with toDegrees before
	 * storing it, and generateXYValue feeds it to Math.sin.
	 */
	public float jump_angle = 0;
	/**
	 * Tick counter for the current kick: 1 to duration is the run-up, and the next
	 * GetDenominatorValueBack ticks are the flight. DropSetting moves it straight to the end of
	 * the flight.
	 */
	private int time_count = 0;
	/**
	 * Kicks already finished in this level, running from 0 to 19; KickBreakAction ends the level
	 * on the entry where it equals 19, which makes 20 kicks a level.
	 */
	private int kicked=0;
	private int block_count = 0;
	/**
	 * Extra ticks waited after a non-soccer kick before the break screen, up to 30 (about 750 ms
	 * at 25 ms a tick).
	 */
	private int prebreak_count = 0;
	/**
	 * Misses since the last hit. generateXYValue reads it to switch bChangeStrategy on, and resets
	 * it once the limit for the sub-level is passed.
	 */
	private byte missHitCount = 0;
	/**
	 * Five most recent jump angles, newest at index 0, each stored as 180 + 2 × degrees: 180 is
	 * 0°, 210 is 15° and 0 is -90°. This keeps half-degree steps in an unsigned char.
	 */
	private char[] rectjp_lst = new char[5];

	/**
	 * Created on the main thread in onCreate, so every tick the timer thread sends is handled on
	 * the main thread and all game state changes there.
	 */
	private Handler mTimerHandler = null;

	/**
	 * True while a jump is registered for the current kick. SetJumpSignAngle toggles it, and
	 * generateXYValue aims along the jump when it is set.
	 */
	private boolean bJump = true;
	private boolean isFinishJump = false;
	private boolean bBallDrop = false;
	private boolean bPressedTwice = false;
	private boolean bTappedTwice = false;
	private boolean isSoccer = true;
	/**
	 * When set, predictByStatisticalValue picks the alternative range for the pattern. A hit
	 * clears it, and a run of misses sets it in generateXYValue.
	 */
	private boolean bChangeStrategy = false;
	private boolean bXfer = false;
	
	/**
	 * One record per grid cell in grid order, so the cell for position (x, y) is at (x+14)·48 +
	 * (2y−1); writeAIListData_SOC indexes into it directly, which is why it is never sorted in
	 * place.
	 */
	private ArrayList<SOC_AIRecords> ai_soccer = new ArrayList<SOC_AIRecords>();
	/**
	 * 360 half-degree jump buckets in order; bucket k holds how often the player jumped at
	 * (k−180)/2 degrees.
	 */
	private ArrayList<DOD_AIRecords> ai_dodge = new ArrayList<DOD_AIRecords>();
	/**
	 * Sorted copies that share their record objects with the lists above: counts updated later
	 * show through at once, but the order only changes on the next sort.
	 */
	private ArrayList<SOC_AIRecords> sortai_soccer; 
	private ArrayList<DOD_AIRecords> sortai_dodge;
	
	private Timer mTimer = null;
	private TimerTask mTimerTask = null;
	
	/**
	 * True while no kick sequence runs. It gates timer ticks, switches taps between opening the
	 * menu and stopping the game, and lets back presses through.
	 */
	public boolean isStop = true;
	/**
	 * Set in onCreate; the loading thread passes it to the wait screen and getTotalScore reads
	 * data_list through it.
	 */
	public static MainActivity activity;
	/**
	 * Set when a kick ends in KickBreakAction and cleared by BreakBetweenLevels or
	 * FinalCallEvents; while it is set, TimerMessage ignores ticks.
	 */
	public boolean bKickBreak=false;
	public boolean bWinTimeOut = true;
	public boolean isMute = false;
	public boolean isSinglePlay = false;
	public boolean isMuteCrowd = false;
	public SoundPool sounds;
	private int kickSoundId;
	public Bitmap startbp = null;
	
	private MediaPlayer mediaPlayer;
	
	private ShakeListener mShakeDetector;
	private Sensor mAccelerometer;
	private SensorManager mSensorManager;

	private PopupWindow PopUp;
	/**
	 * Current level, 1 to 360 in the full game; tier, speed and thresholds are all derived from
	 * play_level − 1.
	 */
	private int play_level;
	private Intent StartIntent;
	
	private int screen_w, screen_h;
	
	/**
	 * Row id of this app in the content provider; it stays empty until found or inserted, and
	 * WriteRegistry writes the score back only when it is non-empty.
	 */
	private String appcontent_id = "";
	/**
	 * Score rows loaded by RetrieveAllContents, with the demo row first when present; it is null
	 * when not loaded, and the score methods set it back to null after use.
	 */
	public ArrayList<AppsContent> data_list=null;
	/**
	 * Position of this app's row inside data_list, set while RetrieveAllContents fills it.
	 */
	private int thisapp_pos;

    public static final String PREFS_NAME = "DemoPK12Yards";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The view is paused right after the renderer is attached, so no frame is drawn until the
		// loading thread has built the objects and calls view.onResume.
		view = new GLSurfaceView(this);
		renderer = new OpenGLRenderer(this);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		view.setRenderer(renderer);
		setContentView(view);
		activity = MainActivity.this;
		view.onPause();
		
        BaseApplication applicationManager = (BaseApplication) getApplicationContext();
        applicationManager.AccessStoredFilePath(this);

		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		mAccelerometer = mSensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		mShakeDetector = new ShakeListener();
		// The shake callback only returns; no game action is tied to it.
		mShakeDetector.setOnShakeListener(new ShakeListener.OnShakeListener() {
			@Override
			public void onShake(int count) {
				
				if (isStop)
					return;
			}
		});
	    
		
		mTimerHandler = new TimerBallHandler(MainActivity.this);

		// Settings are read before the sound and music setup, since playBackgroundMusic later
		// checks isMute.
		SharedPreferences InitialSetting = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		ReadingRegistry(InitialSetting);

		sounds = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		kickSoundId = sounds.load(this, R.raw.kickball, 1);
		
		audioManager =
	            (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		
		cur_volume = 
				audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Twice the maximum, divided by five below, sets the music stream to two fifths of its
		// range; with a maximum of 15 that is 30 / 5 = 6.
		int max_volume = 
				audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)<<1;
		audioManager.setStreamVolume(
			    AudioManager.STREAM_MUSIC,
			    max_volume/5, 
			    0);

		mediaPlayer=MediaPlayer.create(this, R.raw.football_crowd);
		mediaPlayer.setVolume(0.3f, 0.3f);
		// Replays the crowd track from the captured start point each time it ends, giving an
		// endless loop.
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer arg0) {
                mediaPlayer.seekTo((int)mediastartTime);
                mediaPlayer.start();
            }
        });
		
		renderer.SetSound(sounds, kickSoundId);
		// Started last: the loader plays mediaPlayer, which must exist by then.
		threadProcessesForInitialloading();
	}
	
	private void threadProcessesForInitialloading(){

		// Slow start-up work runs off the main thread between StartWaiting and StopWaiting: load
		// the 3D objects, read or create the AI file, sort both tables and start the music.
		new Thread(new Runnable() {
			public void run() {
				BaseApplication applicationManager = (BaseApplication) getApplicationContext();
    			applicationManager.StartWaiting(activity, -1, 0, 0, -1);

                renderer.ObjectLoadCreate();
                openAIFile();
                Soccer_AIsort();
                Dodge_AIsort();

                playBackgroundMusic();
                
                applicationManager.StopWaiting(activity);
                view.onResume();
			}
		}).start();
	}

    /**
     * The AI file lives in the application's storage path. A missing file is created and filled
     * with the default tables; an existing one is read back in the layout writeAIRecords uses.
     */
    private void openAIFile() {
        BaseApplication application = (BaseApplication) getApplication();
        File file = new File(application.sd_path, "ailist.dat");

        try {
            RandomAccessFile randomFile = null;
            if (!file.exists()) {
                file.createNewFile();
                createEmptyAIRecordsList();
                randomFile = new RandomAccessFile(file, "rw");
                writeAIRecords(randomFile);
            }
            else {
                randomFile = new RandomAccessFile(file, "rw");
                readAIRecods(randomFile);
            }
            randomFile.close();
        } catch (IOException e) {
            // The file can't be made or opened: play on with the default lists.
            if (ai_soccer.isEmpty())
                createEmptyAIRecordsList();
        }
    }

    /**
     * Builds the default tables: 56 columns with x from −14 to 13.5 in half steps, and 24 rows
     * with y from 0.5 to 12. Cells with −3 < x < 3 and y < 9 get blocked = Integer.MAX_VALUE, so
     * their ratio sorts them last and generateRandomNumXY rarely reaches them. For example, i =
     * 28, j = 5 gives x = 0 and y = 3, which is inside that zone.
     */
    private void createEmptyAIRecordsList() {
        char count = 0;
        SOC_AIRecords soc_ai_list;
        float x;
        int y;
        for(int i=0; i<56; i++) {
            x = (i/2f)-14;
            for(int j=0; j<24; j++) {
                y = j+1;
                // y holds twice the field height here, so y / 2f gives the real height; for j = 16
                // it is 8.5, still inside the zone, and for j = 17 it is 9.
                if( x>-3 && x<3 && (y/2f)<9)
                    soc_ai_list = new SOC_AIRecords(Integer.MAX_VALUE, 1, count++);
                else
                    soc_ai_list = new SOC_AIRecords(0, 1, count++);
                ai_soccer.add(soc_ai_list);
            }
        }

        DOD_AIRecords dod_ai_list;
        // 360 dodge buckets with zero counts, bucket i standing for (i − 180) / 2 degrees.
        for(int i=0; i<360; i++) {
            dod_ai_list = new DOD_AIRecords(0, (char)i);
            ai_dodge.add(dod_ai_list);
        }
    }
	
	/**
	 * Reads two ints (blocked, total) per grid cell, then one int per dodge bucket, in the order
	 * writeAIRecords writes them. A failed read skips that record, so a short file gives shorter
	 * lists. count only advances after both ints are read, so indices stay consecutive.
	 */
	private void readAIRecods(RandomAccessFile randomFile) {
		char count = 0;
		int blocked = 0, num_total = 0;
		
		SOC_AIRecords soc_ai_list;
		for(int i=0; i<56; i++) {
		    for(int j=0; j<24; j++) {
		        try {
		            blocked = randomFile.readInt();
		            num_total = randomFile.readInt();
		            soc_ai_list = new SOC_AIRecords(blocked, num_total, count++);
		            ai_soccer.add(soc_ai_list);
		        } catch(IOException err) {
		            ;
		        }
		    }
		}
		
		DOD_AIRecords dod_ai_list;
		for(int i=0; i<360; i++) {
            try {
		        num_total = randomFile.readInt();
		        dod_ai_list = new DOD_AIRecords(num_total, (char)i);
	            ai_dodge.add(dod_ai_list);
            } catch(IOException err) {
                ;
            }
		}

	}
	
	/**
	 * Writes each soccer record as two ints and each dodge record as one int from the current file
	 * position: 1344 × 8 + 360 × 4 = 12192 bytes for full tables. A stream passed in is left open
	 * for its caller to close.
	 */
	private void writeAIRecords(RandomAccessFile randomFile) {
	    try {

	        // Null means the call comes from quitProcesses, so the same file is opened here, and
	        // closed here.
	        boolean own_file = (randomFile==null);
	        if(own_file) {
	            BaseApplication application = (BaseApplication) getApplication();
	            File file = new File(application.sd_path, "ailist.dat");
	            randomFile = new RandomAccessFile(file, "rw");
	        }
	        
	        for(int i=0; i<ai_soccer.size(); i++) {
	            randomFile.writeInt(ai_soccer.get(i).blocked);
	            randomFile.writeInt(ai_soccer.get(i).total);
	        }

	        for(int i=0; i<ai_dodge.size(); i++)
	            randomFile.writeInt(ai_dodge.get(i).times);
	        if(own_file)
	            randomFile.close();

        } catch (IOException e) {
        }
	}
	
	/**
	 * Maps a landing point back to its grid cell, the inverse of transferIndex2XY. For x = 0, y =
	 * 3 the index is 14·48 + 5 = 677. x must be a half-step between −14 and 13.5 and y between 0.5
	 * and 12, or get() throws. A blocked kick counts both in block_count and in the cell.
	 */
	public void writeAIListData_SOC(float x, float y, boolean block_flag) {
		int index = (int)((x+14)*2*24 + (y*2-1));
		if(block_flag) {
			block_count++;
			ai_soccer.get(index).blocked++;
		}
		ai_soccer.get(index).total++;
	}
	
	/**
	 * angle is in degrees: 15° gives bucket 30 + 180 = 210. The int cast truncates toward zero, so
	 * −0.3° lands in bucket 180, the same as 0°.
	 */
	private void writeAIListData_DOD(float angle) {
		ai_dodge.get((int)(angle*2)+180).times++;
	}
	
	/**
	 * Index k is column k/24 and row k%24: for 677, 677/24 = 28 gives x = 28/2 − 14 = 0, and
	 * 677%24 = 5 gives y = (5+1)/2 = 3.
	 */
	private float[] transferIndex2XY(int index) {
		return new float[]{(float) (index/24/2.0 -14),(index%24+1)/2f};
	}
	
	/**
	 * Re-sorting runs on its own thread, so the kick break is not held up by sorting 1344 records.
	 */
	private void threadProcessesForAISorting(){
		
		new Thread(new Runnable() {
			public void run() {
				Soccer_AIsort();
				Dodge_AIsort();
			}
		}).start();
	}
	
	/**
	 * removeAll with the list itself empties the previous sorted list before a fresh copy of
	 * ai_soccer is sorted, leaving ai_soccer in grid order. The ascending order puts the
	 * least-blocked cells first.
	 */
	private void Soccer_AIsort() {
		if(sortai_soccer!=null && sortai_soccer.size()!=0)
			sortai_soccer.removeAll(sortai_soccer);
		sortai_soccer = new ArrayList<SOC_AIRecords>(ai_soccer);
		Collections.sort(sortai_soccer);
	}
	
	/**
	 * Same pattern for jumps; DOD_AIRecords sorts in descending order, so the most frequent jump
	 * buckets come first.
	 */
	private void Dodge_AIsort() {
		if(sortai_dodge!=null && sortai_dodge.size()!=0)
			sortai_dodge.removeAll(sortai_dodge);
		sortai_dodge = new ArrayList<DOD_AIRecords>(ai_dodge);		
		Collections.sort(sortai_dodge);
	}
	
	/**
	 * Each earlier pair of bounds needs a value above 240 and below 16 at once, which no int
	 * meets, so the result is true only for levels 256 to 360.
	 */
	private boolean isPlayAI(){
		if(241<play_level && play_level<2 || 242<play_level && play_level<3)
			return true;
		else
			if(243<play_level && play_level<4 || 244<play_level && play_level<5)
				return true;
			else
				if(245<play_level && play_level<6 || 246<play_level && play_level<7)
					return true;
				else
					if(247<play_level && play_level<8 || 248<play_level && play_level<9)
						return true;
					else
						if(249<play_level && play_level<10 || 250<play_level && play_level<11)
							return true;
						else
							if(251<play_level && play_level<12 || 252<play_level && play_level<13)
								return true;
							else
								if(253<play_level && play_level<14 || 254<play_level && play_level<15)
									return true;
								else
									if(255<play_level && play_level<=360)
										return true;
									else
										return false;
	}
	
	/**
	 * Resets every learned count while keeping the excluded centre cells at Integer.MAX_VALUE,
	 * sets all five recent angles to 180 (0°), zeroes the jump buckets and re-sorts both tables on
	 * the calling thread.
	 */
	public void makeAIStupid(){
		Iterator<SOC_AIRecords> it = ai_soccer.iterator();
		SOC_AIRecords tmp_soc;		
		while(it.hasNext()){			
			tmp_soc = it.next();
			if(tmp_soc.blocked==Integer.MAX_VALUE)
				continue;
			tmp_soc.blocked=0;
			tmp_soc.total=1;
		}
		Soccer_AIsort();
		
		for(int i=0; i<5; i++)
			rectjp_lst[i] = 180;
		
		Iterator<DOD_AIRecords> iit_dod = ai_dodge.iterator();
		DOD_AIRecords tmp_dod;
		while(iit_dod.hasNext()){
			tmp_dod = iit_dod.next();
			tmp_dod.times=0;
		}
		Dodge_AIsort();
	}

	/**
	 * Captures the current position before starting; the completion and unmute handlers seek back
	 * to it.
	 */
	public void playBackgroundMusic(){
		mediastartTime = mediaPlayer.getCurrentPosition();
		if(!isMute)
			mediaPlayer.start();
	}

	public void setScreenDimension(int width, int height) {
		screen_w = width;
		screen_h = height;
	}

	/**
	 * A null argument pauses the activity's own crowd player.
	 */
	private void pauseMainBackMusic(MediaPlayer  pausePlayer) {
		if(pausePlayer==null)
			mediaPlayer.pause();
		else 
			pausePlayer.pause();
	}
	
	public int getPlay_level() {
		return play_level;
	}

	/**
	 * Releases both sound objects and restores the start-up volume; mediaPlayer is null
	 * afterwards, so nothing may touch it after quitProcesses.
	 */
	private void SwitchBackgroundMusicOff(){
		sounds.release();
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, cur_volume, 0);
		mediaPlayer.release();
		mediaPlayer=null;
	}
	
	/**
	 * Static, so the handler holds only the reference it is given; it forwards every message to
	 * TimerMessage on the main thread.
	 */
	public static class TimerBallHandler extends Handler {
		MainActivity m;

		public TimerBallHandler(MainActivity mact) {
			m = mact;
		}

		@Override
		public void handleMessage(Message msg) {
			m.TimerMessage(msg);
		}
	}
	

	/**
	 * Called every 25 ms while the timer runs. A soccer kick at speed 0 has 48 flight ticks:
	 * run-up ticks 1–38, flight ticks 39–86 with SetFinishJump at 84, and then the break on the
	 * next tick. Non-soccer kicks wait 30 extra ticks before the break.
	 */
	public void TimerMessage(Message msg){
		if (msg.what != 0||isStop)
			return;
		
		int levels_of_testing;
		// The demo build stops after level 9, the full game after level 360.
		if(((BaseApplication)getApplication()).bDemo)
			levels_of_testing = 9;
		else
			levels_of_testing = 360;
			
		if(play_level <= levels_of_testing){
			if(bKickBreak)
				return;
			// Computed on every tick from the level and the fail count, so the flight length stays
			// in step with what FinalXYPosition used for the trajectory.
			float Time_reserved = GetDenominatorValueBack(evaluateSpeed());
			if (time_count<duration ){
				time_count+=1;
		        // The landing point is picked only on the last run-up tick, and only when the
		        // renderer reports 2 for that tick.
		        if(renderer.BallPlayInvaildate(time_count, duration)==2)
                    if(time_count==duration)
                        FinalXYPosition();
			}
			else if(!bBallDrop && (time_count-duration)<(int)Time_reserved){
				time_count=time_count+1;
				renderer.BallKickInvaildate(time_count-duration);
				// The jump is marked finished two ticks before the flight ends.
				if((time_count-duration)==(int)Time_reserved-2){
					SetFinishJump();
				}
			}
			else{ 
	        	// Drop phase, entered after DropSetting: the renderer advances the fall each tick
	        	// until BallDropping returns true, and then the jump counts as finished.
	        	if(bBallDrop){
	   	        	time_count = time_count+1;
	   	        	bBallDrop = !renderer.BallDropping();
	   	        	if(!bBallDrop)
	   	        		isFinishJump=true;
	   	        }
	   	        else{
	   	        	// The break needs either a finished jump or no jump at all.
	   	        	if(!bBallDrop && (isFinishJump||!bJump)){
	   	   	        	if(prebreak_count<30 && !isSoccer){
	   	   	        		prebreak_count=prebreak_count+1;				
	   	   	        	}
	   	   	        	else
	   	   	        		KickBreakAction();	 
	   	        	}
	   	        }		
			}
		}
		else {
			isStop=true;
			stopTimer();
		}
		
	}
	
	/**
	 * Play past level 360 in a run that did not start at level 1 sends the saved resume level back
	 * to 1. The game-over text with the total points goes to the renderer, and the kick counters
	 * are reset.
	 */
	public void FinalCallEvents() {
		BaseApplication application = (BaseApplication) getApplication();
		
		if(play_level>360 && !application.fromstart)
       	 application.failedlevel = 1;
		String gameover = "";
		gameover += getString(R.string.game_over);
		gameover += ", ";
		gameover += Long.toString(application.points);
		renderer.Obj3DInitial(gameover);
		kicked=0;
		bKickBreak=false;
		time_count=0;
		
	}
	
	/**
	 * In the campaign the next kick sequence starts by itself only at level 1 or at the level the
	 * run resumed from; other levels wait for their own start. Single-level play always starts.
	 */
	public void BreakBetweenLevels() {
	    if(!isSinglePlay) {
			BaseApplication application = (BaseApplication) getApplication();
			if(play_level == 1 || (!application.fromstart && play_level == application.failedlevel))
	        	start2Play();
	    }
	    else
	    	start2Play();

		time_count=0;
		bKickBreak=false;
	}
	
	
	/**
	 * Jumps time_count to the end of the flight, so the next tick skips the rest of the flight and
	 * enters the drop branch.
	 */
	public void DropSetting(){
		bBallDrop = true;
		float Time_reserved = GetDenominatorValueBack(evaluateSpeed());
		time_count = (int)(duration+Time_reserved);
	}
	
	
	/**
	 * A hit clears the miss streak and the strategy switch and takes one from block_count; a miss
	 * adds one to both block_count and missHitCount.
	 */
	public void missHitSetting(boolean isHit){
		if(isHit){
			bChangeStrategy = false;
			missHitCount=0;
			block_count--;
		}
		else{
			block_count++;
			missHitCount++;
		}
	
	}
	

	public void SetFinishJump(){
		isFinishJump = true;
	}
	
	
	/**
	 * When no jump is registered it stores the angle (or 0 when jump_sign is false), shifts the
	 * recent list and records the jump as 180 + 2 × degrees: 0.2618 rad is 15°, stored as 210.
	 * When a jump is already registered it only clears it. The return tells the caller which mode
	 * the kick is in.
	 */
	public boolean SetJumpSignAngle(boolean jump_sign,float angle){
		if(!bJump){
			if(jump_sign){
				jump_angle=angle;
				bJump = jump_sign;
			}
			else
				jump_angle=0;
	
			for(int i=rectjp_lst.length-1; i>=1; i--){
				rectjp_lst[i]=rectjp_lst[i-1];
			}
			float temp_dod = (float)Math.toDegrees(jump_angle);
			rectjp_lst[0]=(char) (180+(temp_dod*2));
			
			writeAIListData_DOD(temp_dod);
		}
		else {
			jump_angle=0;
			bJump = false;
		}	
		return isSoccer;
	}
	
	public boolean GetJumpSign(){
		return bJump;
	}

	/**
	 * Shows blocks over kicks and opens the level screen (type 2) for the current level; nothing
	 * happens past level 360.
	 */
	public void CallLevelDisplay() {
		if (play_level> 360) return;
		String rate = Integer.toString(block_count) + "/" + Integer.toString(kicked);
		renderer.SetAttachedString(rate);

			Intent startLevelIntent = new Intent(this, TransparentActivity.class);
			startLevelIntent.putExtra("Screen Height", renderer.GetScreenHeight() );
			startLevelIntent.putExtra("Screen Width", renderer.GetScreenWidth() );
			startLevelIntent.putExtra("level", play_level);
			startLevelIntent.putExtra("type", 2);
			startActivity(startLevelIntent);
	}

	/**
	 * Starts a single chosen level; CheckPass always fails in this mode, so play never advances
	 * from it.
	 */
	public void singleLevelPlay(int level) {
		play_level = level;
		isSinglePlay = true;
		
		Intent startLevelIntent = new Intent(this, TransparentActivity.class);
		startLevelIntent.putExtra("Screen Height", renderer.GetScreenHeight() );
		startLevelIntent.putExtra("Screen Width", renderer.GetScreenWidth() );
		startLevelIntent.putExtra("level", play_level);
		startLevelIntent.putExtra("type", 2);
		startActivity(startLevelIntent);		
	}
	
	private boolean isCurve = false;
	
	/**
	 * Clears curve mode, then opens the final screen (type 1) for the level just finished, which
	 * is play_level − 1.
	 */
	public void CallFinalDisplay() {

		isCurve = false;
		renderer.SetCurveBall(isCurve);
			
		Intent intent = new Intent(this, TransparentActivity.class);
		intent.putExtra("Screen Height", renderer.GetScreenHeight() );
		intent.putExtra("Screen Width", renderer.GetScreenWidth() );
		intent.putExtra("level", play_level - 1);
		intent.putExtra("type", 1);
		startActivity(intent);
	}
	
	/**
	 * Runs once per kick at the break. On the 20th kick of a level it checks the pass, then either
	 * advances (break screen type 1, or type 2 after the last level) or stops the game. On other
	 * kicks it counts the kick, re-sorts the tables in the background and shows a type 0 break.
	 */
	public void KickBreakAction() {	
        bBallDrop = false;
		// With no jump registered this records a 0° jump (value 180) for the kick; with one
		// registered it only clears it.
		SetJumpSignAngle(false, 0);
    	Intent s = new Intent(this, TurnPageActivity.class);
		s.putExtra("Screen Height", renderer.GetScreenHeight() );
		s.putExtra("Screen Width", renderer.GetScreenWidth() );
		bKickBreak = true; 

		
    	if(kicked%20 == 19) {
    		kicked = 0;
    		if(CheckPass()) {
    			play_level++;
    			// A passed level resets the fail count, so the threshold and speed allowances in
    			// CheckPass and GetDenominatorValueBack end.
    			BaseApplication application = (BaseApplication) getApplicationContext();
    			application.failtimes = 0;
    			if (isPlayAI()) {
                    threadProcessesForAISorting();
                }

    			int levels_of_testing; 
    			if(application.bDemo) 
    				levels_of_testing = 9;
    			else
    				levels_of_testing = 360;

    			if(play_level <= levels_of_testing) {
    				s.putExtra("type", 1);
	    		}
	    		else {	
	    			// kicked was reset to 0 above, so this shows the block count over 0.
	    			String rate = Integer.toString(block_count) + "/" + Integer.toString(kicked);
	    			renderer.SetAttachedString(rate);
	    			
	    			isCurve = false;
	    			renderer.SetCurveBall(isCurve);
	    			
	    			s.putExtra("type", 2);
	    		}
                startActivity(s);
    	    }
    	    else 
    	    	middleStopGameEvent(false);

    		// block_count restarts with each level whether it passed or failed.
    		resetBlockNumber();
    	}
    	else {
    		threadProcessesForAISorting();

            s.putExtra("type", 0);
	    	kicked = kicked+1;
	    	startActivity(s);
	    	String rate = Integer.toString(block_count) + "/" + Integer.toString(kicked);
	    	renderer.SetAttachedString(rate);
    	}

		prebreak_count = 0;
	}
	
	/**
	 * In the campaign the level is saved for resuming unless the run started at level 1, and a
	 * fail adds to failtimes when leveldown is on; a stop by double tap does not. Single play just
	 * leaves that mode. The game stops and opens the type 0 screen.
	 */
	private void middleStopGameEvent(boolean doubleClicked) {
	    if(!isSinglePlay) {
			BaseApplication application = (BaseApplication) getApplication();
	        if(!application.fromstart)
	        	application.failedlevel = play_level;
	        if(application.leveldown && !doubleClicked)
	        	application.failtimes++;
	    }
	    else
	    	isSinglePlay = false;
	    
		renderer.SetAttachedString("");
		isStop = true;
		isCurve = false;
		renderer.SetCurveBall(isCurve);
	    Intent s = new Intent(this, TransparentActivity.class);
		s.putExtra("Screen Height", renderer.GetScreenHeight() );
		s.putExtra("Screen Width", renderer.GetScreenWidth() );
		s.putExtra("level", play_level);
		s.putExtra("type", 0); 
	    startActivity(s);
	    stopTimer();
	}
		
	public void resetBlockNumber(){
		block_count=0;
	}
	

	/**
	 * The relief passgate is failtimes − 1 once failtimes exceeds 1, capped at 7; it needs
	 * leveldown on. Points grow by block_count × play_level × 0.35, truncated: 12 blocks at level
	 * 20 add 84.
	 */
	private boolean CheckPass() {
		BaseApplication application = (BaseApplication) getApplicationContext();
		int passgate = 0;
		boolean passing = true;
		if(application.leveldown && application.failtimes>1)
			passgate = application.failtimes-1;
		if(passgate>7)
			passgate=7;
		
		float earned_points = 0;
		earned_points+=(float)block_count*play_level*0.35f;
		application.points += (long)earned_points; 
		
		// With levels = play_level − 1: section = levels / 120 (speed band 0–2), level_mod =
		// (levels % 120) / 15 (tier 0–7) and testing_lev = levels % 15 (sub-level 0–14). Level 50
		// gives section 0, level_mod 3 and testing_lev 4, so it needs 10 − passgate blocks out of
		// 20.
		int levels = play_level-1;
		int level_mod = levels%120;
		int section = levels/120;
		int testing_lev = level_mod%15;
		level_mod = level_mod/15;
		
		// Sub-levels 0–7 share one table (section 0: 8, 10, 11, 12; section 1: 12–15; section 2:
		// 14–17, one step per two tiers). Sub-levels 8–14 differ only in sections 1 and 2. A
		// section above 2 matches no case and passes.
		switch(testing_lev){
		case 0:			
		case 1:
			switch(section){
			case 0:
				switch(level_mod){
				case 0:			
				case 1:
					if(block_count<8-passgate)
						passing = false;
					break;
				case 2: 
				case 3:
					if(block_count<10-passgate)
						passing= false;
					break;
				case 4: 
				case 5:
					if(block_count<11-passgate)
						passing = false;
					break;
				case 6:	
				case 7:
					if(block_count<12-passgate)
						passing = false;
					break;
				}
				break;
			case 1:
				switch(level_mod){
				case 0:		
				case 1:
					if(block_count<12-passgate)
						passing = false;
				break;
				case 2: 
				case 3:
					if(block_count<13-passgate)
						passing = false;
					break;
				case 4: 
				case 5:
					if(block_count<14-passgate)
						passing = false;
					break;
				case 6:	
				case 7:
					if(block_count<15-passgate)
						passing = false;
					break;
				}
			break;
			case 2:
				switch(level_mod){
				case 0:		
				case 1:
					if(block_count<14-passgate)
						passing = false;
				    break;
				case 2: 
				case 3:
					if(block_count<15-passgate)
						passing = false;
					break;
				case 4: 
				case 5:
					if(block_count<16-passgate)
						passing = false;
					break;
				case 6:	
				case 7:
					if(block_count<17-passgate)
						passing = false;
					break;
				}
			break;

			}
		break;
		case 2:
		case 3:
			switch(section){
			case 0:
				switch(level_mod){
				case 0:			
				case 1:
					if(block_count<8-passgate)
						passing = false;
					break;
				case 2: 
				case 3:
					if(block_count<10-passgate)
						passing= false;
					break;
				case 4: 
				case 5:
					if(block_count<11-passgate)
						passing = false;
					break;
				case 6:	
				case 7:
					if(block_count<12-passgate)
						passing = false;
					break;
				}
				break;
			case 1:
				switch(level_mod){
				case 0:		
				case 1:
					if(block_count<12-passgate)
						passing = false;
				break;
				case 2: 
				case 3:
					if(block_count<13-passgate)
						passing = false;
					break;
				case 4: 
				case 5:
					if(block_count<14-passgate)
						passing = false;
					break;
				case 6:	
				case 7:
					if(block_count<15-passgate)
						passing = false;
					break;
				}
			break;
			case 2:
				switch(level_mod){
				case 0:		
				case 1:
					if(block_count<14-passgate)
						passing = false;
				    break;
				case 2: 
				case 3:
					if(block_count<15-passgate)
						passing = false;
					break;
				case 4: 
				case 5:
					if(block_count<16-passgate)
						passing = false;
					break;
				case 6:	
				case 7:
					if(block_count<17-passgate)
						passing = false;
					break;
				}
			break;

			}
		break;
		case 4:
		case 5:
			switch(section){
			case 0:
				switch(level_mod){
				case 0:			
				case 1:
					if(block_count<8-passgate)
						passing = false;
					break;
				case 2: 
				case 3:
					if(block_count<10-passgate)
						passing= false;
					break;
				case 4: 
				case 5:
					if(block_count<11-passgate)
						passing = false;
					break;
				case 6:	
				case 7:
					if(block_count<12-passgate)
						passing = false;
					break;
				}
				break;
			case 1:
				switch(level_mod){
				case 0:		
				case 1:
					if(block_count<12-passgate)
						passing = false;
				break;
				case 2: 
				case 3:
					if(block_count<13-passgate)
						passing = false;
					break;
				case 4: 
				case 5:
					if(block_count<14-passgate)
						passing = false;
					break;
				case 6:	
				case 7:
					if(block_count<15-passgate)
						passing = false;
					break;
				}
			break;
			case 2:
				switch(level_mod){
				case 0:		
				case 1:
					if(block_count<14-passgate)
						passing = false;
				    break;
				case 2: 
				case 3:
					if(block_count<15-passgate)
						passing = false;
					break;
				case 4: 
				case 5:
					if(block_count<16-passgate)
						passing = false;
					break;
				case 6:	
				case 7:
					if(block_count<17-passgate)
						passing = false;
					break;
				}
			break;

			}
		break;
		case 6:
		case 7:
			switch(section){
			case 0:
				switch(level_mod){
				case 0:			
				case 1:
					if(block_count<8-passgate)
						passing = false;
					break;
				case 2: 
				case 3:
					if(block_count<10-passgate)
						passing= false;
					break;
				case 4: 
				case 5:
					if(block_count<11-passgate)
						passing = false;
					break;
				case 6:	
				case 7:
					if(block_count<12-passgate)
						passing = false;
					break;
				}
				break;
			case 1:
				switch(level_mod){
				case 0:		
				case 1:
					if(block_count<12-passgate)
						passing = false;
				break;
				case 2: 
				case 3:
					if(block_count<13-passgate)
						passing = false;
					break;
				case 4: 
				case 5:
					if(block_count<14-passgate)
						passing = false;
					break;
				case 6:	
				case 7:
					if(block_count<15-passgate)
						passing = false;
					break;
				}
			break;
			case 2:
				switch(level_mod){
				case 0:		
				case 1:
					if(block_count<14-passgate)
						passing = false;
				    break;
				case 2: 
				case 3:
					if(block_count<15-passgate)
						passing = false;
					break;
				case 4: 
				case 5:
					if(block_count<16-passgate)
						passing = false;
					break;
				case 6:	
				case 7:
					if(block_count<17-passgate)
						passing = false;
					break;
				}
			break;

			}
			break;	
		case 8:
		case 9:
			switch(section){
			case 0:
				switch(level_mod){
				case 0:			
				case 1:
					if(block_count<8-passgate)
						passing = false;
					break;
				case 2: 
				case 3:
					if(block_count<10-passgate)
						passing= false;
					break;
				case 4: 
				case 5:
					if(block_count<11-passgate)
						passing = false;
					break;
				case 6:	
				case 7:
					if(block_count<12-passgate)
						passing = false;
					break;
				}
				break;
			case 1:
				switch(level_mod){
				case 0:		
				case 1:
					if(block_count<12-passgate)
						passing = false;
					break;
				case 2: 
				case 3:
					if(block_count<13-passgate)
						passing = false;
					break;
				case 4: 
				case 5:
					if(block_count<14-passgate)
						passing = false;
					break;
				case 6:	
				case 7:
					if(block_count<15-passgate)
						passing = false;
					break;
				}
				break;
			case 2:
				switch(level_mod){
				case 0:		
				case 1:
					if(block_count<13-passgate)
						passing = false;
				    break;
				case 2: 
				case 3:
					if(block_count<14-passgate)
						passing = false;
					break;
				case 4: 
				case 5:
					if(block_count<15-passgate)
						passing = false;
					break;
				case 6:	
				case 7:
					if(block_count<16-passgate)
						passing = false;
					break;
				}
			    break;
		     }
		   break;
		   
		case 10:
		case 11:
			switch(section){
			case 0:
				switch(level_mod){
				case 0:			
				case 1:
					if(block_count<8-passgate)
						passing = false;
					break;
				case 2: 
				case 3:
					if(block_count<10-passgate)
						passing= false;
					break;
				case 4: 
				case 5:
					if(block_count<11-passgate)
						passing = false;
					break;
				case 6:	
				case 7:
					if(block_count<12-passgate)
						passing = false;
					break;
				}
				break;
			case 1:
				switch(level_mod){
				case 0:		
				case 1:
					if(block_count<12-passgate)
						passing = false;
					break;
				case 2: 
				case 3:
					if(block_count<13-passgate)
						passing = false;
					break;
				case 4: 
				case 5:
					if(block_count<14-passgate)
						passing = false;
					break;
				case 6:	
				case 7:
					if(block_count<15-passgate)
						passing = false;
					break;
				}
				break;
			case 2:
				switch(level_mod){
				case 0:		
				case 1:
					if(block_count<13-passgate)
						passing = false;
				    break;
				case 2: 
				case 3:
					if(block_count<14-passgate)
						passing = false;
					break;
				case 4: 
				case 5:
					if(block_count<15-passgate)
						passing = false;
					break;
				case 6:	
				case 7:
					if(block_count<16-passgate)
						passing = false;
					break;
				}
			    break;
		     }
		   break;
		   
		case 12:
		case 13:
			switch(section){
			case 0:
				switch(level_mod){
				case 0:			
				case 1:
					if(block_count<8-passgate)
						passing = false;
					break;
				case 2: 
				case 3:
					if(block_count<10-passgate)
						passing= false;
					break;
				case 4: 
				case 5:
					if(block_count<11-passgate)
						passing = false;
					break;
				case 6:	
				case 7:
					if(block_count<12-passgate)
						passing = false;
					break;
				}
				break;
			case 1:
				switch(level_mod){
				case 0:		
				case 1:
					if(block_count<13-passgate)
						passing = false;
					break;
				case 2: 
				case 3:
					if(block_count<14-passgate)
						passing = false;
					break;
				case 4: 
				case 5:
					if(block_count<15-passgate)
						passing = false;
					break;
				case 6:	
				case 7:
					if(block_count<16-passgate)
						passing = false;
					break;
				}
				break;
			case 2:
				switch(level_mod){
				case 0:		
				case 1:
					if(block_count<11-passgate)
						passing = false;
				    break;
				case 2: 
				case 3:
					if(block_count<12-passgate)
						passing = false;
					break;
				case 4: 
				case 5:
					if(block_count<13-passgate)
						passing = false;
					break;
				case 6:	
				case 7:
					if(block_count<14-passgate)
						passing = false;
					break;
				}
			    break;
		     }
		   break;
		case 14:
			switch(section){
			case 0:
				switch(level_mod){
				case 0:			
				case 1:
					if(block_count<8-passgate)
						passing = false;
					break;
				case 2: 
				case 3:
					if(block_count<10-passgate)
						passing= false;
					break;
				case 4: 
				case 5:
					if(block_count<11-passgate)
						passing = false;
					break;
				case 6:	
				case 7:
					if(block_count<12-passgate)
						passing = false;
					break;
				}
				break;
			case 1:
				switch(level_mod){
				case 0:		
				case 1:
					if(block_count<14-passgate)
						passing = false;
					break;
				case 2: 
				case 3:
					if(block_count<15-passgate)
						passing = false;
					break;
				case 4: 
				case 5:
					if(block_count<16-passgate)
						passing = false;
					break;
				case 6:	
				case 7:
					if(block_count<17-passgate)
						passing = false;
					break;
				}
				break;
			case 2:
				switch(level_mod){
				case 0:		
				case 1:
					if(block_count<11-passgate)
						passing = false;
				    break;
				case 2: 
				case 3:
					if(block_count<12-passgate)
						passing = false;
					break;
				case 4: 
				case 5:
					if(block_count<13-passgate)
						passing = false;
					break;
				case 6:	
				case 7:
					if(block_count<14-passgate)
						passing = false;
					break;
				}
			    break;
		     }
		   break;
		}
		// Single-level play never passes, so KickBreakAction always ends it through
		// middleStopGameEvent.
		if(isSinglePlay)
			return false;
		else
			return passing;

	}
	
	/**
	 * Picks the landing point for the kick, then the trajectory type from the sub-level
	 * (play_level − 1) % 15. Sub-level 0 is always straight, 1–7 mix straight and curved with
	 * growing curve variety, and 8–14 are always curved. Curve calls get the flight time truncated
	 * to int, and isCurve tells the renderer which kind was set.
	 */
	private void FinalXYPosition() {
		isCurve = false;
		int speed_value = evaluateSpeed();
		int level = play_level - 1;
		float[] ball_motion_plan;

		if(isSoccer)
			ball_motion_plan = generateRandomNumXY();
		else
			ball_motion_plan = generateXYValue();
		final_x = ball_motion_plan[0];
		final_y = ball_motion_plan[1];
		
		float to_total_time = 0;
		switch(level % 15) {
		case 0:
			to_total_time = GetDenominatorValueBack(speed_value);
			renderer.CalculateDeltaXYZ(final_x, final_y, to_total_time);
		    break;
		case 1:
			to_total_time = GetDenominatorValueBack(speed_value);
			// GenerateRandomDigit yields 0 to 9, so % 2 is an even split.
			if(GenerateRandomDigit()%2==0) 
				renderer.CalculateDeltaXYZ(final_x, final_y, to_total_time);
			else {
				isCurve = true; 
				renderer.CalculateCurveDeltaXYZ(final_x, final_y, (int)to_total_time, 0);
			}
			break;
		case 2:
		    to_total_time = GetDenominatorValueBack(speed_value);
		    // With a digit from 0 to 9, % 3 gives 0 for four digits and 1 or 2 for three each: a
		    // 40% straight kick and 30% for each curve.
		    int Random_to_Cr = GenerateRandomDigit()%3;
		    if(Random_to_Cr==0)
		        renderer.CalculateDeltaXYZ(final_x, final_y, to_total_time);
		    else{
		    	isCurve = true;
		    	if(Random_to_Cr==1)
		    		renderer.CalculateCurveDeltaXYZ(final_x, final_y, (int)to_total_time, 0);
		    	else
		    		renderer.CalculateCurveDeltaXYZ(final_x, final_y, (int)to_total_time, 1);
		    }
		    break;
		case 3:
			to_total_time = GetDenominatorValueBack(speed_value);
			if(GenerateRandomDigit()%2==0)
				renderer.CalculateDeltaXYZ(final_x, final_y, to_total_time);
		    else{
		    	isCurve = true;
		    	renderer.CalculateCurveDeltaXYZ(final_x, final_y, (int)to_total_time, 1);
		    }
			break;
		case 4:
			to_total_time = GetDenominatorValueBack(speed_value);
			// Here % 4 gives 0 or 1 for three digits each and 2 or 3 for two each: 30% straight,
			// 30% curve 0, and 20% each for curves 1 and 2.
			int Random_number = GenerateRandomDigit()%4;
			if(Random_number==0)
				renderer.CalculateDeltaXYZ(final_x, final_y, to_total_time);
			else
			{
				isCurve = true;
				switch (Random_number){
				case 1:
					renderer.CalculateCurveDeltaXYZ(final_x, final_y, (int)to_total_time, 0);
			        break;
				case 2:
					renderer.CalculateCurveDeltaXYZ(final_x, final_y, (int)to_total_time, 1);
				    break;
				case 3:
					renderer.CalculateCurveDeltaXYZ(final_x, final_y, (int)to_total_time, 2);
				    break;
				}
			}
			break;
		case 5:
			to_total_time = GetDenominatorValueBack(speed_value);
			int Random_number_CrDr = GenerateRandomDigit()%3;
			if(Random_number_CrDr==0)
				renderer.CalculateDeltaXYZ(final_x, final_y, to_total_time);
			else
			{
				isCurve = true;
				if(Random_number_CrDr==1)
					renderer.CalculateCurveDeltaXYZ(final_x, final_y, (int)to_total_time, 0);
				else
					renderer.CalculateCurveDeltaXYZ(final_x, final_y, (int)to_total_time, 2);
			}
			break;
		case 6:
			to_total_time = GetDenominatorValueBack(speed_value);
			int r_angleRange = GenerateRandomDigit()%3;
			if(r_angleRange==0)
				renderer.CalculateDeltaXYZ(final_x, final_y, to_total_time);
			else
			{
				isCurve = true;
				if(r_angleRange==1)
		    		renderer.CalculateCurveDeltaXYZ(final_x, final_y, (int)to_total_time, 1);
		    	else
		    		renderer.CalculateCurveDeltaXYZ(final_x, final_y, (int)to_total_time, 2);
			}
			break;
		case 7:
			to_total_time = GetDenominatorValueBack(speed_value);
			if(GenerateRandomDigit()%2==0)
				renderer.CalculateDeltaXYZ(final_x, final_y, to_total_time);
			else{
				isCurve = true;
			    renderer.CalculateCurveDeltaXYZ(final_x, final_y, (int)to_total_time, 2);
			}
			break;
		case 8:
			isCurve = true;
			to_total_time = GetDenominatorValueBack(speed_value);
			renderer.CalculateCurveDeltaXYZ(final_x, final_y, (int)to_total_time, 0);
			break;
		case 9:
			isCurve = true;
			to_total_time = GetDenominatorValueBack(speed_value);
			if(GenerateRandomDigit()%2==0)
				renderer.CalculateCurveDeltaXYZ(final_x, final_y, (int)to_total_time, 0);
			else
				renderer.CalculateCurveDeltaXYZ(final_x, final_y, (int)to_total_time, 1);
			break;
		case 10:
			isCurve = true;
			to_total_time = GetDenominatorValueBack(speed_value);
	        renderer.CalculateCurveDeltaXYZ(final_x, final_y, (int)to_total_time, 1);
			break;
		case 11:
			isCurve = true;
			to_total_time = GetDenominatorValueBack(speed_value);
			switch(GenerateRandomDigit()%3){
			case 0:
				renderer.CalculateCurveDeltaXYZ(final_x, final_y, (int)to_total_time, 0);
				break;
			case 1:
				renderer.CalculateCurveDeltaXYZ(final_x, final_y, (int)to_total_time, 1);
				break;
			case 2:
				renderer.CalculateCurveDeltaXYZ(final_x, final_y, (int)to_total_time, 2);
				break;
			}
			break;
		case 12:
			isCurve = true;
			to_total_time = GetDenominatorValueBack(speed_value);							
			if(GenerateRandomDigit()%2==0)
				renderer.CalculateCurveDeltaXYZ(final_x, final_y, (int)to_total_time, 0);
			else
				renderer.CalculateCurveDeltaXYZ(final_x, final_y, (int)to_total_time, 2);
			break;
		case 13:
			isCurve = true;
			to_total_time = GetDenominatorValueBack(speed_value);
			if(GenerateRandomDigit()%2==0)
				renderer.CalculateCurveDeltaXYZ(final_x, final_y, (int)to_total_time, 1);
			else
				renderer.CalculateCurveDeltaXYZ(final_x, final_y, (int)to_total_time, 2);
			break;
		case 14:
			isCurve = true;
			to_total_time = GetDenominatorValueBack(speed_value);
			renderer.CalculateCurveDeltaXYZ(final_x, final_y, (int)to_total_time, 2);
			break;
		}		
		renderer.SetCurveBall(isCurve);

	}

	
	/**
	 * Returns the flight length in ticks, so a larger value means a slower ball. Soccer mode uses
	 * 48, 37 or 26 by speed band. The other mode uses 21, 14 or 9 plus the fail relief capped at
	 * 4, 5 or 6: speed 1 with failtimes 4 gives 14 + 3 = 17 ticks. Speeds above 2 keep 37 or 14.
	 */
	private float GetDenominatorValueBack(int speed_value){
		float denominator_value = 14f;
		if(isSoccer)
		    switch (speed_value) {
		    case 0:
		    	denominator_value = 48f; 
	           	break;
		    case 1:
		    	denominator_value = 37f; 
		       	break;
		    case 2:
		    	denominator_value = 26f; 
		       	break;
		    default:
		    	denominator_value = 37f; 
		    }
		else
		{
			
			BaseApplication application = (BaseApplication) getApplicationContext();
			int passgate = 0;
			if(application.leveldown && application.failtimes>1)
				passgate = application.failtimes-1;
		
			switch (speed_value) {
		    case 0:
		    	if(passgate>4)
		    		passgate=4;
		    	denominator_value = 21+passgate; 
		    	break;
		    case 1:
		    	if(passgate>5)
		    		passgate=5;
		    	denominator_value = 14+passgate; 
		       	break;
		    case 2:
		    	if(passgate>6)
		    		passgate=6;
		    	denominator_value = 9+passgate; 
		       	break;
		    default:
			}
		}
		return denominator_value;
	}
	
	/**
	 * Levels 1–120 give 0, 121–240 give 1 and 241–360 give 2; level 361 would give 3, which
	 * GetDenominatorValueBack maps to its default.
	 */
	private int evaluateSpeed(){
		int levels = play_level-1;
		return levels/120;
	}
	
	/**
	 * Each kick flips a coin for its mode and clears the phase flags, so TimerMessage starts from
	 * the run-up.
	 */
	public void KickBreakInit() {
	    if(GenerateRandomDigit()%2==0)
	    	isSoccer = true;
	    else 
		    isSoccer = false;
		isFinishJump = false;
		bBallDrop = false;
		time_count=0;
		renderer.KickInit(false, isSoccer);
	}
	
	/**
	 * Returns 0 to 9. Callers reduce it with % 2, % 3 or % 4.
	 */
	private int GenerateRandomDigit(){
		return new Random().nextInt(10);
		
	}
	
	/**
	 * On AI levels it picks at random among the first N cells of the ascending block-ratio order,
	 * N = 1200 − 150 × tier (tier 1 gives 1050), and retries until y ≥ 3. Elsewhere it draws
	 * uniform cells and retries while the cell is inside the central zone. Both loops start from
	 * (0, 0), which fails their test, so each draws at least once.
	 */
	private float[] generateRandomNumXY(){
		float[] randxy = {0,0};
		if(isPlayAI()){
			Random r = new Random();
			int randnum = 0;
			int level = (play_level-1)%120;
			level = level/15;
			
			while(randxy[1]<3){
			switch(level){
			case 0:
				randnum = r.nextInt(1200);
				break;
			case 1:
				randnum = r.nextInt(1050);
				break;
			case 2:
				randnum = r.nextInt(900);
				break;
			case 3:
				randnum = r.nextInt(750);
				break;
			case 4:
				randnum = r.nextInt(600);
				break;
			case 5:
				randnum = r.nextInt(450);
				break;
			case 6:
				randnum = r.nextInt(300);
				break;
			case 7:
				randnum = r.nextInt(150);
				break;
			}
			randxy = transferIndex2XY(sortai_soccer.get(randnum).index);
			}
		}
		else{
			Random r_x = new Random();
			Random r_y = new Random();
			int rand_y = 0;
			while(randxy[0]>-3 && randxy[0]<3 && randxy[1]<9){
				rand_y = r_y.nextInt(24);
				randxy[1] = (rand_y+1)/2f;
				randxy[0] = r_x.nextInt(56)/2f - 14;
			}
		}
	
		return randxy;
	}
	
	/**
	 * habbit packs recent jump ranges as base-3 digits, jump_most names the most used range, and
	 * index holds the average stored value per range, or −1 when that range is empty.
	 */
	public class StatisticalValues {
		char habbit;
		byte jump_most;
		int[] index = {-1,-1,-1};
	}
	
	// habbit holds the recent jump directions (0 = low, 1 = middle, 2 = high) as base-3 digits
	private StatisticalValues getPredictionByRecent(int recent_num){
		// recent_num 3 uses the four oldest entries and 4 uses all five; the generateXYValue calls
		// pass only these two values.
		char[] lst_number = null;
		StatisticalValues StaVal_set = new StatisticalValues();
		byte[] range_count = {0,0,0};
		
		switch(recent_num){
		case 3:
			lst_number = new char[4];
			lst_number[0]=rectjp_lst[4];
			lst_number[1]=rectjp_lst[3];
			lst_number[2]=rectjp_lst[2];
			lst_number[3]=rectjp_lst[1];
	
			break;
		case 4:
			lst_number = new char[5];
			lst_number[0]=rectjp_lst[4];
			lst_number[1]=rectjp_lst[3];
			lst_number[2]=rectjp_lst[2];
			lst_number[3]=rectjp_lst[1];
			lst_number[4]=rectjp_lst[0];
			
			break;
		}
		int last = lst_number.length-1;
		{
			int num_order = 1;
			int jump_pos;
			// Walks from the newest entry to the oldest, so the newest gets weight 1, the next 3,
			// then 9 and 27. Stored values [180, 250, 100, 180] from oldest to newest give 1 + 0·3
			// + 2·9 + 1·27 = 46. Values below 120 are under −30°, values from 240 are 30° and
			// over.
			for(int i=last; i>=0; i--){
				if(lst_number[i]<120){
					if(StaVal_set.index[0]==-1)
						StaVal_set.index[0]=0;
					StaVal_set.index[0]+=lst_number[i];
					range_count[0]++;
					jump_pos=0;
				}
				else if(lst_number[i]>=120 && lst_number[i]<240){
					if(StaVal_set.index[1]==-1)
						StaVal_set.index[1]=0;
					StaVal_set.index[1]+=lst_number[i];
					range_count[1]++;
					jump_pos=1;
				}
				else{
					if(StaVal_set.index[2]==-1)
						StaVal_set.index[2]=0;
					StaVal_set.index[2]+=lst_number[i];
					range_count[2]++;
					jump_pos=2;
				}
				StaVal_set.habbit+=(char)(jump_pos*num_order);
				num_order*=3;
			}
			// Integer division: two middle entries 180 and 184 average to 182, which is 1°.
			if(range_count[0]!=0)
				StaVal_set.index[0] = StaVal_set.index[0]/range_count[0];
			if(range_count[1]!=0)
				StaVal_set.index[1] = StaVal_set.index[1]/range_count[1];
			if(range_count[2]!=0)
				StaVal_set.index[2] = StaVal_set.index[2]/range_count[2];
		}
	
		// A range wins only with a strict majority; a tie goes to the range of the newest entry.
		if(range_count[0]>range_count[1] && range_count[0]>range_count[2])
			StaVal_set.jump_most = 0;
		else if(range_count[1]>range_count[0] && range_count[1]>range_count[2])
			StaVal_set.jump_most = 1;
		else if(range_count[2]>range_count[0] && range_count[2]>range_count[1])
			StaVal_set.jump_most = 2;
		else if(lst_number[last]<120)
			StaVal_set.jump_most = 0;
		else if(lst_number[last]>=120 && lst_number[last]<240)
			StaVal_set.jump_most = 1;
		else
			StaVal_set.jump_most = 2;
			
		return StaVal_set;
	}
	
	/**
	 * The first argument is the base (1–4) and the second the range (0–2) to aim at. Base 4 scans
	 * the whole frequency-sorted list for the first bucket in range. Bases 1–3 first scan the top
	 * 16, 11 or 6 buckets from the least to the most frequent, then those below, and return −1
	 * when none fits. Results are in degrees: bucket 210 gives 15.
	 */
	private float getAngleFromAIFile(int predict_split, int jump_status_pos){
		float angle = 0;
		if(predict_split==4){
			for(int i=0; i<sortai_dodge.size(); i++){
				if(sortai_dodge.get(i).times==0)
					continue;
				// When the most frequent bucket is 0° and the middle range is wanted, every
				// non-empty bucket sets 0 and the loop goes on, so the result is 0°.
				if(jump_status_pos==1 && sortai_dodge.get(0).index==180){
					angle = 0;
					continue;
	            }
				if(jump_status_pos == 0 && sortai_dodge.get(i).index<120
				 ||	(jump_status_pos == 1 && sortai_dodge.get(i).index>=120 && sortai_dodge.get(i).index< 240)
				 ||	(jump_status_pos == 2 && sortai_dodge.get(i).index>=240)
				   ){
					angle = (sortai_dodge.get(i).index-180)/2f;
					break;
				}
			}
			return angle;
		}
		int part = 0;
		angle = -1;
		switch(predict_split){
		case 1:
			part = 15;
			break;
		case 2:
			part = 10;
			break;
		case 3:
			part = 5;
			break;
		}
		for(int i=part; i>=0; i--){
			if(sortai_dodge.get(i).times==0)
				continue;
			if(jump_status_pos==1 && sortai_dodge.get(0).index==180){
				angle = 0;
				continue;
            }
			if(jump_status_pos == 0 && sortai_dodge.get(i).index<120
			|| (jump_status_pos == 1 && sortai_dodge.get(i).index>=120 && sortai_dodge.get(i).index< 240)
			|| (jump_status_pos == 2 && sortai_dodge.get(i).index>=240)
			  ){
				angle = (sortai_dodge.get(i).index-180)/2f;
				break;
			}
		}
		if(angle == -1){
			for(int i=part+1; i<sortai_dodge.size(); i+=1){	
				if (sortai_dodge.get(i).times == 0)
					continue;
	            if(jump_status_pos == 0 && sortai_dodge.get(i).index<120
	            	|| (jump_status_pos == 1 && sortai_dodge.get(i).index>=120 && sortai_dodge.get(i).index< 240)
	            	|| (jump_status_pos == 2 && sortai_dodge.get(i).index>=240)
	              ){
	            	angle = (sortai_dodge.get(i).index-180)/2f;
	            	break;
	            }
			}
		}
		return angle;
	}

	// Returns the jump range to aim at (0..2), or 3 to use the average of the most frequent recent range
	private int predictByStatisticalValue(StatisticalValues stat_vals, int recent_num){
		int predict_split = 3;
		// The pattern code is looked up in a fixed table; bChangeStrategy chooses the second
		// answer for the same pattern. Code 4 (newest two middle, older ones low) with recent_num
		// 3 gives 2 normally and 0 when switched. Unlisted codes give 0.
		switch (stat_vals.habbit){	
	    case 0:
	        if (bChangeStrategy) predict_split = 3;
	        else predict_split = 0;
	        break;
	    case 1:
	        if (bChangeStrategy) predict_split = 2;
	        else predict_split = 1;
	        break;
	    case 2:
	        if (bChangeStrategy) predict_split = 1;
	        else predict_split = 2;
	        break;
	    case 3:
	        if (bChangeStrategy) predict_split = 2;
	        else predict_split = 0;
	        break;
	    case 4:
	        switch (recent_num) {
	        case 3:
	            if (bChangeStrategy) predict_split = 0;
	            else predict_split = 2;
	            break;
	        case 4:
	            if (bChangeStrategy) predict_split = 2;
	            else predict_split = 1;
	            break;
	        default:
	            predict_split = 0;
	        }
	        break;
	    case 5:
	        if (bChangeStrategy) predict_split = 1;
	        else predict_split = 0;
	        break;
	    case 6:
	        if (bChangeStrategy) predict_split = 1;
	        else predict_split = 0;
	        break;
	    case 7:
	        if (bChangeStrategy) predict_split = 2;
	        else predict_split = 0;
	        break;
	    case 8:
	        switch (recent_num) {
	        case 3:
	            if (bChangeStrategy) predict_split = 0;
	            else predict_split = 1;
	            break;
	        case 4:
	            if (bChangeStrategy) predict_split = 1;
	            else predict_split = 2;
	            break;
	        default:
	            predict_split = 0;
	        }
	        break;
	    case 9:
	        if (bChangeStrategy) predict_split = 2;
	        else predict_split = 1;
	        break;
	    case 10:
	        if (bChangeStrategy) predict_split = 2;
	        else predict_split = 0;
	        break;
	    case 11:
	        if (bChangeStrategy) predict_split = 1;
	        else predict_split = 0;
	        break;
	    case 12:
	        if (bChangeStrategy) predict_split = 2;
	        else predict_split = 0;
	        break;
	    case 13:
	        if (bChangeStrategy) predict_split = 2;
	        else predict_split = 1;
	        break;
	    case 14:
	        switch (recent_num) {
	        case 3:
	            if (bChangeStrategy) predict_split = 0;
	            else predict_split = 1;
	            break;
	        case 4:
	            if (bChangeStrategy) predict_split = 0;
	            else predict_split = 2;
	            break;
	        default:
	            predict_split = 0;
	        }
	        break;
	    case 15:
	        switch (recent_num) {
	        case 3:
	            if (bChangeStrategy) predict_split = 2;
	            else predict_split = 1;
	            break;
	        case 4:
	            if (bChangeStrategy) predict_split = 1;
	            else predict_split = 0;
	            break;
	        default:
	            predict_split = 0;
	        }
	        break;
	    case 16:
	        if (bChangeStrategy) predict_split = 2;
	        else predict_split = 0;
	        break;
	    case 17:
	        switch (recent_num) {
	        case 3:
	            if (bChangeStrategy) predict_split = 1;
	            else predict_split = 0;
	            break;
	        case 4:
	            if (bChangeStrategy) predict_split = 0;
	            else predict_split = 2;
	            break;
	        default:
	            predict_split = 0;
	        }
	        break;
	    case 18:
	        switch (recent_num) {
	        case 3:
	            if (bChangeStrategy) predict_split = 1;
	            else predict_split = 0;
	            break;
	        case 4:
	            if (bChangeStrategy) predict_split = 2;
	            else predict_split = 1;
	            break;
	        default:
	            predict_split = 0;
	        }
	        break;
	    case 19:
	        if (bChangeStrategy) predict_split = 2;
	        else predict_split = 0;
	        break;
	    case 20:
	        if (bChangeStrategy) predict_split = 1;
	        else predict_split = 0;
	        break;
	    case 21:
	        switch (recent_num) {
	        case 3:
	            if (bChangeStrategy) predict_split = 1;
	            else predict_split = 2;
	            break;
	        case 4:
	            if (bChangeStrategy) predict_split = 2;
	            else predict_split = 0;
	            break;
	        default:
	            predict_split = 0;
	        }
	        break;
	    case 22:
	        switch (recent_num) {
	        case 3:
	            predict_split = 3;
	            break;
	        case 4:
	            if (bChangeStrategy) predict_split = 0;
	            else predict_split = 2;
	            break;
	        default:
	            predict_split = 0;
	        }
	        break;
	    case 23:
	        switch (recent_num) {
	        case 3:
	            if (bChangeStrategy) predict_split = 1;
	            else predict_split = 0;
	            break;
	        case 4:
	            if (bChangeStrategy) predict_split = 0;
	            else predict_split = 1;
	            break;
	        default:
	            predict_split = 0;
	        }
	        break;
	    case 24:
	        switch (recent_num) {
	        case 3:
	            if (bChangeStrategy) predict_split = 1;
	            else predict_split = 2;
	            break;
	        case 4:
	            if (bChangeStrategy) predict_split = 1;
	            else predict_split = 0;
	            break;
	        default:
	            predict_split = 0;
	        }
	        break;
	    case 25:
	        switch (recent_num) {
	        case 3:
	            if (bChangeStrategy) predict_split = 0;
	            else predict_split = 2;
	            break;
	        case 4:
	            if (bChangeStrategy) predict_split = 0;
	            else predict_split = 1;
	            break;
	        default:
	            predict_split = 0;
	        }
	        break;
	    case 26:
	        if (bChangeStrategy) predict_split = 1;
	        else predict_split = 2;
	        break;
	    case 27:
	        if (bChangeStrategy) predict_split = 2;
	        else predict_split = 0;
	        break;
	    case 28:
	        if (bChangeStrategy) predict_split = 2;
	        else predict_split = 0;
	        break;
	    case 29:
	        if (bChangeStrategy) predict_split = 1;
	        else predict_split = 0;
	        break;
	    case 30:
	        if (bChangeStrategy) predict_split = 2;
	        else predict_split = 1;
	        break;
	    case 31:
	        switch (recent_num) {
	        case 3:
	            if (bChangeStrategy) predict_split = 2;
	            else predict_split = 1;
	            break;
	        case 4:
	            predict_split = 3;
	            break;
	        default:
	            predict_split = 0;
	        }
	        break;
	    case 32: case 42: case 43: case 51: case 57: case 59: case 61: case 64: case 65:
	    case 69: case 73: case 75: case 86: case 88: case 92: case 95: case 96: case 97:
	    case 98: case 99: case 100: case 101: case 102: case 103: case 104: case 113: case 114:
	    case 128: case 129: case 138: case 141: case 144: case 145: case 146: case 150: case 172:
	    case 173: case 177: case 178: case 181: case 183: case 185: case 192: case 193: case 195:
	    case 196: case 208: case 209: case 210:
	        predict_split = 3;
	        break;
	    case 33:
	        if (bChangeStrategy) predict_split = 2;
	        else predict_split = 1;
	        break;
	    case 34:
	        switch (recent_num) {
	        case 3:
	            if (bChangeStrategy) predict_split = 2;
	            else predict_split = 0;
	            break;
	        case 4:
	            predict_split = 3;
	            break;
	        default:
	            predict_split = 0;
	        }
	        break;
	    case 35:
	        switch (recent_num) {
	        case 3:
	            if (bChangeStrategy) predict_split = 0;
	            else predict_split = 2;
	            break;
	        case 4:
	            predict_split = 3;
	            break;
	        default:
	            predict_split = 0;
	        }
	        break;
	    case 36:
	        if (bChangeStrategy) predict_split = 2;
	        else predict_split = 0;
	        break;
	    case 37:
	        if (bChangeStrategy) predict_split = 2;
	        else predict_split = 1;
	        break;
	    case 38:
	        if (bChangeStrategy) predict_split = 1;
	        else predict_split = 2;
	        break;
	    case 39:
	        if (bChangeStrategy) predict_split = 2;
	        else predict_split = 0;
	        break;
	    case 40:
	        if (bChangeStrategy) predict_split = 2;
	        else predict_split = 1;
	        break;
	    case 41:
	        if (bChangeStrategy) predict_split = 0;
	        else predict_split = 2;
	        break;
	    case 44:
	        if (bChangeStrategy) predict_split = 1;
	        else predict_split = 0;
	        break;
	    case 45:
	        switch (recent_num) {
	        case 3:
	            predict_split = 3;
	            break;
	        case 4:
	            if (bChangeStrategy) predict_split = 1;
	            else predict_split = 0;
	            break;
	        default:
	            predict_split = 0;
	        }
	        break;
	    case 46:
	        if (bChangeStrategy) predict_split = 0;
	        else predict_split = 2;
	        break;
	    case 47:
	        switch (recent_num) {
	        case 3:
	            predict_split = 3;
	            break;
	        case 4:
	            if (bChangeStrategy) predict_split = 1;
	            else predict_split = 2;
	            break;
	        default:
	            predict_split = 3;
	        }
	        break;
	    case 48:
	        switch (recent_num) {
	        case 3:
	            predict_split = 3;
	            break;
	        case 4:
	            if (bChangeStrategy) predict_split = 1;
	            else predict_split = 2;
	            break;
	        default:
	            predict_split = 0;
	        }
	        break;
	    case 49:
	        switch (recent_num) {
	        case 3:
	            if (bChangeStrategy) predict_split = 0;
	            else predict_split = 2;
	            break;
	        case 4:
	            predict_split = 3;
	            break;
	        default:
	            predict_split = 0;
	        }
	        break;
	    case 50:
	        switch (recent_num) {
	        case 3:
	            if (bChangeStrategy) predict_split = 0;
	            else predict_split = 1;
	            break;
	        case 4:
	            predict_split = 3;
	            break;
	        default:
	            predict_split = 0;
	        }
	        break;
	    case 52:
	        switch (recent_num) {
	        case 3:
	            if (bChangeStrategy) predict_split = 0;
	            else predict_split = 1;
	            break;
	        case 4:
	            if (bChangeStrategy) predict_split = 2;
	            else predict_split = 0;
	            break;
	        default:
	            predict_split = 0;
	        }
	        break;
	    case 53:
	        if (bChangeStrategy) predict_split = 0;
	        else predict_split = 2;
	        break;
	    case 54:
	        if (bChangeStrategy) predict_split = 1;
	        else predict_split = 0;
	        break;
	    case 55:
	        if (bChangeStrategy) predict_split = 2;
	        else predict_split = 0;
	        break;
	    case 56:
	        if (bChangeStrategy) predict_split = 1;
	        else predict_split = 0;
	        break;
	    case 58:
	        if (bChangeStrategy) predict_split = 0;
	        else predict_split = 1;
	        break;
	    case 60:
	        if (bChangeStrategy) predict_split = 1;
	        else predict_split = 2;
	        break;
	    case 62:
	        if (bChangeStrategy) predict_split = 1;
	        else predict_split = 2;
	        break;
	    case 63:
	        if (bChangeStrategy) predict_split = 2;
	        else predict_split = 0;
	        break;
	    case 66:
	        if (bChangeStrategy) predict_split = 2;
	        else predict_split = 0;
	        break;
	    case 67:
	        if (bChangeStrategy) predict_split = 0;
	        else predict_split = 1;
	        break;
	    case 68:
	        switch (recent_num) {
	        case 3:
	            if (bChangeStrategy) predict_split = 0;
	            else predict_split = 2;
	            break;
	        case 4:
	            if (bChangeStrategy) predict_split = 1;
	            else predict_split = 0;
	            break;
	        default:
	            predict_split = 0;
	        }
	        break;
	    case 70:
	        switch (recent_num) {
	        case 3:
	            if (bChangeStrategy) predict_split = 0;
	            else predict_split = 2;
	            break;
	        case 4:
	            if (bChangeStrategy) predict_split = 2;
	            else predict_split = 0;
	            break;
	        default:
	            predict_split = 0;
	        }
	        break;
	    case 71:
	        switch (recent_num) {
	        case 3:
	            if (bChangeStrategy) predict_split = 0;
	            else predict_split = 2;
	            break;
	        case 4:
	            predict_split = 3;
	            break;
	        default:
	            predict_split = 0;
	        }
	        break;
	    case 72:
	        if (bChangeStrategy) predict_split = 1;
	        else predict_split = 2;
	        break;
	    case 74:
	        if (bChangeStrategy) predict_split = 1;
	        else predict_split = 2;
	        break;
	    case 76:
	        switch (recent_num) {
	        case 3:
	            if (bChangeStrategy) predict_split = 0;
	            else predict_split = 1;
	            break;
	        case 4:
	            if (bChangeStrategy) predict_split = 2;
	            else predict_split = 0;
	            break;
	        default:
	            predict_split = 0;
	        }
	        break;
	    case 77:
	        if (bChangeStrategy) predict_split = 0;
	        else predict_split = 2;
	        break;
	    case 78:
	        if (bChangeStrategy) predict_split = 1;
	        else predict_split = 0;
	        break;
	    case 79:
	        if (bChangeStrategy) predict_split = 0;
	        else predict_split = 1;
	        break;
	    case 80:
	        if (bChangeStrategy) predict_split = 1;
	        else predict_split = 2;
	        break;
	    case 81:
	        if (bChangeStrategy) predict_split = 2;
	        else predict_split = 0;
	        break;
	    case 82:
	        if (bChangeStrategy) predict_split = 2;
	        else predict_split = 0;
	        break;
	    case 83:
	        if (bChangeStrategy) predict_split = 1;
	        else predict_split = 0;
	        break;
	    case 84:
	        if (bChangeStrategy) predict_split = 2;
	        else predict_split = 0;
	        break;
	    case 85:
	        if (bChangeStrategy) predict_split = 2;
	        else predict_split = 0;
	        break;
	    case 87:
	        if (bChangeStrategy) predict_split = 1;
	        else predict_split = 0;
	        break;
	    case 89:
	        if (bChangeStrategy) predict_split = 0;
	        else predict_split = 1;
	        break;
	    case 90:
	        if (bChangeStrategy) predict_split = 2;
	        else predict_split = 1;
	        break;
	    case 91:
	        if (bChangeStrategy) predict_split = 2;
	        else predict_split = 0;
	        break;
	    case 93:
	        if (bChangeStrategy) predict_split = 2;
	        else predict_split = 1;
	        break;
	    case 94:
	        if (bChangeStrategy) predict_split = 2;
	        else predict_split = 1;
	        break;
	    case 105:
	        if (bChangeStrategy) predict_split = 1;
	        else predict_split = 0;
	        break;
	    case 106:
	        if (bChangeStrategy) predict_split = 0;
	        else predict_split = 1;
	        break;
	    case 107:
	        if (bChangeStrategy) predict_split = 1;
	        else predict_split = 2;
	        break;
	    case 108:
	        if (bChangeStrategy) predict_split = 2;
	        else predict_split = 0;
	        break;
	    case 109:
	        if (bChangeStrategy) predict_split = 2;
	        else predict_split = 1;
	        break;
	    case 110:
	        if (bChangeStrategy) predict_split = 1;
	        else predict_split = 2;
	        break;
	    case 111:
	        if (bChangeStrategy) predict_split = 2;
	        else predict_split = 0;
	        break;
	    case 112:
	        if (bChangeStrategy) predict_split = 2;
	        else predict_split = 1;
	        break;
	    case 115:
	        if (bChangeStrategy) predict_split = 0;
	        else predict_split = 1;
	        break;
	    case 116:
	        if (bChangeStrategy) predict_split = 1;
	        else predict_split = 2;
	        break;
	    case 117:
	        if (bChangeStrategy) predict_split = 2;
	        else predict_split = 0;
	        break;
	    case 118:
	        if (bChangeStrategy) predict_split = 2;
	        else predict_split = 1;
	        break;
	    case 119:
	        if (bChangeStrategy) predict_split = 1;
	        else predict_split = 2;
	        break;
	    case 120:
	        if (bChangeStrategy) predict_split = 2;
	        else predict_split = 0;
	        break;
	    case 121:
	        if (bChangeStrategy) predict_split = 3;
	        else predict_split = 1;
	        break;
	    case 122:
	        if (bChangeStrategy) predict_split = 3;
	        else predict_split = 2;
	        break;
	    case 123:
	        if (bChangeStrategy) predict_split = 1;
	        else predict_split = 0;
	        break;
	    case 124:
	        if (bChangeStrategy) predict_split = 0;
	        else predict_split = 1;
	        break;
	    case 125:
	        if (bChangeStrategy) predict_split = 0;
	        else predict_split = 2;
	        break;
	    case 126:
	        if (bChangeStrategy) predict_split = 1;
	        else predict_split = 0;
	        break;
	    case 127:
	        if (bChangeStrategy) predict_split = 2;
	        else predict_split = 1;
	        break;
	    case 130:
	        if (bChangeStrategy) predict_split = 0;
	        else predict_split = 1;
	        break;
	    case 131:
	        if (bChangeStrategy) predict_split = 0;
	        else predict_split = 2;
	        break;
	    case 132:
	        if (bChangeStrategy) predict_split = 1;
	        else predict_split = 0;
	        break;
	    case 133:
	        if (bChangeStrategy) predict_split = 0;
	        else predict_split = 1;
	        break;
	    case 134:
	        if (bChangeStrategy) predict_split = 0;
	        else predict_split = 2;
	        break;
	    case 135:
	        if (bChangeStrategy) predict_split = 1;
	        else predict_split = 0;
	        break;
	    case 136:
	        if (bChangeStrategy) predict_split = 2;
	        else predict_split = 1;
	        break;
	    case 137:
	        if (bChangeStrategy) predict_split = 1;
	        else predict_split = 2;
	        break;
	    case 139:
	        if (bChangeStrategy) predict_split = 2;
	        else predict_split = 1;
	        break;
	    case 140:
	        if (bChangeStrategy) predict_split = 1;
	        else predict_split = 0;
	        break;
	    case 142:
	        if (bChangeStrategy) predict_split = 2;
	        else predict_split = 0;
	        break;
	    case 143:
	        if (bChangeStrategy) predict_split = 1;
	        else predict_split = 2;
	        break;
	    case 147:
	        if (bChangeStrategy) predict_split = 2;
	        else predict_split = 0;
	        break;
	    case 148:
	        if (bChangeStrategy) predict_split = 0;
	        else predict_split = 1;
	        break;
	    case 149:
	        if (bChangeStrategy) predict_split = 0;
	        else predict_split = 2;
	        break;
	    case 151:
	        if (bChangeStrategy) predict_split = 0;
	        else predict_split = 2;
	        break;
	    case 152:
	        if (bChangeStrategy) predict_split = 0;
	        else predict_split = 2;
	        break;
	    case 153:
	        if (bChangeStrategy) predict_split = 1;
	        else predict_split = 0;
	        break;
	    case 154:
	        if (bChangeStrategy) predict_split = 2;
	        else predict_split = 1;
	        break;
	    case 155:
	        if (bChangeStrategy) predict_split = 1;
	        else predict_split = 2;
	        break;
	    case 156:
	        if (bChangeStrategy) predict_split = 2;
	        else predict_split = 0;
	        break;
	    case 157:
	        if (bChangeStrategy) predict_split = 0;
	        else predict_split = 1;
	        break;
	    case 158:
	        if (bChangeStrategy) predict_split = 0;
	        else predict_split = 2;
	        break;
	    case 159:
	        if (bChangeStrategy) predict_split = 1;
	        else predict_split = 0;
	        break;
	    case 160:
	        if (bChangeStrategy) predict_split = 0;
	        else predict_split = 1;
	        break;
	    case 161:
	        if (bChangeStrategy) predict_split = 0;
	        else predict_split = 2;
	        break;
	    case 162:
	        if (bChangeStrategy) predict_split = 1;
	        else predict_split = 0;
	        break;
	    case 163:
	        if (bChangeStrategy) predict_split = 2;
	        else predict_split = 1;
	        break;
	    case 164:
	        if (bChangeStrategy) predict_split = 1;
	        else predict_split = 2;
	        break;
	    case 165:
	        if (bChangeStrategy) predict_split = 2;
	        else predict_split = 0;
	        break;
	    case 166:
	        if (bChangeStrategy) predict_split = 2;
	        else predict_split = 1;
	        break;
	    case 167:
	        if (bChangeStrategy) predict_split = 0;
	        else predict_split = 2;
	        break;
	    case 168:
	        if (bChangeStrategy) predict_split = 1;
	        else predict_split = 0;
	        break;
	    case 169:
	        if (bChangeStrategy) predict_split = 0;
	        else predict_split = 1;
	        break;
	    case 170:
	        if (bChangeStrategy) predict_split = 1;
	        else predict_split = 2;
	        break;
	    case 171:
	        if (bChangeStrategy) predict_split = 2;
	        else predict_split = 0;
	        break;
	    case 174:
	        if (bChangeStrategy) predict_split = 2;
	        else predict_split = 0;
	        break;
	    case 175:
	        if (bChangeStrategy) predict_split = 2;
	        else predict_split = 1;
	        break;
	    case 176:
	        if (bChangeStrategy) predict_split = 0;
	        else predict_split = 2;
	        break;
	    case 179:
	        if (bChangeStrategy) predict_split = 0;
	        else predict_split = 2;
	        break;
	    case 180:
	        if (bChangeStrategy) predict_split = 1;
	        else predict_split = 0;
	        break;
	    case 182:
	        if (bChangeStrategy) predict_split = 1;
	        else predict_split = 0;
	        break;
	    case 184:
	        if (bChangeStrategy) predict_split = 0;
	        else predict_split = 1;
	        break;
	    case 186:
	        if (bChangeStrategy) predict_split = 1;
	        else predict_split = 0;
	        break;
	    case 187:
	        if (bChangeStrategy) predict_split = 0;
	        else predict_split = 1;
	        break;
	    case 188:
	        if (bChangeStrategy) predict_split = 1;
	        else predict_split = 2;
	        break;
	    case 189:
	        if (bChangeStrategy) predict_split = 2;
	        else predict_split = 0;
	        break;
	    case 190:
	        if (bChangeStrategy) predict_split = 0;
	        else predict_split = 1;
	        break;
	    case 191:
	        if (bChangeStrategy) predict_split = 1;
	        else predict_split = 2;
	        break;
	    case 194:
	        if (bChangeStrategy) predict_split = 1;
	        else predict_split = 0;
	        break;
	    case 197:
	        if (bChangeStrategy) predict_split = 1;
	        else predict_split = 2;
	        break;
	    case 198:
	        if (bChangeStrategy) predict_split = 2;
	        else predict_split = 0;
	        break;
	    case 199:
	        if (bChangeStrategy) predict_split = 2;
	        else predict_split = 1;
	        break;
	    case 200:
	        if (bChangeStrategy) predict_split = 1;
	        else predict_split = 2;
	        break;
	    case 201:
	        if (bChangeStrategy) predict_split = 2;
	        else predict_split = 0;
	        break;
	    case 202:
	        if (bChangeStrategy) predict_split = 0;
	        else predict_split = 1;
	        break;
	    case 203:
	        if (bChangeStrategy) predict_split = 0;
	        else predict_split = 2;
	        break;
	    case 204:
	        if (bChangeStrategy) predict_split = 1;
	        else predict_split = 0;
	        break;
	    case 205:
	        if (bChangeStrategy) predict_split = 0;
	        else predict_split = 1;
	        break;
	    case 206:
	        if (bChangeStrategy) predict_split = 0;
	        else predict_split = 2;
	        break;
	    case 207:
	        if (bChangeStrategy) predict_split = 1;
	        else predict_split = 0;
	        break;
	    case 211:
	        if (bChangeStrategy) predict_split = 0;
	        else predict_split = 1;
	        break;
	    case 212:
	        if (bChangeStrategy) predict_split = 0;
	        else predict_split = 1;
	        break;
	    case 213:
	        if (bChangeStrategy) predict_split = 1;
	        else predict_split = 0;
	        break;
	    case 214:
	        if (bChangeStrategy) predict_split = 0;
	        else predict_split = 1;
	        break;
	    case 215:
	        if (bChangeStrategy) predict_split = 0;
	        else predict_split = 2;
	        break;
	    case 216:
	        if (bChangeStrategy) predict_split = 1;
	        else predict_split = 0;
	        break;
	    case 217:
	        if (bChangeStrategy) predict_split = 2;
	        else predict_split = 1;
	        break;
	    case 218:
	        if (bChangeStrategy) predict_split = 1;
	        else predict_split = 2;
	        break;
	    case 219:
	        if (bChangeStrategy) predict_split = 2;
	        else predict_split = 0;
	        break;
	    case 220:
	        if (bChangeStrategy) predict_split = 2;
	        else predict_split = 1;
	        break;
	    case 221:
	        if (bChangeStrategy) predict_split = 0;
	        else predict_split = 2;
	        break;
	    case 222:
	        if (bChangeStrategy) predict_split = 1;
	        else predict_split = 0;
	        break;
	    case 223:
	        if (bChangeStrategy) predict_split = 0;
	        else predict_split = 1;
	        break;
	    case 224:
	        if (bChangeStrategy) predict_split = 1;
	        else predict_split = 2;
	        break;
	    case 225:
	        if (bChangeStrategy) predict_split = 2;
	        else predict_split = 0;
	        break;
	    case 226:
	        if (bChangeStrategy) predict_split = 2;
	        else predict_split = 1;
	        break;
	    case 227:
	        if (bChangeStrategy) predict_split = 1;
	        else predict_split = 2;
	        break;
	    case 228:
	        if (bChangeStrategy) predict_split = 2;
	        else predict_split = 0;
	        break;
	    case 229:
	        if (bChangeStrategy) predict_split = 0;
	        else predict_split = 1;
	        break;
	    case 230:
	        if (bChangeStrategy) predict_split = 0;
	        else predict_split = 2;
	        break;
	    case 231:
	        if (bChangeStrategy) predict_split = 1;
	        else predict_split = 0;
	        break;
	    case 232:
	        if (bChangeStrategy) predict_split = 0;
	        else predict_split = 1;
	        break;
	    case 233:
	        if (bChangeStrategy) predict_split = 0;
	        else predict_split = 2;
	        break;
	    case 234:
	        if (bChangeStrategy) predict_split = 1;
	        else predict_split = 0;
	        break;
	    case 235:
	        if (bChangeStrategy) predict_split = 2;
	        else predict_split = 1;
	        break;
	    case 236:
	        if (bChangeStrategy) predict_split = 1;
	        else predict_split = 2;
	        break;
	    case 237:
	        if (bChangeStrategy) predict_split = 2;
	        else predict_split = 0;
	        break;
	    case 238:
	        if (bChangeStrategy) predict_split = 0;
	        else predict_split = 1;
	        break;
	    case 239:
	        if (bChangeStrategy) predict_split = 0;
	        else predict_split = 2;
	        break;
	    case 240:
	        if (bChangeStrategy) predict_split = 1;
	        else predict_split = 0;
	        break;
	    case 241:
	        if (bChangeStrategy) predict_split = 0;
	        else predict_split = 1;
	        break;
	    case 242:
	        if (bChangeStrategy) predict_split = 3;
	        else predict_split = 2;
	        break;
	    default:
	        predict_split = 0;
		}
		return predict_split;
		
	}
	
	/**
	 * Range 3 takes the average stored value of the most used range: 210 gives (210 − 180) / 2 =
	 * 15°, returned as 0.2618 rad. Other ranges look the angle up in the frequency table with the
	 * given base.
	 */
	private float getFinalPredictionAngle(StatisticalValues stat_vals, int recent_num, int statistical_base){
		
        int predict_split = predictByStatisticalValue(stat_vals, recent_num);
        float predicted_angle = 0f;
		if(predict_split == 3) {
            predicted_angle = (stat_vals.index[stat_vals.jump_most]-180)/2f;
        }
        else {
        	predicted_angle = getAngleFromAIFile(statistical_base, predict_split);
        }
        return (float) Math.toRadians(predicted_angle);
	}

			
	/**
	 * If a jump is already registered the ball follows it on a radius of 9.25: x =
	 * 9.25·sin(angle), y = 9.25. Otherwise tier (level % 120) / 15 picks the history length (3 for
	 * tiers 0–3, 4 for tiers 4–7) and the table base (1–4). Only sub-levels 0 and 1 predict; the
	 * rest aim straight ahead at (0, 8.25).
	 */
	private float[] generateXYValue(){
		float final_x=0, final_y=0;
		if(bJump){
			final_x = (float) Math.sin(jump_angle) * 9.25f;
			final_y = 9.25f;
		}
		else
		{
			float kickball_angle;
			int level = (play_level-1)%120;
			switch(level/15){
			case 0:
				switch(level%15){	
				case 0:
		            // Sub-level 0 always predicts. The third and fourth misses in a row switch
		            // strategy, and the fifth resets the streak and switches back.
		            if(missHitCount>2)
		            	if(missHitCount>4){
		            		missHitCount=0;
		            		bChangeStrategy = false;		            	
		            	}else
			            	bChangeStrategy = true;
					kickball_angle = getFinalPredictionAngle(getPredictionByRecent(3), 3, 1);
					break;
				case 1:
		            // Sub-level 1 kicks straight for up to one miss, predicts with the current
		            // strategy at 2–3 misses, switches at 4–5, and resets after 6.
		            if(missHitCount>1) {
		            	if(missHitCount>3)
		            		if(missHitCount>5){
		            			missHitCount=0;
					            bChangeStrategy = false;
		            		}else
				            	bChangeStrategy = true;
						kickball_angle = getFinalPredictionAngle(getPredictionByRecent(3), 3, 1);
		            }
		            else
		            	kickball_angle = 0;
					break;
				default:
					kickball_angle = 0;
				}
				break;
			case 1:
				switch(level%15){	
				case 0:
		            if(missHitCount>2)
		            	if(missHitCount>4){
		            		missHitCount=0;
		            		bChangeStrategy = false;		            	
		            	}else
			            	bChangeStrategy = true;
					kickball_angle = getFinalPredictionAngle(getPredictionByRecent(3), 3, 2);
					break;
				case 1:
		            if(missHitCount>1) {
		            	if(missHitCount>3)
		            		if(missHitCount>5){
		            			missHitCount=0;
					            bChangeStrategy = false;
		            		}else
				            	bChangeStrategy = true;
						kickball_angle = getFinalPredictionAngle(getPredictionByRecent(3), 3, 2);
		            }
		            else
		            	kickball_angle = 0;
					break;
				default:
					kickball_angle = 0;
				}
				break;
			case 2:
				switch(level%15){	
				case 0:
		            if(missHitCount>2)
		            	if(missHitCount>4){
		            		missHitCount=0;
		            		bChangeStrategy = false;		            	
		            	}else
			            	bChangeStrategy = true;
					kickball_angle = getFinalPredictionAngle(getPredictionByRecent(3), 3, 3);
					break;
				case 1:
		            if(missHitCount>1) {
		            	if(missHitCount>3)
		            		if(missHitCount>5){
		            			missHitCount=0;
					            bChangeStrategy = false;
		            		}else
				            	bChangeStrategy = true;
						kickball_angle = getFinalPredictionAngle(getPredictionByRecent(3), 3, 3);
		            }
		            else
		            	kickball_angle = 0;
					break;
				default:
					kickball_angle = 0;
				}
				break;
			case 3:
				switch(level%15){	
				case 0:
		            if(missHitCount>2)
		            	if(missHitCount>4){
		            		missHitCount=0;
		            		bChangeStrategy = false;		            	
		            	}else
			            	bChangeStrategy = true;
					kickball_angle = getFinalPredictionAngle(getPredictionByRecent(3), 3, 4);
					break;
				case 1:
		            if(missHitCount>1) {
		            	if(missHitCount>3)
		            		if(missHitCount>5){
		            			missHitCount=0;
					            bChangeStrategy = false;
		            		}else
				            	bChangeStrategy = true;
						kickball_angle = getFinalPredictionAngle(getPredictionByRecent(3), 3, 4);
		            }
		            else
		            	kickball_angle = 0;
					break;
				default:
					kickball_angle = 0;
				}
				break;	
			case 4:
				switch(level%15){	
				case 0:
		            if(missHitCount>2)
		            	if(missHitCount>4){
		            		missHitCount=0;
		            		bChangeStrategy = false;		            	
		            	}else
			            	bChangeStrategy = true;
					kickball_angle = getFinalPredictionAngle(getPredictionByRecent(4), 4, 1);
					break;
				case 1:
		            if(missHitCount>1) {
		            	if(missHitCount>3)
		            		if(missHitCount>5){
		            			missHitCount=0;
					            bChangeStrategy = false;
		            		}else
				            	bChangeStrategy = true;
						kickball_angle = getFinalPredictionAngle(getPredictionByRecent(4), 4, 1);
		            }
		            else
		            	kickball_angle = 0;
					break;
				default:
					kickball_angle = 0;
				}
				break;	
			case 5:
				switch(level%15){	
				case 0:
		            if(missHitCount>2)
		            	if(missHitCount>4){
		            		missHitCount=0;
		            		bChangeStrategy = false;		            	
		            	}else
			            	bChangeStrategy = true;
					kickball_angle = getFinalPredictionAngle(getPredictionByRecent(4), 4, 2);
					break;
				case 1:
		            if(missHitCount>1) {
		            	if(missHitCount>3)
		            		if(missHitCount>5){
		            			missHitCount=0;
					            bChangeStrategy = false;
		            		}else
				            	bChangeStrategy = true;
						kickball_angle = getFinalPredictionAngle(getPredictionByRecent(4), 4, 2);
		            }
		            else
		            	kickball_angle = 0;
					break;
				default:
					kickball_angle = 0;
				}
				break;	
			case 6:
				switch(level%15){	
				case 0:
		            if(missHitCount>2)
		            	if(missHitCount>4){
		            		missHitCount=0;
		            		bChangeStrategy = false;		            	
		            	}else
			            	bChangeStrategy = true;
					kickball_angle = getFinalPredictionAngle(getPredictionByRecent(4), 4, 3);
					break;
				case 1:
		            if(missHitCount>1) {
		            	if(missHitCount>3)
		            		if(missHitCount>5){
		            			missHitCount=0;
					            bChangeStrategy = false;
		            		}else
				            	bChangeStrategy = true;
						kickball_angle = getFinalPredictionAngle(getPredictionByRecent(4), 4, 3);
		            }
		            else
		            	kickball_angle = 0;
					break;
				default:
					kickball_angle = 0;
				}
				break;
			case 7:
				switch(level%15){	
				case 0:
		            if(missHitCount>2)
		            	if(missHitCount>4){
		            		missHitCount=0;
		            		bChangeStrategy = false;		            	
		            	}else
			            	bChangeStrategy = true;
					kickball_angle = getFinalPredictionAngle(getPredictionByRecent(4), 4, 4);
					break;
				case 1:
		            if(missHitCount>1) {
		            	if(missHitCount>3)
		            		if(missHitCount>5){
		            			missHitCount=0;
					            bChangeStrategy = false;
		            		}else
				            	bChangeStrategy = true;
						kickball_angle = getFinalPredictionAngle(getPredictionByRecent(4), 4, 4);
		            }
		            else
		            	kickball_angle = 0;
					break;
				default:
					kickball_angle = 0;
				}
				break;			
			default:
				kickball_angle = 0;		
			}
				
			// Polar to field point on a radius of 8.25: 0.2618 rad gives x = 2.135, y = 7.969.
			final_x = (float)Math.sin(kickball_angle) * 8.25f;
			final_y = (float)Math.cos(kickball_angle) * 8.25f;
			
		    if(final_x>8.25f)
		    	final_x = 0;
		    if(final_y>8.25f)
		    	final_y = 0;
		}

		return new float[]{ final_x, final_y};
	}
	
	/**
	 * Ticks are sent at once and then every 25 ms; stopTimer sets both objects to null, so each
	 * start builds a new Timer, since a cancelled Timer cannot schedule again.
	 */
	private void startTimer(){
		if(mTimer == null)
			mTimer = new Timer();
		if(mTimerTask == null)
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					sendMessage(0);
				}
			};

		if (mTimer != null && mTimerTask != null )
			mTimer.schedule(mTimerTask, 0, period);
	}
	
	private void stopTimer(){
		
		if(mTimer != null){
			mTimer.cancel();
			mTimer = null;
		}


		if(mTimerTask != null){
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}
	
	/**
	 * Message.obtain reuses pooled messages; id 0 is the only value TimerMessage acts on.
	 */
	public void sendMessage(int id){
		if (mTimerHandler != null) {
			Message msg = Message.obtain(mTimerHandler, id);
			mTimerHandler.sendMessage(msg);
		}
	}

	public void callforAlertDialog(String lv_dis){
	    	new AlertDialog.Builder(this) 
 	        .setTitle(lv_dis)
 	        .setPositiveButton("OK", null)
 	        .show();  
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// The listener is registered only while the activity is in front and is removed in onPause
		// before the superclass call.
		mSensorManager.registerListener(mShakeDetector, mAccelerometer,	SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	public void onPause() {
		mSensorManager.unregisterListener(mShakeDetector);
		super.onPause();
	}
	
    /**
     * Builds the stopped-game menu, sizes its buttons by screen width (1080 px gives 155, 1280 px
     * or more 180, up to 900 px 130) and shows it centred.
     */
    private void showPopup() {
    LinearLayout viewGroup = 
				findViewById(R.id.popup); 
	
	LayoutInflater layoutInflater = 
    	    (LayoutInflater)getSystemService(
    	        Context.LAYOUT_INFLATER_SERVICE); 
	
	
    View popupView = 
    	    layoutInflater.inflate(R.layout.popupmenu, 
    	    		viewGroup, false);

    Button viewbtAbout = popupView.findViewById(R.id.pop_about);
    final Activity this_context = this;
    int button_width = 0;
    int width = renderer.GetScreenWidth(); 
    if(width>900 && width<1280)
    	button_width = 155;
    else
    	if (width >=1280)
    		button_width = 180;
    	else
    		button_width = 130;
    
    
   	LinearLayout.LayoutParams layoutParams =
   	    (LinearLayout.LayoutParams)viewbtAbout.getLayoutParams();
    layoutParams.width = button_width;
    
    viewbtAbout.setLayoutParams(layoutParams);
    viewbtAbout.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
            
            // The about dialog replaces the menu; tapping its contact text closes it and opens a
            // plain-text send chooser.
            final Dialog dialog = new Dialog(this_context, R.style.AboutDialog);
            dialog.setContentView(R.layout.aboutdialog);
            dialog.setTitle(R.string.menu_about);
            dialog.setCancelable(true);
              
            
            TextView textView = dialog.findViewById(R.id.contact);
            textView.setOnClickListener(new View.OnClickListener() {			
    			@Override
    			public void onClick(View arg0) {
    				dialog.dismiss();
    	        	Intent i = new Intent(Intent.ACTION_SEND);
    	        	i.setType("text/plain");
    	        	i.putExtra(Intent.EXTRA_EMAIL, new String[]{"service@mail.example"});
    	          	this_context.startActivity(Intent.createChooser(i, "Send mail..."));
    	       	}
    		});
            PopUp.dismiss();
            dialog.show();  
        }});
     
    Button viewbtMuteOn = popupView.findViewById(R.id.pop_mute);
    
    layoutParams =
       	    (LinearLayout.LayoutParams)viewbtMuteOn.getLayoutParams();
    layoutParams.width = button_width;                        
    viewbtMuteOn.setLayoutParams(layoutParams);
    viewbtMuteOn.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	// Unmuting seeks to the captured start point before playing, the same restart
	        	// point the loop uses.
	        	isMute = !isMute;
	        	if(isMute)
	        		mediaPlayer.pause();
	        	else{
	        		mediaPlayer.seekTo((int) mediastartTime );
	        	    mediaPlayer.start();
	        	}
	        	renderer.SetAttachedString("");	
	        	PopUp.dismiss();           
	        	// Sets a flag on the renderer after the menu closes; its meaning lies in the
	        	// renderer.
	        	renderer.bCapture=true;
	            }});
   
    Button viewbtStart = popupView.findViewById(R.id.pop_start);
    
    layoutParams =
    	    (LinearLayout.LayoutParams)viewbtStart.getLayoutParams();
    layoutParams.width = button_width;                        
    viewbtStart.setLayoutParams(layoutParams);

    viewbtStart.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {	        	
	            // Start works only while stopped. A run from the beginning starts at level 1;
	            // otherwise it resumes at the saved failed level, or level 1 when none is saved.
	            if(isStop) {
	                PopUp.dismiss();
	                
	    			if( ((BaseApplication)getApplication()).fromstart){
	    				renderer.SetCurveBall(false);
	    				play_level = 1;
	    			}
	    			else{
	    				if(((BaseApplication)getApplication()).failedlevel==0)
	    					play_level = 1;
	    				else
	    					play_level = ((BaseApplication)getApplication()).failedlevel;
	    			}
					CallLevelDisplay();
					isSoccer = GenerateRandomDigit()%2==0;
					renderer.KickInit(false, isSoccer);
	        	}
	        }});
   
  Button viewbtGetscore = popupView.findViewById(R.id.pop_score);
    
    layoutParams =
    	    (LinearLayout.LayoutParams)viewbtGetscore.getLayoutParams();
    layoutParams.width = button_width;
    viewbtGetscore.setLayoutParams(layoutParams);
    viewbtGetscore.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	            // Music pauses before the single-level picker opens for a result with request code
	            // 0.
	            pauseMainBackMusic(null);
	        	
	            PopUp.dismiss();
	            
		    	Intent intent = new Intent(MainActivity.this, SinglePlayActivity.class);
		    	intent.putExtra("screen width", screen_w);
				startActivityForResult(intent, 0);
	        }});
    // Measuring with UNSPECIFIED before showing gives the natural size needed to compute the
    // centring offsets.
    popupView.measure(	
    	    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 
    	    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    
    
    PopUp = new PopupWindow(this);
    
    PopUp.setContentView(popupView);
    PopUp.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
    PopUp.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
    
    PopUp.setFocusable(true);

    PopUp.setBackgroundDrawable(new BitmapDrawable());

    // Halving by shift centres the menu: a 1280-wide screen and a 400-wide menu give an offset of
    // 440.
    int OFFSET_X = (renderer.GetScreenWidth()-popupView.getMeasuredWidth()) >> 1;
    int OFFSET_Y = (renderer.GetScreenHeight()-popupView.getMeasuredHeight()) >> 1;

    PopUp.showAtLocation(popupView,Gravity.NO_GRAVITY, OFFSET_X, OFFSET_Y);
	}
	
	/**
	 * Shows blocks over kicks, marks the game as running and starts the ticks; TimerMessage
	 * ignores ticks until isStop is false.
	 */
	private void start2Play(){
		renderer.Obj3DInitial(Integer.toString(block_count) + "/" + Integer.toString(kicked));
		isStop = false;
		startTimer();	
	}
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
    	// Only finger-up counts. While stopped it opens the menu unless another custom dialog is
    	// up; while running, a second tap inside the window stops the game.
    	if (action == MotionEvent.ACTION_UP){
	        if(isStop) {
	        	BaseApplication applicationManager = (BaseApplication) getApplicationContext();
	        	if(applicationManager.mCustomizeDialog == null) {
					showPopup();
	        	}
	        }
	        else if(bTappedTwice)
	        	doubleClickStopGame();
	        else{
	        	// A second tap within 500 ms stops the game.
	        	bTappedTwice = true;
	        	new Handler().postDelayed(new Runnable() {
	        		public void run() {
	        			bTappedTwice = false;
	        		}
	        	}, 500);
	        }
    	}
		return true;
	}
	
	/**
	 * Resets the kick, stops without counting a fail, and clears the level's kick and block
	 * counts.
	 */
	public void doubleClickStopGame(){
		renderer.KickInit(true, isSoccer);		
		middleStopGameEvent(true);
		kicked = 0;
		resetBlockNumber();
	}
	
@Override
public void onBackPressed() {
	// Back is ignored during play. While stopped, a second press within 2000 ms quits.
	if(!isStop)
		return;
	if(bPressedTwice){
	  quitProcesses();
	}else{
	  bPressedTwice = true;
	  Toast.makeText(activity,getString(R.string.escape_again), Toast.LENGTH_SHORT).show();
	  Handler delayEscape = new Handler();
	  delayEscape.postDelayed(new Runnable() {
	      public void run() {
	       bPressedTwice = false;
	      }
	  }, 2000);
	}
}
	
	/**
	 * Everything that must persist (preferences, provider score, AI file) is written before
	 * killProcess, which ends the process at once. writeAIRecords gets null so it opens and closes
	 * the file itself.
	 */
	private void quitProcesses(){
		renderer.Obj3DInitial(null);
		stopTimer();
		finish();
		renderer.CleanMemory();
		WriteRegistry();
		SwitchBackgroundMusicOff();
		writeAIRecords(null);

	    android.os.Process.killProcess(android.os.Process.myPid());
	}
	

	
	/**
	 * One provider row: id, names in three languages, score and an amount to subtract, all kept as
	 * text.
	 */
	public static class AppsContent{
		String str_id;
		String str_appname;
		String tw_appname;
		String cn_appname;
		String str_score;
		String decrease;
		public AppsContent(String id, String appname, String tw_appname, String cn_appname, String score, String dec){
			str_id = id;
			str_appname = appname;
			this.tw_appname = tw_appname;
			this.cn_appname = cn_appname;
			str_score = score;
			decrease = dec;
		}
	}
	
	public class SOC_AIRecords implements Comparable<SOC_AIRecords> {
		public int blocked;
		public int total;
		public char index;
		public SOC_AIRecords(int blocked, int total, char index){
			this.blocked = blocked;
			this.total = total;
			this.index = index;
		}
		/**
		 * Ascending by blocked / total: a cell blocked 2 of 10 times (0.2) sorts before one
		 * blocked 5 of 10 (0.5), and centre cells with Integer.MAX_VALUE blocks sort last.
		 */
		@Override
		public int compareTo(SOC_AIRecords arg0) {
			float cur_pct = (float)blocked/(float)total;
			float next_pct = (float)arg0.blocked/(float)arg0.total;
			
			if(cur_pct < next_pct) {
				  return -1;
			}
			else if(cur_pct == next_pct) {
				  return 0;
			}
			else {
				  return 1;
			}
		}
	}
	
	public class DOD_AIRecords implements Comparable<DOD_AIRecords> {
		public int times;
		public char index;
		
		public DOD_AIRecords() {}
		
		public DOD_AIRecords(int times, char index){
			this.times = times;
			this.index = index;
		}
		/**
		 * Reversed order, so higher counts sort first: 7 before 3.
		 */
		@Override
		public int compareTo(DOD_AIRecords arg0) {	
			if(this.times<arg0.times) {
				return +1;
			}
			else if(this.times == arg0.times) {
				return 0;
			}
			else {
				return -1;
			}
		}
	}
	
	/**
	 * Loads once, while data_list is null. The first pass puts the first row named as the demo row
	 * at position 0; the second adds all other rows in name order and records where this app's row
	 * lands. j counts positions, so thisapp_pos is an index into data_list.
	 */
	public void RetrieveAllContents() {
		if(data_list==null) {
			Cursor c = getContentResolver().query(AppsProvider.CONTENT_URI, null, null, null, "name");
			if(c!=null) {
				data_list = new ArrayList<AppsContent>();
				String str_demo_used = getString(R.string.demo_used);
				int j=0;
				if (c.moveToFirst()) {
					do{
						if(str_demo_used.equalsIgnoreCase(c.getString(c.getColumnIndex("name")))){
							String str_appname = c.getString(c.getColumnIndex("name"));
							String tw_appname = c.getString(c.getColumnIndex("name_tw"));
							String cn_appname = c.getString(c.getColumnIndex("name_cn"));
							String str_score = c.getString(c.getColumnIndex("score"));
							String str_id = c.getString(c.getColumnIndex("_id"));
							AppsContent data_content = new AppsContent(str_id, str_appname, tw_appname, cn_appname, str_score,"0");
							data_list.add(data_content);
							j++;
							break;
						}
					
					}while (c.moveToNext());
				}
				if (c.moveToFirst()) {
					do{
						if(str_demo_used.equalsIgnoreCase(c.getString(c.getColumnIndex(  "name" ))))
							continue;
						if(getString( R.string.data_appname).equalsIgnoreCase(c.getString(c.getColumnIndex(  "name" ))))
							thisapp_pos = j;
		            	String str_appname = c.getString(c.getColumnIndex("name"));
		            	String tw_appname = c.getString(c.getColumnIndex("name_tw"));
		            	String cn_appname = c.getString(c.getColumnIndex("name_cn"));
		            	String str_score = c.getString(c.getColumnIndex("score"));
		            	String str_id = c.getString(c.getColumnIndex("_id"));
				 		AppsContent data_content = new AppsContent(str_id, str_appname, tw_appname, cn_appname, str_score,"0");
				 		j++;
				 		data_list.add(data_content);
					}while (c.moveToNext());								
				}
				c.close();
			}
		}
	}
	
    /**
     * Restores the mute flags, points, resume state and the five recent angles, with 180 (0°) as
     * the default for each angle, then finds or creates this app's row in the provider and sets
     * appcontent_id from it.
     */
    private void ReadingRegistry(SharedPreferences State){
    	int stored_flag = 0;
    	
    	stored_flag = State.getInt("Mute", 0);
    	isMute = stored_flag==1;    	
    	
    	BaseApplication applicationManager = (BaseApplication) getApplicationContext();
		applicationManager.points = State.getInt("Total Points", 0);

        stored_flag = State.getInt("Starting", 1);
        applicationManager.fromstart = stored_flag==1;
		applicationManager.failedlevel = State.getInt("failed level", 0);
        stored_flag = State.getInt("lower assessment", 0);
        applicationManager.leveldown = stored_flag==1;
        applicationManager.failtimes = State.getInt("failed times", 0);
    	
    	stored_flag = State.getInt("crowd quiet", 0);
    	isMuteCrowd = stored_flag==1;    	
    	
        String key;
        int default_value = 180;  
        for(int i=0; i<rectjp_lst.length; i++){
        	key = "recent angle"+Integer.toString(i);
        	rectjp_lst[i] = (char)State.getInt(key, default_value);  
        }
        
		String appname = getString( R.string.data_appname);
	    Cursor c = managedQuery(AppsProvider.CONTENT_URI, null, null, null, "name"  );
	    int i=0;
	    boolean find_this_app = false;
	    if(c!=null) {
	    	i = c.getCount();
        	// With no rows, a full build inserts a demo row with score 0 and this app's row with
        	// the current points; the demo build inserts nothing.
        	if(i==0) {
    	    	if(!applicationManager.bDemo) {
              	 	ContentValues values = new ContentValues();
                    values.put( "name", getString(R.string.demo_used));
                    values.put( "name_tw", getString( R.string.demo_used));
                    values.put( "name_cn", getString( R.string.demo_used));
                    values.put( "score", Integer.toString(0));
                    
                    getContentResolver().insert( AppsProvider.CONTENT_URI, values);

              	 	values.put( "name", appname);
              	 	values.put( "name_tw", getString( R.string.tw_appname));
              	 	values.put( "name_cn", getString( R.string.cn_appname));
              	 	values.put( "score", Long.toString(applicationManager.points) );
             		Uri uri = getContentResolver().insert( AppsProvider.CONTENT_URI, values);
     			    appcontent_id = Long.toString(Long.parseLong(uri.getLastPathSegment()));
        		}
             }
        	else {
	        	// A local list that hides the field; the scan stops at this app's row and takes
	        	// its score as the points.
	        	ArrayList<AppsContent> data_list = new ArrayList<AppsContent>();
	        	if(c.moveToFirst()) {
		            do{
		            	String str_appname = c.getString(c.getColumnIndex("name"));
		            	String tw_appname = c.getString(c.getColumnIndex("name_tw"));
		            	String cn_appname = c.getString(c.getColumnIndex("name_cn"));
		            	String str_score = c.getString(c.getColumnIndex("score"));
		            	String str_id = c.getString(c.getColumnIndex("_id"));
				 		AppsContent data_content = new AppsContent(str_id, str_appname, tw_appname, cn_appname, str_score,"0");
				 		data_list.add(data_content);
		            	if(appname.equalsIgnoreCase(str_appname) ) {
		            		applicationManager.points = Long.valueOf(str_score);
	            		 	appcontent_id = str_id;
		            	 	find_this_app = true;
		            	 	break;
		            	}
		            }while (c.moveToNext());
	        	}
	        	if(applicationManager.bDemo) {
	        		if(!find_this_app) {
	        			ContentValues values = new ContentValues();
	                	// In the demo build, if this app has no row and more than 2 rows exist,
	                	// the demo row's score goes up by one while below (count − 1) / 2: 7 rows
	                	// give a limit of 3, so a score of 1 becomes 2. Then this app's row is
	                	// inserted, demo mode ends and the switch is saved as Xfer.
	                	if(i>2) {
	        				i = (i-1)>>1;
	                		for(int j=0; j<data_list.size(); j++) {
	                			String demo_name = getString(R.string.demo_used);
	                            if(data_list.get(j).str_appname.equalsIgnoreCase(demo_name)){
	                            	int value = Integer.valueOf(data_list.get(j).str_score);
	                            	if(i>value) {
	                            		value++;
	                            		data_list.get(j).str_score = Integer.toString(value);
	                            	}
	                            	values.put( "name", data_list.get(j).str_appname);
	                            	values.put( "name_tw", data_list.get(j).tw_appname);
	                            	values.put( "name_cn", data_list.get(j).cn_appname);
	                            	values.put( "score", data_list.get(j).str_score);
	                            	this.getContentResolver().update( AppsProvider.CONTENT_URI, values, "_id=?", new String[]{data_list.get(j).str_id}  );
	                            	break;
	                            }
	                		}

                            values.put( "name", appname);
                            values.put( "name_tw", getString( R.string.tw_appname));
                            values.put( "name_cn", getString( R.string.cn_appname));
                            values.put( "score", Long.toString(applicationManager.points) );
    	        			Uri uri = getContentResolver().insert( AppsProvider.CONTENT_URI, values);
    	        			appcontent_id = Long.toString(Long.parseLong(uri.getLastPathSegment()));  
    	        			applicationManager.bDemo = false;  
                            bXfer = true;

                            SharedPreferences stateCache = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                            SharedPreferences.Editor Editor = stateCache.edit();
                            Editor.putInt("Xfer", bXfer?1:0);
                            Editor.commit();
                            return;
	                	}
	        		}
                    else {
                    	// When the row exists, a saved Xfer flag takes the build out of demo mode
                    	// on every later start.
                    	SharedPreferences stateCache = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                        bXfer = stateCache.getInt("Xfer", 0)==1;
                        if(bXfer)
                        	applicationManager.bDemo = false;
                    }
	        	}
	        	else {
                    if(!find_this_app) {
                    	ContentValues values = new ContentValues();
                        values.put( "name", appname);
                        values.put( "name_tw", getString( R.string.tw_appname));
                        values.put( "name_cn", getString( R.string.cn_appname));
                        values.put( "score", Long.toString(applicationManager.points) );
                        Uri m_url = getContentResolver().insert( AppsProvider.CONTENT_URI, values);
                        appcontent_id = Long.toString(Long.parseLong((m_url.getLastPathSegment()))); 
                    }	 
	        	}
        	}
	    }
    }
	
    /**
     * Adds up the text scores of all rows after position 0, skipping the demo row;
     * RetrieveAllContents must have filled data_list first.
     */
    public int getTotalScore(){
    	int totalscore = 0;
    	for(int i=1; i<MainActivity.activity.data_list.size(); i++){
    		String str_score = MainActivity.activity.data_list.get(i).str_score;
    		totalscore+=Integer.valueOf(str_score);
    	}
    	return totalscore;
    }
    
    /**
     * Returns the sum of pending subtractions and what remains: a total of 100 with subtractions
     * of 20 and 5 gives {25, 75}.
     */
    public int[] calculateScoreDiff(int totalscore){
    	int separate_score = 0;
    	for(int i=1; i<data_list.size(); i++){
    		if(!data_list.get(i).decrease.equalsIgnoreCase("0")){    			
    			String str_score_dec = data_list.get(i).decrease;
        		separate_score+=Integer.valueOf(str_score_dec);
    		}
    	}
    	int[] pay_value={0,0};
    	pay_value[0]=separate_score;
    	pay_value[1]=totalscore-separate_score;
    	return pay_value;
    }
    
    /**
     * Writes each row's score minus its pending subtraction back to the provider, mirrors this
     * app's new score into the points, then empties and drops the list so the next
     * RetrieveAllContents reloads it.
     */
    public void updateContentProviderDatabase(){
    	if(data_list==null)
    		return;
    	
    	ContentValues values = new ContentValues();
    	for(int i=1; i<data_list.size(); i++){
	 		long score = Long.valueOf(data_list.get(i).str_score);
	 		score -=Long.valueOf(data_list.get(i).decrease);
         	values.put( "name", data_list.get(i).str_appname);
         	values.put( "name_tw", data_list.get(i).tw_appname);
         	values.put( "name_cn", data_list.get(i).cn_appname);
         	values.put( "score", Long.toString(score) );
         	getContentResolver().update( AppsProvider.CONTENT_URI, values, "_id=?", new String[]{data_list.get(i).str_id}  );
         	if(getString( R.string.data_appname).equalsIgnoreCase(data_list.get(i).str_appname))
         		((BaseApplication)getApplicationContext()).points = score;
         	data_list.get(i).decrease = "0";
    	}
    	data_list.removeAll(data_list);
    	data_list = null;
    }
    
    public void resetDatabaseDecrease(){
    	if(data_list==null)
    		return;
    	
    	for(int i=0; i<data_list.size(); i++){
         	data_list.get(i).decrease = "0";
    	}
    }
    
    /**
     * Subtracts score from this app's row, writes it to the provider and drops the list; data_list
     * must be loaded, or the size check throws.
     */
    public void setThisAppDataBase(int score){
    	if(data_list.size()==0)
    		return;
    	
    	data_list.get(thisapp_pos).decrease = "0";
 		long total_score = Integer.valueOf(data_list.get(thisapp_pos).str_score) - score;
     	data_list.get(thisapp_pos).str_score = Long.toString(total_score);
     	ContentValues values = new ContentValues();
     	values.put( "name", data_list.get(thisapp_pos).str_appname);
     	values.put( "name_tw", data_list.get(thisapp_pos).tw_appname);
     	values.put( "name_cn", data_list.get(thisapp_pos).cn_appname);
     	values.put( "score", data_list.get(thisapp_pos).str_score );
     	getContentResolver().update( AppsProvider.CONTENT_URI, values, "_id=?", new String[]{data_list.get(thisapp_pos).str_id}  );
    	data_list.removeAll(data_list);
    	data_list = null;
    }

    private void WriteRegistry(){
    	SharedPreferences Localintsharedpref = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
    	BaseApplication applicationManager = (BaseApplication) getApplicationContext();
    	SharedPreferences.Editor Editor = Localintsharedpref.edit();
    	
    	Editor.putInt("Mute", isMute?1:0);
    	Editor.putInt("Starting", applicationManager.fromstart?1:0);
    	Editor.putInt("failed level", applicationManager.failedlevel);

    	Editor.putInt("lower assessment", applicationManager.leveldown?1:0);
    	Editor.putInt("failed times", applicationManager.failtimes);

    	Editor.putInt("crowd quiet", isMuteCrowd?1:0);

        String key;
        for(int i=0; i<rectjp_lst.length; i++){
        	key = "recent angle"+Integer.toString(i);
        	Editor.putInt(key, rectjp_lst[i]);  
        }
        
        // Points are kept as a long but stored as an int, so values past the int range wrap.
        Editor.putInt("Total Points", (int)applicationManager.points);
        
        // The provider row is written only when its id is known and the build is out of demo mode.
        if(!appcontent_id.isEmpty() && !applicationManager.bDemo)	{
        	ContentValues values = new ContentValues();
        	values.put( "name", getString( R.string.data_appname));
        	values.put( "name_tw", getString( R.string.tw_appname));
        	values.put( "name_cn", getString( R.string.cn_appname));
        	values.put( "score", Long.toString(applicationManager.points) );
         	getContentResolver().update( AppsProvider.CONTENT_URI, values, "_id=?", new String[]{appcontent_id}  );
        }
        // commit writes synchronously, so the settings are on disk before quitProcesses kills the
        // process.
        Editor.commit();
    }
	
}
