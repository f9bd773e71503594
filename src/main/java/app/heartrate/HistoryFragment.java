/*
 * Builds the History tab: loads every stored measurement through HeartRateDao, lists them newest
 * first with HistoryAdapter, and opens an edit dialog on tap. The dialog lets the user change a
 * record's status and comment or delete the record; when the isFitEnabled preference is on,
 * deletion also goes through FitUtil. rows is shared with the adapter, and both dialog actions
 * rewrite it and notify the adapter. Because rows runs in reverse of the DAO's order, each list
 * position is turned into a DAO index before the database is used.
 */
package app.heartrate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarevan.heart_rate_monitor_newui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fit.FitUtil;

//This is the fragment for History tab
public class HistoryFragment extends Fragment{
	private HeartRateDao heartRateDao;
	/**
	 * Row maps in display order, newest first; the adapter holds this same list object.
	 */
	ArrayList<Map<String,String>> rows;
	LayoutInflater inflater;
	ViewGroup container;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.inflater = inflater;
		View v = inflater.inflate(R.layout.history_recycle, container,
				false);
		

		
		// The DAO opens and closes the database inside each call, so the instance stays usable for
		// the fragment's lifetime.
		heartRateDao = new HeartRateDao(getActivity());
		heartRateDao.initialize();
		List<HeartRateRecord> results = heartRateDao.getAll();
		
		Map<String,String> rowItem;
		rows=new ArrayList<Map<String,String>>();
		// Counting down from the end reverses the DAO list, so the last stored record becomes row
		// 0.
		for (int i=results.size();i>0;i--){
			rowItem = new HashMap<String, String>();
			rowItem.put( "id", Integer.toString((int)results.get(i-1).getId()) );
			rowItem.put( "time", results.get(i-1).getTime() );
			rowItem.put( "heartRate", results.get(i-1).getHeartRate() );
			rowItem.put( "year", results.get(i-1).getYear() );
			rowItem.put( "month", results.get(i-1).getMonth() );
			rowItem.put( "weekDay", results.get(i-1).getWeekDay() );
			rowItem.put( "weekNumber", results.get(i-1).getWeekNumber() );
			// Keys and getters cross here: the "state" key gets the hour field, the status label
			// the adapter shows, and "hour" gets the state field, the comment.
			rowItem.put( "state", results.get(i-1).getHour() );
			rowItem.put( "hour", results.get(i-1).getState() );
			rows.add(rowItem);
		}
		
