/*
 * A screen that only inflates the yjjj layout; the drawer's zuyefan4 button opens it straight
 * away.
 */
package com.zalnorex.nmx;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class YjjjActivity extends AppCompatActivity {
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.yjjj);
	}
}
