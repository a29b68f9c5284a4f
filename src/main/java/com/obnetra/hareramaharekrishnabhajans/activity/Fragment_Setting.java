/*
 * Shows the bit-rate choice as a radio group and writes the chosen rate straight into a static
 * string, which other code reads when it builds song requests.
 */
package com.obnetra.hareramaharekrishnabhajans.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.obnetra.hareramaharekrishnabhajans.R;

/**
 * Settings: the bit rate (kbps) of the songs. Every song request sends flag as bitRate.
 */
public class Fragment_Setting extends Fragment {
	/**
	 * Being static, the choice holds for every instance and for the rest of the process. It is not
	 * saved, so a new process starts again at "64".
	 */
	public static String flag = "64";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_setting, container, false);
		RadioGroup bitRate = (RadioGroup) rootView.findViewById(R.id.rg_bitrate);
		// Any value except "128" checks the 64 button, so the shown choice and flag can only
		// disagree if flag was set elsewhere to another string.
		bitRate.check(flag.equals("128") ? R.id.rb_128 : R.id.rb_64);
		bitRate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				flag = checkedId == R.id.rb_128 ? "128" : "64";
			}
		});
		return rootView;
	}
}
