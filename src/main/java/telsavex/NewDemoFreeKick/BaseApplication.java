/*
 * Holds game progress fields shared across activities, the chosen storage path and one shared
 * waiting dialog. StartWaiting builds and shows a CustomProgressDialog, countDown updates its
 * caption, and StopWaiting frees and dismisses it. StopWaiting also clears the field that
 * isWaiting reads. countDown uses the dialog without a null check, so it must follow StartWaiting.
 */
package telsavex.NewDemoFreeKick;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Environment;

import java.io.File;

public class BaseApplication extends Application {
	public CustomProgressDialog mCustomizeDialog = null;
	public long    points;
	public boolean leveldown;
	public String  sd_path;
	public int     failtimes;
	public int     failedlevel;
	public boolean fromstart  = true;
	public boolean bDemo = true;

	@Override
	public void onCreate() {
	    super.onCreate();
	}
	
	/**
	 * getExternalFilesDirs may return null entries for storage that is not available. With two
	 * non-null entries, the one with more usable space wins, and a tie goes to the second.
	 */
	public void AccessStoredFilePath(Context myContext) {
	    File[] appsFilesDir = myContext.getExternalFilesDirs(Environment.DIRECTORY_DOCUMENTS);
	    String sd_path1, sd_path2;
	    
	    // with two storages, pick the one with more usable space
	    if (appsFilesDir.length >= 2) {
		    if (appsFilesDir[1] != null && appsFilesDir[0] != null ) {		    	
			    sd_path1 = appsFilesDir[0].getPath();
			    sd_path2 = appsFilesDir[1].getPath();
			    
			    if (appsFilesDir[0].getUsableSpace() >  appsFilesDir[1].getUsableSpace()){
				    sd_path = sd_path1;
			    } else {
				    sd_path = sd_path2;
			    }
		    } else {
			    sd_path = (appsFilesDir[0] != null ? appsFilesDir[0] : appsFilesDir[1]).getPath();
		    }
	    } else {
		    sd_path = appsFilesDir[0].getPath();		    	
	    }		
	}
	
	public void StartWaiting(final  Activity activity,  final int adNum, final int time, final int level, final int type) {
		// Each method runs its work through runOnUiThread, so callers may use them from worker
		// threads while the dialog is still built and changed on the UI thread.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// The caption is the countdown's format for this type; other types have none.
				String[] captions = activity.getResources().getStringArray(R.array.wait_captions);
				mCustomizeDialog = new CustomProgressDialog(activity, (type >= 0 && type < captions.length) ? captions[type] : "", adNum, sd_path, time, level, points, type);
				mCustomizeDialog.show();
			}
		});
	}
	
	public void countDown(final Activity activity, final int time, final int type) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				mCustomizeDialog.changeCountDownTime(time, type);
			}
		});
	}
	
	public void StopWaiting(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (mCustomizeDialog != null) {
					// The image view drops its drawable before dismiss, and clearing the field
					// makes isWaiting false and turns a repeated StopWaiting into a no-op.
					mCustomizeDialog.freeMemory();					
					mCustomizeDialog.dismiss();
					mCustomizeDialog = null;
				}
			}
		});
	}
	
	public boolean isWaiting()
	{
		// Becomes true when StartWaiting's runnable runs, not when the call is made, if the call
		// was posted from another thread.
		return mCustomizeDialog != null;
	}

}
