package app.heartrate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.brarevan.heart_rate_monitor_newui.R;

//This fragment is for the Target HR tab
public class TargetHrFragment extends Fragment {

	public TargetHrFragment() {
		// Fragments need a public empty constructor
	}

	LayoutInflater inflater;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.inflater = inflater;
		
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.targethr, container,
				false);
		

		return view;

	}

}
