/*
 * Shows one row per entry of a list shared with the caller: a name, a score and an editable
 * decrease field, with row 0 drawn as a header from string resources instead of entry data.
 * getView binds rows through a ViewHolder kept in the view's tag. Each row's TextWatcher writes
 * the typed decrease back into the list item at the holder's current position and then calls the
 * owning activity's buttonEnable_TextChange, so the context passed in must be an
 * AppsScoreLstVwActivity. The watcher also shortens any decrease that exceeds that row's score,
 * and setLayoutSize scales the column widths to the given screen width.
 */
package telsavex.NewDemoFreeKick;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

public class AppsScoreAdapter extends BaseAdapter {

	Activity context;
	/**
	 * The constructor stores the caller's list reference rather than copying it, so decreases
	 * typed here land directly in those items; index 0 always renders as the header, whatever it
	 * holds.
	 */
	ArrayList<MainActivity.AppsContent> database_lst;
	/**
	 * Screen width handed in by the caller; it picks the text size and scales every column width
	 * in setLayoutSize.
	 */
	private int width;

	public AppsScoreAdapter(Activity context, ArrayList<MainActivity.AppsContent> database_lst, int screen_width) {
		this.context = context;
		this.database_lst = database_lst;
		this.width = screen_width;
	}

	@Override
	public int getCount() {
		// The count includes the header, so list element 0 takes a row but is never shown as an
		// entry.
		return database_lst.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Widgets and the watcher are set up only when there is no recycled view; otherwise the
		// holder is taken from the tag and only the row content below is rebound.
		LayoutInflater inflater = context.getLayoutInflater();
		final ViewHolder holder;
		
		if (convertView == null) {			   
			convertView = inflater.inflate(R.layout.appsscoreitem, null);
			holder = new ViewHolder();
			
			holder.txtName = convertView.findViewById(R.id.app_nametxtvw);
			holder.txtScore = convertView.findViewById(R.id.app_scoretxtvw);
			holder.dec_edit = convertView.findViewById(R.id.decrease_edit);
			setLayoutSize(holder);
			
			// Attached once per inflated view, not per bind, so both callbacks find their row
			// through holder.position rather than the captured position parameter, which would
			// point to the first row this view showed.
			holder.dec_edit.addTextChangedListener(new TextWatcher () {
			    @Override
			    public void afterTextChanged(Editable s) {
			    	String pts = holder.dec_edit.getText().toString();
			    	
			    	// Empty input is stored as "0", which getView turns back into an empty field.
			    	if (pts.isEmpty()) {
			    		database_lst.get(holder.position).decrease = "0";
			    	} else {
			    		database_lst.get(holder.position).decrease = pts;
			    	}
			    	((AppsScoreLstVwActivity) context).buttonEnable_TextChange();
			    }

			    @Override
			    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			    }

			    @Override
			    public void onTextChanged(CharSequence s, int start, int before, int count) {
			    	// position 0 is for the title, so it should be skipped here
		    		if (holder.position != 0) {
						String pts = holder.dec_edit.getText().toString();
				    	int score_pt;

				    	if (!pts.isEmpty()) {
				    		score_pt = Integer.valueOf(pts);
				    		// a decrease larger than the score drops the last typed digit
				    		if (score_pt > Integer.valueOf(database_lst.get(holder.position).str_score)) {
					    		// Example: with score "5", typing "7" clears the field, and typing
					    		// "57" gives 57/10 = 5 and sets "5". The setText call fires the
					    		// watcher again, and the check then passes on the shortened value.
					    		if (score_pt < 10) {
									holder.dec_edit.setText("");				    			
					    		} else {
									score_pt = score_pt / 10;
									holder.dec_edit.setText(Integer.toString(score_pt));
					    		}
				    		}
				    	}
		    		}
			    }
			});
			
			// Storing the holder on the view lets a recycled convertView return the same widgets
			// and the same watcher.
			convertView.setTag(holder);
		} else{

			holder = (ViewHolder) convertView.getTag();
		}
		// The watcher reads the row from here, so it follows a recycled view to its new row.
		holder.position = position;
		// The header's setText also fires the watcher; only onTextChanged skips position 0.
		if (position == 0) {
			convertView.setBackgroundColor(Color.BLUE);
			holder.txtName.setText(MainActivity.activity.getString(R.string.game_title));
			holder.txtName.setTextColor(Color.WHITE);
			
			holder.txtScore.setText(MainActivity.activity.getString(R.string.score_title));
			holder.txtScore.setTextColor(Color.WHITE);
			
			holder.dec_edit.setText(MainActivity.activity.getString(R.string.decrease_title));
			holder.dec_edit.setTextColor(Color.WHITE);
			holder.dec_edit.setBackgroundColor(Color.BLUE);
			holder.dec_edit.setEnabled(false);

		} else {
			// Locale.toString yields language_COUNTRY, so only an exact zh_TW or zh_CN default
			// picks the localized name; any other value, plain "zh" included, falls back to
			// str_appname.
			String lang = Locale.getDefault().toString();
			convertView.setBackgroundColor(Color.WHITE);
			
			if (lang.equals("zh_TW")){			
				holder.txtName.setText(database_lst.get(position).tw_appname);
			} else if (lang.equals("zh_CN")){			
				holder.txtName.setText(database_lst.get(position).cn_appname);
			} else {			
				holder.txtName.setText(database_lst.get(position).str_appname);
			}
			holder.txtScore.setText(database_lst.get(position).str_score);
			holder.txtName.setTextColor(Color.BLACK);
			holder.txtScore.setTextColor(Color.BLACK);
			holder.dec_edit.setTextColor(Color.BLACK);
			// "0" means no decrease and shows as an empty field.
			holder.dec_edit.setText(database_lst.get(position).decrease.equals("0") ? "" : database_lst.get(position).decrease);
			// Enabled state and background are reset here because a recycled view may last have
			// been the disabled blue header row.
			holder.dec_edit.setEnabled(true);
			holder.dec_edit.setBackgroundResource(android.R.drawable.editbox_background_normal);
		}

