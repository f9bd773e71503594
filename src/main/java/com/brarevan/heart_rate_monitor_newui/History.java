/*
 * Shows the records returned by dbHelper.c() in reverse store order, one row per record, through
 * the SimpleAdapter that createAdapter builds. A row click opens a full-screen dialog for that
 * record, with buttons handled by DeleteRecordListener and SaveStateListener. onCreateView must
 * run before any click, because it sets inflater, dbHelper and singleDialogContainer, which
 * onListItemClick reads. onPause calls dbHelper.b(), and onResume calls dbHelper.a() again and
 * rebuilds the adapter while keeping the scroll position.
 */
package com.brarevan.heart_rate_monitor_newui;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ListFragment that lists the saved heart rate measurements.
 */
public class History extends ListFragment  {

	LayoutInflater inflater;
	HistoryStore dbHelper;
	boolean dataLoaded = false;
	ListView listView;

	SimpleAdapter adapter;
	List items;

	/**
	 * Shows the details of the clicked measurement in a dialog that allows
	 * deleting it or changing its state.
	 * 
	 * @param l
	 *            the ListView
	 * @param v
	 *            View of the selected item
	 * @param position
	 *            Selected position
	 */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id)
    {
    	long newposn = 0;
    	// The rows are reversed from store order, so a row position becomes a store index by
    	// counting from the end: with 5 rows, position 0 maps to index 4 and position 4 maps to
    	// index 0. This index is passed to dbHelper.b and to both button listeners.
    	newposn = (getListAdapter().getCount() - position) - 1;
        Map map = (Map) getListAdapter().getItem( position );
        View sflayout = inflater.inflate(R.layout.customsinglealert, 
        		singleDialogContainer);
        
        TextView mTitle = (TextView)sflayout.findViewById(R.id.tvname);
        final TextView mUrl = (TextView)sflayout.findViewById(R.id.note);
        TextView mcat = (TextView)sflayout.findViewById(R.id.textView5);
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        HeartRateRecord measureObject = this.dbHelper.b((int)newposn);
        String measureId = measureObject.b();
        
        builder.setView(sflayout);
        
        mTitle.setText(measureObject.i());
        
        // The stored state string picks a localized label, and any value other than the three
        // tested ones shows the post-workout label.
        if (measureObject.f().contentEquals("Rest")) {
  		   mcat.setText(R.string.rest);
  	  }
  	  else if (measureObject.f().contentEquals("Exercising")) {
  		  mcat.setText(R.string.exercising);
  	  }
  	else if (measureObject.f().contentEquals("General")) {
 		  mcat.setText(R.string.general);
 	  }
  	  else {
  		   	mcat.setText(R.string.postWorkout);	
  	  }
        
        mUrl.setText(this.getResources().getString(R.string.comment) + measureObject.h());

        RadioGroup radioGroup = (RadioGroup) sflayout.findViewById(R.id.radioGroup1);
        	    
        	    RadioButton gen = (RadioButton) sflayout.findViewById(R.id.radio0);
 	            RadioButton rest = (RadioButton) sflayout.findViewById(R.id.radio1);
 	            RadioButton exer = (RadioButton) sflayout.findViewById(R.id.radio2);
 	            RadioButton postw = (RadioButton) sflayout.findViewById(R.id.radio3);
 	              
        // The radio buttons use their own mapping, so here an unrecognised state checks the
        // General button rather than post-workout.
        if (measureObject.f().contentEquals("Rest")) {
        		    	 
        	    rest.setChecked(true);        
        } else if (measureObject.f().contentEquals("General")) {
 	    	
 	    	gen.setChecked(true);        
        } else if (measureObject.f().contentEquals("Exercising")) {
 	    	 
 	    	 exer.setChecked(true);        
        } else if (measureObject.f().contentEquals("Post Workout")) {
 	    	 
 	    	 postw.setChecked(true);        
        } else {
        	 
    	    	gen.setChecked(true);  
        }
 	  
         builder.setTitle("@" + measureId);
         
         // Both listeners get the store index rather than the row position. The save listener also
         // gets the group and all four buttons so it can read the checked choice when the button
         // is pressed.
         builder.setPositiveButton(R.string.delete , new DeleteRecordListener(this, newposn));
         
         builder.setNegativeButton(R.string.save , new SaveStateListener(this, newposn, radioGroup,
                 gen, rest, exer, postw));
        
        AlertDialog alert = builder.create();
        alert.show();
    	
    }
    
    /**
     * Set in onCreateView and used as the inflate root for each item dialog.
     */
    ViewGroup singleDialogContainer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        View view = inflater.inflate(R.layout.history,
                container, false);
        listView = (ListView) view.findViewById(android.R.id.list);
        
        this.inflater = inflater;
        listView.setBackgroundColor(Color.rgb(32, 32, 32));
        // A new HistoryStore is created every time the view is created, and the lifecycle methods
        // below act on that instance.
        dbHelper = new HistoryStore(getActivity());
        
        dbHelper.a();
        
        singleDialogContainer = (ViewGroup) view.findViewById(R.id.singledialog);
        
		adapter = createAdapter();
       
       setListAdapter(adapter);
       
       getActivity().runOnUiThread(new HistoryUiTask(this));
        
        return view;
    }
    
	/**
	 * Builds one map per record and binds four of its keys to the row views, with
	 * HistoryViewBinder handling the binding. It also installs the adapter on the list itself, so
	 * both onCreateView and onResume end up with the returned adapter shown.
	 */
	public SimpleAdapter createAdapter() {

	    List<HeartRateRecord> histories = dbHelper.c();
	    
	    // newest entries first
	    items = new ArrayList();
	    // Counts down from the size and reads index i-1, so three records are added in the order
	    // 2, 1, 0. An empty store gives an empty list.
	    for (int i = histories.size(); i > 0; i--) {
	        Map map = new HashMap();
	        
	        // Only four of these keys are shown in a row, but each map returned by getItem still
	        // holds every key.
	        map.put("id", Integer.toString((int) histories.get(i-1).a()));
	        map.put("time",  histories.get(i-1).b());
	        map.put("heartRate",  histories.get(i-1).i());
	        map.put("year",  histories.get(i-1).c());
	        map.put("month",  histories.get(i-1).d());
	        map.put("weekDay",  histories.get(i-1).e());
	        map.put("weekNumber",  histories.get(i-1).g());
	        map.put("state",  histories.get(i-1).f());
			map.put("hour",  histories.get(i-1).h());
	        items.add(map);
	    }
	    
	    // The two arrays are matched by position, so "time" goes to firstLine, "heartRate" to
	    // textView2, and so on. Both arrays must keep the same length and order.
	    String[] from = new String[] {"time", "heartRate", "weekDay", "state"};
	    int[] to = new int[] {R.id.firstLine, R.id.textView2, R.id.textView1, R.id.textView3};

	    final SimpleAdapter simpleAdapt = new SimpleAdapter(getActivity(), items, R.layout.custom_list_item, from, to);

	    simpleAdapt.setViewBinder(new HistoryViewBinder(this));

        setListAdapter(simpleAdapt);
      return simpleAdapt;
      }

    /**
     * Closes the history store when paused
     */
    @Override
    public void onPause() {
            dbHelper.b();
            super.onPause();
    }

    /**
     * Reopens the history store and reloads the list, keeping the scroll
     * position
     */
    @Override
    public void onResume() {
    	super.onResume();
         dbHelper.a();
         
         // The scroll state is captured before the rebuild: the first visible row and the top of
         // its view minus the list padding. A top of 40 with padding 8 gives an offset of 32, and
         // with no child view the offset is 0.
         int position = listView.getFirstVisiblePosition();
         View listItem = listView.getChildAt(0);
         int offsetFromTop = (listItem == null) ? 0 : (listItem.getTop() - listView.getPaddingTop());
         
           // createAdapter already sets the new adapter, and setSelectionFromTop then scrolls back
           // to the saved row and offset.
           this.adapter = createAdapter();
           adapter.notifyDataSetChanged();
           
           listView.setSelectionFromTop(position, offsetFromTop);

    }

}
