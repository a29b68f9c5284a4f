/*
 * Sets up the toolbar with a drawer toggle, fills the drawer list from the drawer_items string
 * array and routes each tapped position to showSection. showSection replaces the fragment in the
 * container and uses the same position for the checked row and the action-bar title. Home is shown
 * only on a fresh start, and the drawer closes after each choice.
 */
package com.obnetra.hareramaharekrishnabhajans.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obnetra.hareramaharekrishnabhajans.Home_screen;
import com.obnetra.hareramaharekrishnabhajans.R;

/**
 * The main window. Its drawer (the slider) lists the sections; each puts its fragment into
 * the container. It opens on Home.
 */
public class MainActivity extends ActionBarActivity {
	private DrawerLayout drawer;
	private ListView drawerList;
	private String[] sections;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
				R.string.drawer_open, R.string.drawer_close);
		drawer.addDrawerListener(toggle);
		// syncState matches the toolbar's drawer icon to whether the drawer is open now. Without
		// it the icon would not reflect the starting state.
		toggle.syncState();

		sections = getResources().getStringArray(R.array.drawer_items);
		drawerList = (ListView) findViewById(R.id.drawer_list);
		drawerList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, sections));
		drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showSection(position);
				drawer.closeDrawer(drawerList);
			}
		});
		// On recreation the fragment manager restores the fragment that was shown, so adding Home
		// again here would replace the user's section.
		if (savedInstanceState == null) {
			showSection(0);
		}
	}

	/**
	 * The cases follow the order of R.array.drawer_items, because the title is read from sections
	 * at the same position. Position 0 and any other number not listed get Home, but the title
	 * lookup still needs a position inside the array.
	 */
	private void showSection(int position) {
		Fragment fragment;
		switch (position) {
		case 1:
			fragment = new MainActivity_Slider();
			break;
		case 2:
			fragment = new Fragment_User_Favourite_Songs();
			break;
		case 3:
			fragment = new Fragment_Recent_History();
			break;
		case 4:
			fragment = new Fragment_Setting();
			break;
		case 5:
			fragment = new Fragment_About_Us();
			break;
		default:
			fragment = new Home_screen();
		}
		// The commit runs later on the main thread, not at once, so a caller that needs the new
		// fragment must run the pending transactions first.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
		drawerList.setItemChecked(position, true);
		getSupportActionBar().setTitle(sections[position]);
	}
}