		RecyclerView recyclerview = (RecyclerView) v.findViewById(R.id.recyclerview);
		HistoryAdapter adapter = new HistoryAdapter(rows);
		recyclerview.setAdapter(adapter);
		// Each tap passes the tapped list position to showEditDialog.
		adapter.setOnItemClickListener(new HistoryAdapter.OnItemClickListener(){
		    @Override
		    public void onItemClick(View view, int position){
		        showEditDialog( position,adapter,recyclerview);
		    }
		});
		
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerview.setLayoutManager(layoutManager);
		
		
		return v;

	}
	
	/**
	 * Opens a full-screen dialog for the record at this list position, filled with its heart rate,
	 * time, status and comment. Example: with 5 rows, position 0 gives DAO index 5 - 0 - 1 = 4,
	 * the last row in DAO order.
	 */
	public void showEditDialog(final int position,final HistoryAdapter adapter,final RecyclerView recyclerview) {
	    final long index=rows.size()-position-1;
		final View promptsView = inflater.inflate(R.layout.customalert_update, container);
		final TextView tvname = (TextView) promptsView.findViewById(R.id.tvname);
		final EditText comments = (EditText) promptsView.findViewById(R.id.editText1);
		final TextView statuswhenmeasured=(TextView) promptsView.findViewById(R.id.textView5);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.MyAlertDialogStyle);
        //get selected measurement result from database
		
        HeartRateRecord mRecord = heartRateDao.getAt((int)index);
        
        final String time=mRecord.getTime();
    
        builder.setView(promptsView);
        tvname.setText(mRecord.getHeartRate());
        
        // Any label other than Rest, Exercising or General shows the post-workout text, while the
        // radio buttons below fall back to General.
        if(mRecord.getHour().contentEquals("Rest")) {
        	statuswhenmeasured.setText(R.string.rest);
        }else if (mRecord.getHour().contentEquals("Exercising")) {
        	statuswhenmeasured.setText(R.string.exercising);
        }else if (mRecord.getHour().contentEquals("General")) {
        	statuswhenmeasured.setText(R.string.general);
        }else{
        	statuswhenmeasured.setText(R.string.postWorkout);
        }
        // The comment box edits the state field.
        comments.setText(mRecord.getState());
        final RadioGroup radioGroup = (RadioGroup) promptsView.findViewById(R.id.radioGroup1);
        final RadioButton generalButton = (RadioButton) promptsView.findViewById(R.id.radio0);
        final RadioButton restingButton = (RadioButton) promptsView.findViewById(R.id.radio1);
        final RadioButton exercisingButton = (RadioButton) promptsView.findViewById(R.id.radio2);
        final RadioButton postWorkoutButton = (RadioButton) promptsView.findViewById(R.id.radio3);
        
        if(mRecord.getHour().contentEquals("Rest")) {
        	restingButton.setChecked(true);
        }else if(mRecord.getHour().contentEquals("General")) {
        	generalButton.setChecked(true);
        }else if(mRecord.getHour().contentEquals("Exercising")) {
        	exercisingButton.setChecked(true);
        }else if(mRecord.getHour().contentEquals("Post Workout")) {
        	postWorkoutButton.setChecked(true);
        }else{
        	generalButton.setChecked(true);
        }

    	TextView textView = (TextView) promptsView.findViewById(R.id.textViewTitle); 
    	textView.setText(time);
    	// Delete reads the record again by the same index, so FitUtil gets its heart rate and time
    	// before the row is removed.
    	builder.setNegativeButton(R.string.delete, new DialogInterface.OnClickListener() {
    		@Override
    		public void onClick(DialogInterface dialog, int which) {
    			//delete the measurement from database
    			HeartRateRecord mRecord=heartRateDao.getAt((int)index);
    			
    			SharedPreferences preferences = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    		    
    		    Log.v("HeartRateMonitor", String.valueOf(preferences.getBoolean("isFitEnabled",false) ));
    			// The flag lives in the MyPref preferences and defaults to false, so the Fit call
    			// runs only after it has been set.
    			if(preferences.getBoolean("isFitEnabled",false)){
    				FitUtil.deleteMeasurement(getContext(),mRecord.getHeartRate(),mRecord.getTime());
    			}
    			
    			heartRateDao.deleteAt((int)index);
        		rows.remove(index);
        		
        		// The list is rebuilt from a fresh getAll in the same reversed order with the same
        		// crossed keys. The whole adapter is then refreshed, so positions and tags follow
        		// the shifted rows.
        		rows.clear();
        		List<HeartRateRecord> results = heartRateDao.getAll();
        		for (int i=results.size();i>0;i--){
        			Map<String,String> rowItem = new HashMap<String, String>();
        			rowItem.put( "id", Integer.toString((int)results.get(i-1).getId()) );
        			rowItem.put( "time", results.get(i-1).getTime() );
        			rowItem.put( "heartRate", results.get(i-1).getHeartRate() );
        	        rowItem.put( "year", results.get(i-1).getYear() );
        	        rowItem.put( "month", results.get(i-1).getMonth() );
        	        rowItem.put( "weekDay", results.get(i-1).getWeekDay() );
        	        rowItem.put( "weekNumber", results.get(i-1).getWeekNumber() );
        	        rowItem.put( "state", results.get(i-1).getHour() );
        	        rowItem.put( "hour", results.get(i-1).getState() );
        			rows.add(rowItem);
        		}
        		
    			adapter.notifyDataSetChanged();
    			
    		}
    	});
    	
    	
    	// Save starts from the stored record, replaces only its status and comment, and writes the
    	// row. It then refreshes the map at the same list position and redraws that one item.
    	builder.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
    		@Override
    		public void onClick(DialogInterface dialog, int id) {
    			String mComments="";
    			HeartRateRecord mRecord = heartRateDao.getAt((int)index);
    			
    			// With nothing checked, getCheckedRadioButtonId returns -1, which matches no
    			// button, so the status stays Rest.
    			String mStatus="Rest";
    			
    			int selectedId = radioGroup.getCheckedRadioButtonId();
    			
    			if(selectedId==generalButton.getId()) {mStatus="General";}
    			else if(selectedId==restingButton.getId()) {mStatus="Rest";}
    			else if(selectedId==exercisingButton.getId()) {mStatus="Exercising";}
    			else if(selectedId==postWorkoutButton.getId()) {mStatus="Post Workout";}
    			
    			mComments = comments.getText().toString();
    			
    			mRecord.setState(mComments);
    			mRecord.setHour(mStatus);
    			
    			heartRateDao.update(mRecord);
    			
    			rows.get(position).put( "id", Long.toString(mRecord.getId()) );
    			rows.get(position).put( "time", mRecord.getTime() );
    			rows.get(position).put( "heartRate", mRecord.getHeartRate() );
                rows.get(position).put( "year", mRecord.getYear() );
                rows.get(position).put( "month", mRecord.getMonth() );
                rows.get(position).put( "weekDay", mRecord.getWeekDay() );
                rows.get(position).put( "weekNumber", mRecord.getWeekNumber() );
                // The keys cross as in onCreateView, so the adapter still shows the status label
                // under "state".
                rows.get(position).put( "state", mRecord.getHour() );
                rows.get(position).put( "hour", mRecord.getState() );
    			
    			adapter.notifyItemChanged(position);
    		}
    	});

      AlertDialog alertDialog = builder.create();
      // The size is set before show, so the dialog window fills the screen in both directions.
      alertDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      alertDialog.show();
   }
			
	
}