		return convertView;
	}
	
	private class ViewHolder
	{
		TextView txtName;
		TextView txtScore;
		EditText dec_edit;  
		int position;

	}

	/**
	 * Called once per inflated row. Example: with width 720 the ratio is 0.72, so the name column
	 * gets (int)(406*0.72) = 292 and the score and decrease columns each get (int)(297*0.72) =
	 * 213.
	 */
	private void setLayoutSize(ViewHolder viewHolder) {
		float txt_size;
		float ratio;  
		
		// Widths above 700 get text size 15, any other width 14; the float overload of setTextSize
		// takes scaled pixels.
		if (width > 700) {
			txt_size = 15f;
			viewHolder.txtName.setTextSize(txt_size);
			viewHolder.txtScore.setTextSize(txt_size);
			viewHolder.dec_edit.setTextSize(txt_size);
		} else {
			txt_size = 14f;
			viewHolder.txtName.setTextSize(txt_size);
			viewHolder.txtScore.setTextSize(txt_size);
			viewHolder.dec_edit.setTextSize(txt_size);
		}
	
		ratio = width / 1000f;

		// The casts hold only while these views sit in a LinearLayout; any other parent makes them
		// throw ClassCastException.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.txtName.getLayoutParams();  
		params.width = (int)( 406f * ratio);  
		viewHolder.txtName.setLayoutParams(params);  
		
		params = (LinearLayout.LayoutParams) viewHolder.txtScore.getLayoutParams();  
		params.width = (int)( 297f * ratio);  
		viewHolder.txtScore.setLayoutParams(params);  

		params = (LinearLayout.LayoutParams) viewHolder.dec_edit.getLayoutParams();  
		params.width = (int)( 297f * ratio);  
		viewHolder.dec_edit.setLayoutParams(params);  
	}
}
